/*
 * Supplies listing rows to a paged list in pages keyed by start index, fetching posts from the
 * repository with the current sort and filter query. Every page it fetches is appended to the
 * shared snapshot list. A data source later created over the same list replays those rows in one
 * initial load instead of fetching again. Each load posts LOADING and then LOADED on the inherited
 * network state, and the initial load also posts them on initialLoad.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.paging.PageKeyedDataSource
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaPrintInfo
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.BasicPost
import kotlinx.coroutines.runBlocking

class ListingBottomSheetDataSource(
    currentSnapshot: MutableList<ListingsUI>,
    private val printInfo: ObtaniaPrintInfo,
    private val localUserId: Int,
    private val currentPrintId: Long,
    private val sortAndFilterFields: CurrentSortAndFilterOptions,
    private val postRepository: BasicPostRepository,
) : SnapshotPageKeyedDataSource<Int, ListingsUI>(currentSnapshot) {

    /**
     * Set only on a fresh initial load and placed before its rows; loadHeader returns an empty
     * list, so it adds nothing.
     */
    private lateinit var header: List<ListingsUI>
    /**
     * Identifiers of the posts replayed from the snapshot, passed with every page request.
     */
    private val postSet = hashSetOf<Int>()

    private fun loadDataFromSnapshot(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, ListingsUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        postSet.addAll(currentSnapshot.filterIsInstance<ListingsUI.ListingItemWithMostValuablePrint>().map { it.post.identifier })

        // The next key is the snapshot size, so with 30 replayed rows the next page starts at
        // index 30.
        callback.onResult(currentSnapshot.toList(), null, currentSnapshot.size)

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    private fun loadHeader(): List<ListingsUI> {
        return listOf()
    }

    private fun loadPage(startIndex: Int, requestLoadSize: Int): List<BasicPost>? {
        // Blocks the calling thread until the suspending repository call returns; both loads treat
        // a null result as a failed request.
        return runBlocking {
            postRepository.getListings(startIndex, requestLoadSize, postSet, sortAndFilterFields.queryMap as HashMap<String, Any>)
        }
    }

    private fun parseResults(list: List<BasicPost>?): List<ListingsUI> {
        // Null and empty results leave the snapshot untouched.
        if (list.isNullOrEmpty()) return emptyList()

        val listings = list.map {
            ListingsUI.ListingItemWithMostValuablePrint(printInfo, localUserId, currentPrintId, it)
        }

        // Appending here lets a later data source over the same list replay these rows.
        currentSnapshot.addAll(listings)

        return listings
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, ListingsUI>) {
        networkState.postValue(NetworkState.LOADING)

        val posts = loadPage(params.key, params.requestedLoadSize)
        val listings = parseResults(posts)
        // An empty page ends paging with a null next key, and a failed one with an error row, as
        // the initial load does; otherwise the key advances by the requested size, e.g. key 20
        // with size 10 gives 30.
        if (posts == null) callback.onResult(listOf(ListingsUI.NetworkErrorRow()), null)
        else callback.onResult(listings, if (listings.isEmpty()) null else params.key + params.requestedLoadSize)

        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, ListingsUI>) {
        // Reuse the existing snapshot instead of requesting the first page again
        if (currentSnapshot.isNotEmpty()) {
            loadDataFromSnapshot(params, callback)
            return
        }

        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()
        val posts = loadPage(0, params.requestedLoadSize)
        val listings = parseResults(posts)

        // With the factory's initial hint of 20, a non-empty first page sets the next key to 20;
        // the error and empty rows end paging with a null next key.
        when {
            posts == null -> callback.onResult(header + listOf(ListingsUI.NetworkErrorRow()), null, null)
            posts.isNotEmpty() -> callback.onResult(header + listings, null, params.requestedLoadSize)
            else -> callback.onResult(header + listOf(ListingsUI.EmptyResults()), null, null)
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * Left empty because every initial result passes a null previous key, so no earlier page is
     * requested.
     */
    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, ListingsUI>) { }

}
