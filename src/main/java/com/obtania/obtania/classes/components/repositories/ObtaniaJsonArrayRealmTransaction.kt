package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Obtania
import io.realm.Realm
import org.json.JSONArray

internal class ObtaniaJsonArrayRealmTransaction(private val jsonArray: JSONArray) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        // Existing Obtania rows with matching primary keys are updated, others are created.
        realm.createOrUpdateAllFromJson(Obtania::class.java, jsonArray)
    }
}
