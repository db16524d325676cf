/*
 * Wraps one obtania as a Realm transaction body that inserts it or updates the stored copy.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Obtania
import io.realm.Realm

internal class ObtaniaResultTransaction(private val result: Obtania) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.copyToRealmOrUpdate(result)
    }
}
