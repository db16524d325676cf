package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
import kotlinx.coroutines.withContext

// Opens the default Realm on the Realm dispatcher, runs the transaction and closes the Realm again
internal suspend inline fun runRealmTransaction(noinline transaction: (Realm) -> Unit) {
    // Realm work is confined to the Realm dispatcher; use closes the instance even when the
    // transaction throws.
    withContext(ObtaniaDispatchers.realm) {
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction { transaction(it) }
        }
    }
}
