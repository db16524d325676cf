/*
 * Supplies a live view of one ObtaniaSet by combining an asynchronous Realm query on its
 * identifier with a network update. The constructor's realm goes to the smart live data and is
 * also used directly once the update has written to Realm. Network outcomes go through a callback
 * of (data, code, message): failures fill the code and message, while a finished update sends
 * three nulls, leaving the data itself to arrive through the Realm query.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartKeys
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkRealmLiveData
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.JSONObjectApiCallback
import com.obtania.obtania.utils.RealmUtils
import io.realm.Realm
import io.realm.RealmResults
import kotlin.jvm.functions.Function3

class OldObtaniaSetRepository(val realm: Realm) {
    /**
     * @param id Whose ObtaniaSet to get
     * @return ObtaniaSmartNetworkRealmLiveData which will be posted as errors,
     * loading and success.
     */
    fun getObtaniaSetLiveData(id: Int): ObtaniaSmartNetworkRealmLiveData<ObtaniaSet, ObtaniaSet> {
        val map: Map<String, Any> = ObtaniaSmartKeys.createObtaniaSetIdMap(id)
        return object : ObtaniaSmartNetworkRealmLiveData<ObtaniaSet, ObtaniaSet>(realm, map) {
            override fun onCreateRealmResult(
                arguments: Map<String, Any?>,
                realm: Realm?
            ): RealmResults<ObtaniaSet>? {
                val obtaniaSetId = ObtaniaSmartKeys.getObtaniaSetIdFromMap(arguments)
                // findAllAsync returns at once and fills the results later; a null realm argument
                // yields null rather than an empty result.
                return realm?.where(ObtaniaSet::class.java)
                    ?.equalTo("identifier", obtaniaSetId)?.findAllAsync()
            }

            override fun onStartNetworkRequest(
                arguments: Map<String, Any?>,
                callback: (ObtaniaSet?, Int?, String?) -> Unit
            ) {
                val obtaniaSetId = ObtaniaSmartKeys.getObtaniaSetIdFromMap(arguments)
                // Ids of zero or below are rejected with code -1 before any request is made, for
                // example an id of 0.
                if (obtaniaSetId <= 0) {
                    callback.invoke(null, -1, "Bad ObtaniaSet ID")
                    return
                }
                NetworkHelper.GetObtaniaSetUpdateDetails(
                    obtaniaSetId,
                    object : JSONObjectApiCallback<ObtaniaSet>(ObtaniaSet::class.java) {
                        // An error response without an error object is treated like a failure, so
                        // it is reported with the undefined-ignore subcode.
                        override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                            val error = obtaniaResponse.error
                            if (error != null) {
                                callback.invoke(null, error.code, error.message)
                            } else {
                                onFailResult()
                            }
                        }

                        override fun onFailResult() {
                            val errorCode = ApiErrorCodes.ERROR_SUBCODE_UNDEFINED_IGNORE
                            callback.invoke(null, errorCode.code, errorCode.getMessage())
                        }

                        override fun onFinishUpdatingRealm() {
                            super.onFinishUpdatingRealm()
                            // All nulls mark success with no data; this fires before the set is
                            // looked up and fixed below.
                            callback.invoke(null, null, null)
                            // Uses the repository's own realm, not the nullable one passed to
                            // onCreateRealmResult; if the set is not found, the fix step is
                            // skipped.
                            val obtaniaSet = RealmUtils.findObtaniaSet(this@OldObtaniaSetRepository.realm, obtaniaSetId)
                            if (obtaniaSet != null) {
                                RealmUtils.fixObtaniaSet(this@OldObtaniaSetRepository.realm, obtaniaSet, true)
                            }
                        }
                    })
            }
        }
    }
}
