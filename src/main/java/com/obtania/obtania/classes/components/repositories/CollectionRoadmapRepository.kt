/*
 * Builds ObtaniaSmartNetworkLiveData objects for the collection roadmap: one loads the roadmap
 * reward rows, and the other claims one reward. Each subclass supplies only the Retrofit call,
 * built from the argument map it was constructed with.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartKeys
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.network.NetworkHelper
import retrofit2.Call

class CollectionRoadmapRepository {

    fun getRoadMapRows(): ObtaniaSmartNetworkLiveData<ArrayList<RoadmapItem>> {
        val parameters = emptyMap<String, Any>()

        return object: ObtaniaSmartNetworkLiveData<ArrayList<RoadmapItem>>(parameters) {
            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<ArrayList<RoadmapItem>>> = NetworkHelper.getApiService().roadmapRewards
        }
    }

    fun claimRewardById(roadmapItemId: Int): ObtaniaSmartNetworkLiveData<RoadmapItem> {
        val parameters = ObtaniaSmartKeys.createIdentifierMap(roadmapItemId)

        return object: ObtaniaSmartNetworkLiveData<RoadmapItem>(parameters) {
            // The id travels through the parameter map and is read back here, so the call is built
            // from the arguments passed in rather than from the captured roadmapItemId.
            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<RoadmapItem>> = NetworkHelper.getApiService().claimRoadmapReward(ObtaniaSmartKeys.getIdentifierFromMap(arguments))
        }
    }
}
