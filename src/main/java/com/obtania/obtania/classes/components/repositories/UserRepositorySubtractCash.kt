/*
 * Runs SubtractCashRealmTransaction for the given user and amount inside one Realm write
 * transaction on the Realm dispatcher, and use closes the Realm even if that transaction throws.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlinx.coroutines.withContext

suspend fun UserRepository.subtractCash(userId: Int, cash: Double) {
    return withContext(ObtaniaDispatchers.realm) {
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction { localRealm ->
                SubtractCashRealmTransaction(userId, cash).invoke(localRealm)
            }
        }
    }
}
