/*
 * Loads the top-brand channel list for one time window in offset-keyed pages. Each load blocks on
 * the repository call and wraps each returned Channel in a row. A null result becomes a single
 * error row, and an empty first page becomes a single empty-state row. Both of these end paging.
 * networkState, and initialLoad for the first page, are set to LOADING before each load and LOADED
 * after it. Paging only moves forward.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Channel
import kotlinx.coroutines.runBlocking

class TopBrandsPagedDataSource(
    private val duration: Enums.TimeAgoDuration,
    private val channelRepository: ChannelRepository
):PageKeyedDataSource<Int, TopBrandsUI>() {

    /**
     * Assigned only in loadInitial; because it is lateinit, reading it before that throws.
     */
    private lateinit var header: List<TopBrandsUI>
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Maps each channel to a row in the same order. startIndex, requestLoadSize and
     * shouldHaveHeader do not change the result. Null or empty input gives an empty list.
     */
    private fun enrichIndexAndCollectionValue(
        results: List<Channel>?,
        startIndex : Int,
        requestLoadSize : Int,
        shouldHaveHeader : Boolean
    ): List<TopBrandsUI>{
        if (results.isNullOrEmpty()) { return listOf() }

        return results.mapTo(ArrayList(results.size)){ channel ->
            TopBrandsUI.TopBrandsRow(channel)
        }

    }

    /**
     * Rows shown above the first page; currently none.
     */
    private fun loadHeader() : List<TopBrandsUI> {
        return listOf()
    }

    private fun loadPage(startIndex: Int, requestLoadSize: Int): ObtaniaResponse<ArrayList<Channel>?>? {
        // runBlocking holds the calling thread until the suspend repository call returns, so each
        // load hands its rows to the callback synchronously.
        return runBlocking { channelRepository.loadTopBrandChannels(duration, startIndex, requestLoadSize) }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, TopBrandsUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()

        // The first page starts at offset 0. With the factory's hint of 20, the next key passed on
        // is 20, where loadAfter continues.
        val response = loadPage(0, params.requestedLoadSize)
        var results = response?.results

        val enriched = enrichIndexAndCollectionValue(results, 0, params.requestedLoadSize, true)

        // A null result is treated as a failure and an empty list as no data. Both pass a null
        // next key, so loadAfter is never called. Otherwise the next key equals the size
        // requested.
        if (results == null) { callback.onResult(header + listOf(TopBrandsUI.NetworkErrorRow()), null, null) }
        else {
            if (results.isNullOrEmpty()) { callback.onResult(header + listOf(TopBrandsUI.EmptyResults()), null, null) }
            else { callback.onResult(header + enriched, null, params.requestedLoadSize) }
        }

        // LOADED is posted in every branch, including failure, so a failure shows only through the
        // error row.
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * loadInitial always passes a null previous key, so no earlier page is ever requested.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, TopBrandsUI>) { }

    /**
     * Next key is offset plus page size, e.g. key 20 with size 10 gives 30; an empty page returns
     * null, which ends paging, and a failed page ends it with an error row.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, TopBrandsUI>) {
        networkState.postValue(NetworkState.LOADING)

        val response = loadPage(params.key, params.requestedLoadSize )
        val results = response?.results
        val enriched = enrichIndexAndCollectionValue(results, params.key, params.requestedLoadSize, false)

        // The error row ends the list because the next key is null.
        if (results == null) callback.onResult(listOf(TopBrandsUI.NetworkErrorRow()), null)
        else callback.onResult(enriched,
            if (enriched.isNotEmpty()) { params.key + params.requestedLoadSize }
            else { null })

        networkState.postValue(NetworkState.LOADED)
    }

}
