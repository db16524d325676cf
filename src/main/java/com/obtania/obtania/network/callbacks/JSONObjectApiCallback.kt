/*
 * Stores a response's result object in Realm when the target class is a Realm model, then calls
 * the onFinishUpdatingRealm hook. The hook is called whether or not anything was written.
 * onUpdateSingleObjectRealm and onUpdateArrayObjectRealm each convert Gson data with
 * GsonUtils.convertToRealmJson and write it in one transaction on the calling thread. Subclasses
 * can override the writers or the hook to react once storage is done.
 */
package com.obtania.obtania.network.callbacks

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.RealmObject
import org.json.JSONArray
import org.json.JSONObject

open class JSONObjectApiCallback<T>(private val targetClass: Class<T>) :
    BaseApiCallback<ObtaniaResponse<JsonObject>>() {
    public override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
        // T has no bound, so whether it is a Realm model is checked at runtime. Other types skip
        // the write but still reach the hook.
        if (RealmObject::class.java.isAssignableFrom(targetClass)) {
            @Suppress("UNCHECKED_CAST")
            onUpdateSingleObjectRealm(response.results, targetClass as Class<out RealmObject?>)
            // By this point the transaction has committed and the realm is closed.
            onFinishUpdatingRealm()
        } else {
            onFinishUpdatingRealm()
        }
    }

    open fun onUpdateSingleObjectRealm(
        jsonObject: JsonObject?,
        targetClass: Class<out RealmObject?>
    ) {
        if (jsonObject == null) return
        // When the JSON or its conversion is null, nothing is written and no realm is opened.
        val realmJson = GsonUtils.convertToRealmJson(jsonObject, targetClass) ?: return

        val realm = RealmManager.getDefaultRealm()
        // Unlike JSONArrayApiCallback, the write runs on whatever thread called this, with no
        // dispatcher switch.
        realm.beginTransaction()
        realm.createOrUpdateObjectFromJson(targetClass, realmJson)
        realm.commitTransaction()
        realm.close()
    }

    open fun onUpdateArrayObjectRealm(
        array: JsonArray?,
        targetClass: Class<out RealmObject>
    ) {
        if (array != null && array.count() > 0) {
            val jsonArray = JSONArray()
            for (i in 0 until array.size()) {
                val item: JsonElement = array.get(i)
                val realmJson = GsonUtils.convertToRealmJson(item, targetClass)
                if (realmJson != null) {
                    val itemJson = JSONObject(realmJson)
                    jsonArray.put(itemJson)
                }
            }
            // If every element failed to convert, no transaction is opened.
            if (jsonArray.length() <= 0) {
                return
            }

            val realm = RealmManager.getDefaultRealm()
            realm.beginTransaction()
            realm.createOrUpdateAllFromJson(targetClass, jsonArray)
            realm.commitTransaction()
            realm.close()
        }
    }

    /**
     * This is empty by default, so subclasses choose what happens after storage.
     */
    open fun onFinishUpdatingRealm() {
    }
}
