/*
 * Stores a new kycState for a user in Realm on the Realm dispatcher and returns the state it
 * replaced.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlinx.coroutines.withContext

suspend fun UserRepository.updateKycValue(userId: Int, kycValue: Int): Int {
    return withContext(ObtaniaDispatchers.realm) {
        val realm = RealmManager.getDefaultRealm()
        realm.use { localRealm ->
            val currentUser = localRealm.getUserFromRealm(userId)
            if (currentUser != null) {
                // Read before the transaction, because the managed object shows the new value as
                // soon as it is written.
                val oldValue = currentUser.kycState
                localRealm.executeTransaction {
                    currentUser.kycState = kycValue
                    localRealm.copyToRealmOrUpdate(currentUser)
                }
                oldValue
            } else {
                // When no user row exists, nothing is written and the Unknown status ordinal is
                // returned.
                Enums.KycStatus.Unknown.ordinal
            }
        }
    }
}
