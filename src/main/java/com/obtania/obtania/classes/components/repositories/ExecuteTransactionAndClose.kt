package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm

/**
 * Opens the default Realm, runs the block inside one transaction and always closes the instance
 * afterwards.
 */
fun executeTransactionAndClose(transaction: (realm: Realm) -> Unit) {
    RealmManager.getDefaultRealm().use { realm ->
        realm.executeTransaction { transactionRealm ->
            transaction(transactionRealm)
        }
    }
}
