package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager

/**
 * This method retrieves a local copy of the UserAccount object for a given userId, should one be available in local storage.
 *
 * @param userId The id of the user whose local UserAccount copy you wish to retrieve.
 */
suspend fun getLocalUserAccountFromRealm(userId: Int): UserAccount? {
    // The realm is closed when this block ends, so a managed result must not escape it.
    RealmManager.getDefaultRealm().use { realm ->
        val account = realm
            .where(UserAccount::class.java)
            .equalTo("identifier", userId)
            .findFirst()
        // An unmanaged copy is returned because the managed object becomes invalid once the realm
        // closes.
        return account?.copyFromRealm()
    }
}
