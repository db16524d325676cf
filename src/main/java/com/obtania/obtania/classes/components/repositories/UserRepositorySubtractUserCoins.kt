package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlinx.coroutines.withContext

/**
 * Subtracts from the local user's account only; if no UserAccount row exists, the transaction
 * commits with no change.
 */
suspend fun UserRepository.subtractUserCoins(coinAmount: Long) {
    return withContext(ObtaniaDispatchers.realm) {
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction { localRealm ->
                val userAccount = localRealm.getUserAccountFromRealm(localUserId)
                userAccount?.subtractCoinAmount(coinAmount)
            }
        }
    }
}
