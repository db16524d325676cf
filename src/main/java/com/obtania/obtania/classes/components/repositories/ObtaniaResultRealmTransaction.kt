package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Obtania
import io.realm.Realm

internal class ObtaniaResultRealmTransaction(
    private val result: Obtania
) : (Realm) -> Unit {
    /**
     * Inserts or overwrites the stored obtania with the same primary key.
     */
    override fun invoke(realm: Realm) {
        realm.copyToRealmOrUpdate(result)
    }
}
