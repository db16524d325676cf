/*
 * Pages prints for the keyboard from the API, using offsets as keys. loadInitial fetches from
 * offset 0. When nothing comes back it emits a single EMPTY item with no next key, which ends
 * paging; otherwise the next key is the requested size. loadAfter fetches from the given offset
 * and moves the key forward by the requested size, and it emits an empty page if the fetch fails.
 * The fetch calls the general sticker endpoint when no channels are selected and the user's
 * endpoint, filtered by channel ids, when some are.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.network.NetworkHelper

import java.io.IOException

class ObtaniaKeyboardDataSource(
    private val userId: Int,
    private val selectedChannels: List<Int>?
) : PageKeyedDataSource<Int, ObtaniaPrintPageItem>() {

    /**
     * networkState tracks every load, while initialLoad changes only during loadInitial.
     */
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Tags each page item. PRINT wraps a fetched print, and EMPTY is a lone placeholder used when
     * the first load returns nothing.
     */
    enum class ObtaniaPrintEnums { PRINT, EMPTY, LOADING}

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ObtaniaPrintPageItem>) {
        // we are not doing anything here since we are only using "load more" from the bottom
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ObtaniaPrintPageItem>) {
        networkState.postValue(NetworkState.LOADING)
        val page = params.key
        // A failed fetch gives null, which becomes an empty page, but the key still moves forward.
        // For example, key 60 with size 20 gives next key 80.
        val data = fetchObtaniaPrints(page, params.requestedLoadSize)?.let { fetchedPrints ->
            fetchedPrints.map { ObtaniaPrintPageItem(ObtaniaPrintEnums.PRINT, it) }
        }
        // Keys are offsets, passed straight to fetchObtaniaPrints.
        callback.onResult(data ?: listOf(), params.key + params.requestedLoadSize)
        // LOADED is posted whether or not the fetch succeeded.
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, ObtaniaPrintPageItem>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // The initial load always starts at offset 0.
        val initialFetchedPrints = fetchObtaniaPrints(0, params.requestedLoadSize)
        // A failed fetch and an empty result both end up here. The null next key means loadAfter
        // is never called.
        if (initialFetchedPrints.isNullOrEmpty()) {
            callback.onResult(listOf(
                ObtaniaPrintPageItem(ObtaniaPrintEnums.EMPTY)
            ), null, null)
        } else {
            // The previous key is null because loadBefore does nothing. For example, if 30 items
            // are requested at first, the next load starts at offset 30.
            callback.onResult(initialFetchedPrints.map { ObtaniaPrintPageItem(ObtaniaPrintEnums.PRINT, it) },
                null, params.requestedLoadSize)
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * Returns null on an HTTP error, a missing body or results, or an IOException. Each obtania's
     * most valuable prints are flattened, and every print is linked back to its obtania.
     */
    private fun fetchObtaniaPrints(start: Int, limit: Int): List<ObtaniaPrint>? {
        try {
            val params = hashMapOf("k-prod" to "1",
                "start" to start.toString(),
                "limit" to limit.toString())
            // With a null or empty channel list, the general endpoint is used and userId is not
            // sent.
            val data = if (selectedChannels.isNullOrEmpty()) {
                // execute() is a blocking call, so it runs on whichever thread invoked the load
                // method.
                NetworkHelper.getApiService().getQBoardStickers( params).execute()
            } else {
                // The channel ids are joined with commas, so [3, 7] becomes "3,7".
                params["id-ch"] = selectedChannels.joinToString(",")
                NetworkHelper.getApiService().getUserQuidds(userId, params).execute()
            }

            return if (data.isSuccessful) {
                if (data.body() != null && data.body()!!.results != null) {
                    val obtaniaResponse = data.body()
                    return (obtaniaResponse!!.results as ArrayList?)?.let { quidds ->
                        // add the print
                        val prints = arrayListOf<ObtaniaPrint>()
                        quidds.forEach { obtania ->
                            obtania.listOfMostValuablePrints?.forEach {
                                // Each print keeps a reference back to the obtania it came from.
                                it.obtania = obtania
                                prints.add(it)
                            }
                        }
                        return prints
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: IOException) {
            // An IOException is logged and the method falls through to return null. Other
            // exceptions are not caught.
            e.printStackTrace()
        }
        return null
    }
}
