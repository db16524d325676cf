package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm

/**
 * Opens the default Realm, runs the block inside one transaction and always closes the instance
 * afterwards. Called on a transaction (transaction.executeTransactionAndClose()) on the thread the
 * caller chose; the suspend form executeTransactionAndClose { } switches to the Realm dispatcher
 * itself.
 */
fun ((realm: Realm) -> Unit).executeTransactionAndClose() {
    val transaction = this
    RealmManager.getDefaultRealm().use { realm ->
        realm.executeTransaction { transactionRealm ->
            transaction(transactionRealm)
        }
    }
}
