/*
 * Stores the results of an API call in ActiveBoostComponent, clearing the stored value when the
 * call fails.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent

open class ActiveBoostCallback : BaseApiCallback<ObtaniaResponse<RoadmapItem>>() {

    override fun onSuccessResult(response: ObtaniaResponse<RoadmapItem>) {
        // An empty result list is stored as null, so an empty reply and a failed call leave the
        // same cleared state.
        ActiveBoostComponent.setActiveBoost(if (response.results.isEmpty()) null else response.results)
    }

    override fun onErrorCaught() {
        ActiveBoostComponent.setActiveBoost(null)
    }
}
