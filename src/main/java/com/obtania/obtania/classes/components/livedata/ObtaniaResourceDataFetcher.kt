/*
 * Combines cached Realm data and a network fetch into one refreshable LiveData of ObtaniaResource.
 * On the first refresh it reads Realm, then lets shouldNetworkFetch decide between fetching and
 * emitting Realm data as success. While a fetch runs, Realm data is emitted as loading. A
 * successful result is saved and Realm is read again; any other final result is reported as an
 * error together with the cached data. Later refreshes reuse the last Realm source and always
 * fetch.
 */
package com.obtania.obtania.classes.components.livedata

import androidx.lifecycle.LiveData
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums
import io.realm.Realm

abstract class ObtaniaResourceDataFetcher<ResultType, NetworkResultType>(private val realm: Realm?) {
    private var liveData = object : ObtaniaRefreshableLiveData<ResultType>() {
        override fun onRefresh() {
            this@ObtaniaResourceDataFetcher.onRefresh()
        }
    }

    private var lastRealmLiveData: LiveData<ResultType>? = null
    private var lastNetworkLiveData: LiveData<ObtaniaResource<NetworkResultType>>? = null

    fun asLiveData() : ObtaniaRefreshableLiveData<ResultType> {
        // Each call refreshes, unless a load is already in progress.
        liveData.refresh()
        return liveData
    }

    fun onRefresh() {
        if (lastRealmLiveData == null) {
            // Marks the state as loading and keeps any earlier data, so observers do not see it
            // cleared.
            liveData.value = ObtaniaResource.loading(liveData.value?.data)
            val realmLiveData = loadFromRealm(realm)
            lastRealmLiveData = realmLiveData

            // Get whatever is in DB first
            liveData.addSource(realmLiveData) { dataInRealm ->
                // remove quickly so we can stop receiving global refresh notifications
                liveData.removeSource(realmLiveData)
                if (shouldNetworkFetch(dataInRealm)) {
                    startNetworkFetch(realmLiveData)
                } else {
                    // Adding the removed source again re-subscribes, so the current Realm data is
                    // delivered again as success and later changes follow.
                    liveData.addSource(realmLiveData) {
                        liveData.value = ObtaniaResource.success(it)
                    }
                }
            }
        } else {
            // refresh individual now
            lastNetworkLiveData?.also { liveData.removeSource(it) }
            // Both sources are removed first because startNetworkFetch re-adds the Realm source
            // with a new observer, which MediatorLiveData rejects while the old one is attached.
            liveData.removeSource(lastRealmLiveData!!)
            startNetworkFetch(lastRealmLiveData!!)
        }
    }

    private fun startNetworkFetch(realmLiveData: LiveData<ResultType>) {
        val networkLiveData = loadFromNetwork()
        lastNetworkLiveData = networkLiveData

        // show what is currently in the db while the network fetch is loading
        liveData.addSource(realmLiveData) {
            liveData.value = ObtaniaResource.loading(it)
        }
        liveData.addSource(networkLiveData) {
            // Null and LOADING emissions are ignored; only a final status ends the fetch and
            // detaches both sources.
            if (it != null && it.status != Enums.ObtaniaResourceStatus.LOADING) {
                liveData.removeSource(networkLiveData)
                liveData.removeSource(realmLiveData)
                if (it.status == Enums.ObtaniaResourceStatus.SUCCESS) {
                    onSaveToRealm(realm, it.data)
                    // The reloaded Realm source becomes lastRealmLiveData, so the next refresh
                    // detaches and reuses this one.
                    lastRealmLiveData = loadFromRealm(realm)
                    liveData.addSource(lastRealmLiveData!!) { newdataresult ->
                        liveData.value = ObtaniaResource.success(newdataresult)
                    }
                } else {
                    // The subclass hook runs first; the cached Realm data is then emitted as an
                    // error with the network code and message.
                    onNetworkFetchFailed(it.errorCode, it.errorMessage);
                    liveData.addSource(realmLiveData) { newdataresult ->
                        liveData.value = ObtaniaResource.error(newdataresult, it.errorCode, it.errorMessage)
                    }
                }
            }
        }
    }

    abstract fun loadFromRealm(realm: Realm?): LiveData<ResultType>
    abstract fun loadFromNetwork(): LiveData<ObtaniaResource<NetworkResultType>>
    /**
     * Returning false skips the network on the first refresh; later refreshes do not consult this
     * method.
     */
    abstract fun shouldNetworkFetch(resultTypeFromRealm: ResultType?): Boolean
    protected open fun onSaveToRealm(realm: Realm?, network: NetworkResultType?): Unit {}
    protected open fun onNetworkFetchFailed(errorCode: Int?, errorMessage: String?): Unit {}
}
