/*
 * Pages top-sold posts for one duration and an optional sort/filter into list items. loadInitial
 * fetches from offset 0 and loadAfter from its key, each wrapping results as numbered ListingRow
 * items and posting LOADING then LOADED on networkState; initialLoad tracks only the first load.
 * The page key is a post offset, and each non-empty page passes on key plus requested size. A null
 * response becomes a NetworkErrorRow and an empty first page an EmptyResults row; either one ends
 * paging.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import kotlinx.coroutines.runBlocking

class TopSoldListingsPagedDataSource(
    private val duration: Enums.TimeAgoDuration,
    private val sortFields: CurrentSortAndFilterOptions?,
    private val basicPostRepository: BasicPostRepository
): PageKeyedDataSource<Int, TopSoldListingsUI>() {
    /**
     * Set in loadInitial and placed in front of the first page's items.
     */
    private lateinit var header: List<TopSoldListingsUI>
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Numbers rows from position + 1, so with position 20 the third post gets index 23. It returns
     * empty for both null and empty input, so callers check postList itself to tell an error from
     * an empty page.
     */
    private fun enrichIndexAndCollectionValue(
        postList: List<BasicPost>?,
        position: Int,
        limit: Int,
        injectHeaderAndEmptyState: Boolean
    ): List<TopSoldListingsUI> {
        if(postList.isNullOrEmpty()) return emptyList()

        return postList.mapIndexed { index, basicPost ->
            TopSoldListingsUI.ListingRow(index = position.plus(index + 1), basicPost)
        }
    }

    private fun loadHeader(): List<TopSoldListingsUI> {
        return emptyList()
    }

    private fun loadPage(
        position: Int,
        limit: Int
    ): ObtaniaResponse<ArrayList<BasicPost>>? = runBlocking {
        basicPostRepository.getPagedTopSoldPosts(duration, sortFields?.queryMap as HashMap<String, Any>?, position, limit)
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, TopSoldListingsUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        val response = loadPage(params.key, params.requestedLoadSize)
        val postList = response?.results
        val enrichedList = enrichIndexAndCollectionValue(postList, params.key, params.requestedLoadSize, false)
        if(postList == null) callback.onResult(listOf(TopSoldListingsUI.NetworkErrorRow()), null)
        else callback.onResult(enrichedList, if(enrichedList.isEmpty().not()) params.key + params.requestedLoadSize else null)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, TopSoldListingsUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        header = loadHeader()
        // The first page always starts at offset 0; its next key equals the initial size, for
        // example 60, so loadAfter continues right after it.
        val response = loadPage(0, params.requestedLoadSize)
        val postList = response?.results
        val enrichedList = enrichIndexAndCollectionValue(postList, 0,params.requestedLoadSize, true)
        // The previous-page key is always null, so the list starts at rank 1 and nothing is ever
        // loaded before it.
        when {
            postList == null -> callback.onResult(header + listOf(TopSoldListingsUI.NetworkErrorRow()), null, null)
            postList.isNotEmpty() -> callback.onResult(header + enrichedList, null, params.requestedLoadSize)
            else -> callback.onResult(header + listOf(TopSoldListingsUI.EmptyResults()), null, null)
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * Never asked for data, because loadInitial never hands the paging library a previous-page
     * key.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, TopSoldListingsUI>
    ) {
        return
    }
}
