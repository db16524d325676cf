/*
 * Runs the given body in a write transaction on the default Realm, closing the Realm afterwards.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm

internal suspend fun runPrintRealmTransaction(transaction: (Realm) -> Unit) {
    RealmManager.getDefaultRealm().use {
        it.executeTransaction(transaction)
    }
}
