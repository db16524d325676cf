package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.BasicPost

import kotlinx.coroutines.runBlocking

class ListingsPagedDataSource(
    private val postRepository: BasicPostRepository,
    private val sortAndFilterFields: CurrentSortAndFilterOptions
) : PageKeyedDataSource<Int, ListingsUI>() {

    /**
     * Passed to every page request, so the repository can use the posts seen in this source's
     * lifetime.
     */
    private val postSet: HashSet<Int> = hashSetOf()
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    private lateinit var header: List<ListingsUI>

    /**
     * @return Returns a list of views that should go into the top of the RecyclerView
     */
    private fun loadHeader(): List<ListingsUI> {

        return listOf()
    }

    /**
     * Blocks the paging background thread until the repository returns; a null result is treated
     * as a network failure.
     */
    private fun loadPage(startIndex: Int, requestLoadSize: Int): List<BasicPost>? = runBlocking {
        postRepository.getListings(startIndex, requestLoadSize, postSet, sortAndFilterFields.queryMap as HashMap<String, Any>)
    }

    /**
     * Converts the API response to objects the recycler view can use
     * @param response The response of posts from the API
     * @param startIndex The starting index of this page
     * @param requestLoadSize The amount of posts the API attempted to return
     * @param isInitial Whether this is the initial load
     * @return List<ListingsUI> of items for the recycler view
     */
    private fun parseResults(
        response: List<BasicPost>?,
        startIndex: Int,
        requestLoadSize: Int,
        isInitial: Boolean
    ): List<ListingsUI> {
        if (response == null) {
            return listOf()
        } else if (response.isEmpty()) {
            return listOf()
        }

        return response.map {
            ListingsUI.ListingItem(it)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ListingsUI>) {
        networkState.postValue(NetworkState.LOADING)
        val pageData = loadPage(params.key, params.requestedLoadSize)
        val pageResults = parseResults(pageData, params.key, params.requestedLoadSize, false)
        // The next key is the next start index, e.g. key 20 with size 20 gives 40; an empty page
        // returns null and ends paging. A null response appends an error row, as the initial load does.
        if (pageData == null) {
            callback.onResult(listOf(ListingsUI.NetworkErrorRow()), null)
            networkState.postValue(NetworkState.LOADED)
            return
        }
        callback.onResult(pageResults, if (pageResults.isEmpty()) null else params.key + params.requestedLoadSize)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ListingsUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Header rows lead the initial list only, ahead of the first page or the error or empty
        // row.
        header = loadHeader()

        val pageData = loadPage(0, params.requestedLoadSize)
        val pageResults = parseResults(pageData, 0, params.requestedLoadSize, true)
        // The initial load maps null to an error row and an empty list to an empty results row,
        // each ending paging in both directions.
        if (pageData == null) {
            callback.onResult(header + ListingsUI.NetworkErrorRow(), null, null)
        } else if (pageData.isEmpty()) {
            callback.onResult((header + ListingsUI.EmptyResults()), null, null)
        } else {
            // The first next key equals the initial load size, since this page started at index 0.
            callback.onResult(header + pageResults, null, params.requestedLoadSize)
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ListingsUI>) {
        // not implemented
    }
}
