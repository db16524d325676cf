/*
 * Runs a given write function inside a transaction on the default Realm, closing it afterwards.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.managers.RealmManager

import io.realm.Realm

suspend fun runCashStatsTransaction(transaction: (Realm) -> Unit) {
    RealmManager.getDefaultRealm().use { realm ->
        realm.executeTransaction { realm -> transaction(realm) }
    }
}
