package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
import kotlinx.coroutines.withContext

// Runs the transaction on the default Realm using the Realm dispatcher and closes the Realm afterwards.
internal suspend inline fun executeTransactionAndClose(noinline transaction: (Realm) -> Unit) {
    // Realm access runs on its own dispatcher. The use block closes the Realm even if the
    // transaction throws.
    withContext(ObtaniaDispatchers.getRealm()) {
        RealmManager.getDefaultRealm().use {
            it.executeTransaction { realm ->
                transaction(realm)
            }
        }
    }
}
