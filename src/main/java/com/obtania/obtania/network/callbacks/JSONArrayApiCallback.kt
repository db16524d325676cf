/*
 * Writes a Gson JsonArray into Realm as rows of the given class. Each element goes through
 * GsonUtils.convertToRealmJson, and elements that give null are dropped. The rest are collected
 * into one org.json JSONArray and written in a single transaction on ObtaniaDispatchers.realm,
 * while the calling thread waits.
 */
package com.obtania.obtania.network.callbacks

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.RealmObject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor's targetClass is kept as a private property, but inside onUpdateArrayObjectRealm
 * the parameter of the same name shadows it.
 */
abstract class JSONArrayApiCallback<T : RealmObject>(private val targetClass: Class<T>) :
    BaseApiCallback<ObtaniaResponse<JsonArray>>() {
    open fun onUpdateArrayObjectRealm(
        array: JsonArray?,
        targetClass: Class<out RealmObject>
    ) {
        // A null or empty array returns before any realm is opened.
        if (array != null && array.count() > 0) {
            val jsonArray = JSONArray()
            for (i in 0 until array.size()) {
                val item: JsonElement = array.get(i)
                val realmJson = GsonUtils.convertToRealmJson(item, targetClass)
                // Skipping null conversions means three elements with one failure give two rows.
                if (realmJson != null) {
                    val itemJson = JSONObject(realmJson)
                    jsonArray.put(itemJson)
                }
            }
            // If every element was dropped, no transaction is started.
            if (jsonArray.length() <= 0) {
                return
            }

            // runBlocking holds the caller until the write has committed, and withContext moves
            // the realm work onto the realm dispatcher.
            runBlocking {
                withContext(ObtaniaDispatchers.realm) {
                    // use closes the realm even if the transaction throws.
                    RealmManager.getDefaultRealm().use { realm ->
                        realm.executeTransaction {
                            realm.createOrUpdateAllFromJson(targetClass, jsonArray)
                        }
                    }
                }
            }
        }
    }
}
