/*
 * Loads pages for the Android paging library from synchronous Retrofit calls built by a subclass,
 * using item offsets as keys: a page at key k of size n points to key k + n. Each load cancels the
 * previous call if it has not run, and any failure becomes an empty page, which ends paging.
 * Searchable sources also keep every cleaned item in loadedData and filter it by the search query.
 * A source built from an old one takes over that list, the query and the next key, so after an
 * invalidation loaded items can be served again without the network.
 */
package com.obtania.obtania.classes.components.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus
import retrofit2.Call

internal abstract class ObtaniaNetworkPagedDataSource<Item>(
    private val searchable: Boolean,
    source: ObtaniaNetworkPagedDataSource<Item>?
) : PageKeyedDataSource<Int, Item>(), ObtaniaDataSource {
    private val status = MutableLiveData<ObtaniaResourceStatus>()
    /**
     * Call of the most recent list load, cancelled by the next load if it has not executed yet.
     */
    private var lastCall: Call<ObtaniaResponse<List<Item>>>?
    private var lastSingleItemCall: Call<ObtaniaResponse<Item>>?
    private var loadedData: ArrayList<Item>?
    var zeroInitialItemLoaded: Boolean
    private var searchQuery: String?
    private var nextPage: Int

    var boundaryCallback: PagedList.BoundaryCallback<Item>? = null
    var lastItemLoaded: Boolean

    /**
     * Returning null means there is no list endpoint; onLoadData then tries onCreateSingleItemCall
     * for key 0 and returns an empty list for later keys.
     */
    abstract fun onCreateCall(key: Int, loadSize: Int): Call<ObtaniaResponse<List<Item>>>?

    abstract fun onCreateSingleItemCall(): Call<ObtaniaResponse<Item>>?

    abstract fun onFilterData(data: List<Item>, query: String?): List<Item>

    abstract fun onCleanData(data: List<Item>): List<Item>

    private fun onLoadData(key: Int, loadSize: Int): List<Item> {
        val toCancel: Call<ObtaniaResponse<List<Item>>>? = lastCall
        if (toCancel != null && !toCancel.isCanceled && !toCancel.isExecuted) {
            toCancel.cancel()
        }
        if (onCreateCall(key, loadSize).also { lastCall = it } == null) {
            return if (key == 0) {
                onLoadSingleItemData()
            } else {
                emptyList()
            }
        }
        return try {
            // Runs synchronously; an exception, a missing body or missing results all give an
            // empty list.
            val body = lastCall?.execute()?.body()
            body?.results ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun onLoadSingleItemData(): List<Item> {
        val toCancel: Call<ObtaniaResponse<Item>>? = lastSingleItemCall
        if (toCancel != null && !toCancel.isCanceled && !toCancel.isExecuted) {
            toCancel.cancel()
        }
        onCreateSingleItemCall().also { lastSingleItemCall = it }?.let {
            return try {
                // A single item is wrapped in a one-element list so it fits the list-based
                // loaders.
                val result = it.execute()?.body()?.results
                return if (result != null)
                    listOf(result)
                else
                    emptyList()

            } catch (e: Exception) {
                emptyList()
            }
        }

        return emptyList()
    }

    override fun getLiveStatus(): LiveData<ObtaniaResourceStatus> {
        return status
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Item>) {
        status.postValue(ObtaniaResourceStatus.LOADING)
        val key = params.key
        val loadSize = params.requestedLoadSize
        val data: List<Item> = onLoadData(key, loadSize)
        // A null next key tells the pager there is nothing after this page.
        if (data.isEmpty()) {
            callback.onResult(data, null)
            status.postValue(ObtaniaResourceStatus.SUCCESS)
            return
        }
        val callbackData: List<Item> = onCleanData(data)
        if (searchable) {
            loadedData?.addAll(callbackData)
            // Example: key 20 with loadSize 20 stores and passes on 40 as the next key.
            nextPage = key + loadSize
            // Only filtered items reach the pager, but loadedData keeps them all so a later query
            // can filter them again.
            callback.onResult(onFilterData(callbackData, searchQuery), nextPage)
            status.postValue(ObtaniaResourceStatus.SUCCESS)
            return
        }
        callback.onResult(callbackData, key + loadSize)
        status.postValue(ObtaniaResourceStatus.SUCCESS)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Item>) {
        callback.onResult(ArrayList(), null)
        status.postValue(ObtaniaResourceStatus.SUCCESS)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Item>) {
        status.postValue(ObtaniaResourceStatus.LOADING)
        // A searchable source that inherited loaded items and a next key replays them through the
        // filter with no network call and resumes at the stored key.
        if (searchable && (loadedData?.isNotEmpty() ?: false) && nextPage > 0) {
            callback.onResult(onFilterData(loadedData!!, searchQuery), null, nextPage)
            status.postValue(ObtaniaResourceStatus.SUCCESS)
            return
        }
        val loadSize = params.requestedLoadSize
        loadedData?.clear()
        nextPage = 0
        val data = onLoadData(0, loadSize)
        if (data.isEmpty()) {
            callback.onResult(data, null, null)
            status.postValue(ObtaniaResourceStatus.SUCCESS)
            return
        }
        val callbackData = onCleanData(data)
        if (searchable) {
            // A new list replaces the one shared with the source this was built from, so later
            // pages accumulate only here.
            loadedData = ArrayList()
            loadedData?.addAll(callbackData)
            nextPage = loadSize
            callback.onResult(onFilterData(callbackData, searchQuery), null, nextPage)
            status.postValue(ObtaniaResourceStatus.SUCCESS)
            return
        }
        // Non-searchable sources pass cleaned items straight on, with loadSize as the next key.
        callback.onResult(callbackData, null, loadSize)
        status.postValue(ObtaniaResourceStatus.SUCCESS)
    }

    /**
     * Clearing the items and the next key first makes a source built from this one reload from
     * offset 0 instead of replaying items.
     */
    override fun refreshData() {
        loadedData?.clear()
        nextPage = 0
        invalidate()
    }

    /**
     * Keeps the query and invalidates: the next source takes the query over and, when searchable,
     * serves the loaded items again through onFilterData.
     */
    override fun setSearchFilter(filter: String?) {
        searchQuery = filter
        invalidate()
    }

    init {
        lastCall = null
        lastSingleItemCall = null
        // This is the old source's list itself, not a copy, so clearing it in either source
        // empties it for both until loadInitial assigns a new list.
        loadedData = source?.loadedData
        zeroInitialItemLoaded = source?.zeroInitialItemLoaded ?: false
        lastItemLoaded = source?.lastItemLoaded ?: false
        searchQuery = source?.searchQuery
        nextPage = source?.nextPage ?: 0
        // Status reads LOADING from construction, before any load runs.
        status.postValue(ObtaniaResourceStatus.LOADING)
    }
}
