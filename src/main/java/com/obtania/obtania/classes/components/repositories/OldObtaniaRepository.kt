/*
 * Fetches Obtania details over the network by id and can feed several such requests into one
 * multi-source live data. getObtaniaDetails stores the id under a string key, and its anonymous
 * subclass reads it back when asked for its Retrofit call; addObtaniaRequest attaches that live
 * data to an aggregator the caller supplies.
 */
package com.obtania.obtania.classes.components.repositories

import android.util.SparseArray
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartMultiNetworkLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.network.NetworkHelper
import retrofit2.Call
import java.util.HashMap
import java.util.concurrent.Executors

class OldObtaniaRepository : PagedRepository<Obtania>(20) {
    private val executor = Executors.newSingleThreadExecutor()
    fun addObtaniaRequest(
        obtaniaId: Int,
        obtaniaSmartNetworkLiveData: ObtaniaSmartMultiNetworkLiveData<SparseArray<Obtania>>
    ) {
        // Each call adds one more source, so calling twice with the same id adds two independent
        // requests for that Obtania.
        obtaniaSmartNetworkLiveData.addSource(getObtaniaDetails(obtaniaId))
    }

    fun getObtaniaDetails(obtaniaId: Int): ObtaniaSmartNetworkLiveData<Obtania?> {
        val arguments = HashMap<String, Any>()
        arguments["OBTANIA_IDENTIFIER"] = obtaniaId
        return object : ObtaniaSmartNetworkLiveData<Obtania?>(arguments) {
            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<Obtania?>> {
                // The Int cast holds because the same key was set to an Int above; a map missing
                // the key or holding another type would throw here.
                return NetworkHelper.getApiService().getObtaniaDetails(
                    arguments["OBTANIA_IDENTIFIER"] as Int
                )
            }
        }
    }
}
