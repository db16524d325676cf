package com.obtania.obtania.classes.components.quiddsmartlivedata

import androidx.lifecycle.MediatorLiveData
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums
import java.util.concurrent.ConcurrentHashMap

abstract class ObtaniaSmartMultiNetworkLiveData<FinalResultType>: MediatorLiveData<ObtaniaResource<FinalResultType>>() {
    private val networkCalls = ConcurrentHashMap<ObtaniaSmartNetworkLiveData<*>, ObtaniaResource<*>>()

    abstract fun onParseSuccessResponse(resources: Map<ObtaniaSmartNetworkLiveData<*>, ObtaniaResource<*>>): ObtaniaResource<FinalResultType>?

    /**
     * Publishes only once no source is LOADING or REFRESHING; the first ERROR found wins over
     * parsing the successes.
     */
    private fun updateResult() {
        synchronized(networkCalls) {
            var isFail: ObtaniaResource<*>? = null
            for (networkCall in networkCalls.elements()) {
                //If one is still processing - we will wait to process until the other one is done
                if (networkCall.status == Enums.ObtaniaResourceStatus.LOADING || networkCall.status == Enums.ObtaniaResourceStatus.REFRESHING) {
                    // Returning here leaves the current value untouched until the last pending
                    // source reports.
                    return
                }
                else if (networkCall.status == Enums.ObtaniaResourceStatus.ERROR && isFail == null) {
                    //If we get one error response to a network call - we will use this as our response instead
                    isFail = networkCall
                }
            }
            // The cast only changes the generic type; an error resource carries no data, so it is
            // posted as is.
            @Suppress("UNCHECKED_CAST")
            setValue(isFail as? ObtaniaResource<FinalResultType> ?: onParseSuccessResponse(networkCalls))
        }
    }

    fun addSource(source: ObtaniaSmartNetworkLiveData<*>) {
        // Seeding with loading keeps updateResult waiting until this source has emitted at least
        // once.
        networkCalls[source] = ObtaniaResource.loading(null)
        super.addSource(source) { resource ->
            networkCalls[source] = resource?: ObtaniaResource.loading(null)
            updateResult()
        }
    }
}
