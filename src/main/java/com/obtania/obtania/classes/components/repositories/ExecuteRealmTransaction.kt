package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.Realm
import kotlinx.coroutines.withContext

// Runs the transaction on the Realm dispatcher and closes the Realm afterwards
internal suspend inline fun executeRealmTransaction(noinline builder: Realm.() -> Unit) =
    withContext(ObtaniaDispatchers.Realm) {
        // The Realm must be opened on the same dispatcher that uses it, since Realm instances are
        // thread-confined.
        RealmManager.getDefaultRealm().use { realm ->
            realm.executeTransaction {
                builder.invoke(it)
            }
        }
    }
