/*
 * Pages WishlistUI rows for the wishlist feed: either the local user's wishes in offset pages when
 * printId is -1, or every wish for one print in a single load. loadInitial replays the saved
 * snapshot when it has rows and otherwise fetches the first page. Every fetched non-empty page is
 * appended to the snapshot by parseResults, so a recreated source can resume from it. Repository
 * calls run inside runBlocking on the paging thread, and networkState and initialLoad are posted
 * LOADING, then LOADED, around each load. Paging only moves forward; loadBefore does nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPageKeyedDataSource
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

import kotlinx.coroutines.runBlocking

class WishlistDataSource(currentSnapshot: MutableList<WishlistUI>,
                         private val localUserId : Int,
                         private val printId: Long,
                         private val wishlistRepository: WishlistRepository) : SnapshotPageKeyedDataSource<Int, WishlistUI>(currentSnapshot) {

    /**
     * Set in loadInitial before the first page; loadHeader returns an empty list, so it adds no
     * rows.
     */
    private lateinit var header: List<WishlistUI>

    private fun loadDataFromSnapshot(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, WishlistUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Replays the saved snapshot as one page; the local user's wishes page on after the rows
        // already shown, as the first network page does.
        callback.onResult(currentSnapshot.toList(), null, if (printId == -1L) currentSnapshot.size else null)

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    private fun loadHeader() : List<WishlistUI> {
        return emptyList()
    }

    private fun loadPage(startIndex: Int, requestLoadSize: Int): List<WishlistUI>? {
        return runBlocking {
            // Any printId other than -1 loads all wishes for that print, ignoring startIndex and
            // requestLoadSize.
            return@runBlocking if (printId == -1L) {
                // My wishlist
                val response = wishlistRepository.getLocalUserWishes(startIndex, requestLoadSize)
                // A null response or null results yields null, which loadInitial turns into an
                // error row.
                response?.results?.map { wishlist -> WishlistUI.WishlistItem(wishlist, localUserId) }

            } else {
                // Everyone's wishes for a specific print
                val response = wishlistRepository.getAllWishesForPrint(printId)
                response?.results?.map { wishlist -> WishlistUI.WishlistItemCondensed(wishlist, localUserId) }
            }
        }
    }

    /**
     * Null and empty both come back as an empty list, and only non-empty pages reach the snapshot,
     * so callers check the raw list to tell a failure from no results.
     */
    private fun parseResults(list: List<WishlistUI>?) : List<WishlistUI> {
        if (list == null) {
            return listOf()
        } else if (list.isEmpty()) {
            return listOf()
        } else {
            currentSnapshot.addAll(list)
        }

        return list
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, WishlistUI>) {

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, WishlistUI>) {
        networkState.postValue(NetworkState.LOADING)
        val list = parseResults(loadPage(params.key, params.requestedLoadSize))
        // The next key is the offset after this page, e.g. key 20 with size 10 gives 30; an empty
        // or failed page ends paging with a null key.
        callback.onResult(list, if (list.isEmpty()) null else params.key + params.requestedLoadSize)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, WishlistUI>) {
        if (currentSnapshot.isNotEmpty()) {
            loadDataFromSnapshot(params, callback)
            return
        }

        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()

        val list = loadPage(0, params.requestedLoadSize)
        val parsedList = parseResults(list)
        // Tests the raw list, because parseResults turns null into an empty list.
        if (list == null) {
            callback.onResult(header + listOf(WishlistUI.NetworkErrorRow()), null, null)
        } else if (list.isNotEmpty()) {
            // Only the local user's list gets a next key, equal to the requested size (20 with the
            // factory's hint), so loadAfter resumes at that offset; print lists end after one
            // page.
            callback.onResult(header + parsedList, null, if (printId == -1L) params.requestedLoadSize else null)
        } else {
            callback.onResult(header + listOf(WishlistUI.EmptyResults()), null, null)
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

}
