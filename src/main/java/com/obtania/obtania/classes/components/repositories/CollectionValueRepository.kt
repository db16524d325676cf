/*
 * Loads a user's collection value over the network as ObtaniaSmartNetworkLiveData, either for a
 * given user id or for the locally stored one. Before a successful result is handed on, a value
 * kept in AppPrefs can replace the server's collection value.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartKeys
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.network.NetworkHelper
import org.json.JSONException
import retrofit2.Call

class CollectionValueRepository {
    /**
     * The local user id is read at call time, so each call follows the current user.
     */
    fun getLocalUserCollectionValue() = getUserCollectionValue(AppPrefs.getLocalUserId())

    fun getUserCollectionValue(localUserId: Int): ObtaniaSmartNetworkLiveData<CollectionValue> {
        val parameters = ObtaniaSmartKeys.createUserIdMap(localUserId)

        return object: ObtaniaSmartNetworkLiveData<CollectionValue>(parameters) {
            // Applies a locally stored collection value override, if one is set
            @Throws(InterruptedException::class, JSONException::class)
            override fun onSuccessResult(response: ObtaniaResponse<CollectionValue>) {
                AppPrefs.getInstance().retrieveCollectionValueOverride().let {
                    // Only a zero or positive override applies, and a negative value means none:
                    // for example, -1 keeps the server value, while 5000 replaces it.
                    if (it >= 0L) {
                        response.results.collectionValue = it
                    }
                }

                // This runs after the override, so the parent's handling sees the adjusted value.
                super.onSuccessResult(response)
            }

            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<CollectionValue>> = NetworkHelper.getApiService().getCollectionValue(ObtaniaSmartKeys.getUserIdFromMap(arguments))
        }
    }
}
