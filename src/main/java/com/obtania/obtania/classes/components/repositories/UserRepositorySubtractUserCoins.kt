package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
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

/**
 * The same subtraction as a transaction for the caller to run: it takes coinAmount off the local
 * user's account, and leaves Realm unchanged when no UserAccount row exists.
 */
internal fun UserRepository.subtractUserCoinsTransaction(coinAmount: Long): (Realm) -> Unit = { realm ->
    realm.getUserAccountFromRealm(localUserId)?.subtractCoinAmount(coinAmount)
}
