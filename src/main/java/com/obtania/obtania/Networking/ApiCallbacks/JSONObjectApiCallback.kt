/*
 * Writes a successful JSON response into Realm as an object of the class given at construction.
 * GsonUtils converts the raw results for that class, and the object is created or updated in the
 * default Realm within one transaction. Subclasses can override onUpdateRealm to store the
 * response differently.
 */
package com.obtania.obtania.Networking.ApiCallbacks

import com.google.gson.JsonObject
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils

import io.realm.RealmObject

open class JSONObjectApiCallback<T : RealmObject> : BaseApiCallback<ObtaniaResponse<JsonObject>> {

    private val targetClass: Class<T>

    constructor(targetClass: Class<T>): super() {
        this.targetClass = targetClass
    }


    /**
     * A null response is ignored.
     */
    override fun onSuccessResult(obtaniaResponse: ObtaniaResponse<JsonObject>?) {
        obtaniaResponse?.let { response ->
            onUpdateRealm(response, targetClass)
        }
    }


    open fun onUpdateRealm(response: ObtaniaResponse<JsonObject>, targetClass: Class<T>) {
        response.results?.let {
            val json = GsonUtils.convertToRealmJson(it, targetClass)
            // When the conversion yields null, nothing is written and no transaction is opened.
            if (json != null) {
                val realm = ObtaniaApplication.getDefaultRealm()
                realm.beginTransaction()
                // Creates the object or, using the class's primary key, updates the stored one.
                realm.createOrUpdateObjectFromJson(targetClass, json)
                realm.commitTransaction()
                realm.close()
            }
        }
    }
}
