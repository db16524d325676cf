/*
 * Builds ObtaniaSmartNetworkLiveData for a user's pending offer, handing its whole argument map
 * straight to the API call.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.network.NetworkHelper
import retrofit2.Call

class OfferRepository {

    fun getPendingOffer(userId: Int): ObtaniaSmartNetworkLiveData<Offer> {
        val parameters = hashMapOf<String, Any>()
        // A user id of -1 adds no entry, so the request goes out with an empty map.
        if (userId != -1) {
            parameters["k-trigger"] = userId
        }

        return object : ObtaniaSmartNetworkLiveData<Offer>(parameters) {
            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<Offer>> = NetworkHelper.getApiService().getPendingOffer(arguments)
        }
    }
}
