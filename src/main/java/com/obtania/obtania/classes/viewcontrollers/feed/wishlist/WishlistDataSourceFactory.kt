/*
 * Builds the wishlist feed's paging pipeline. The factory hands each new WishlistDataSource the
 * snapshot list along with the user id, print id and repository. createPagedItem wraps the factory
 * with LiveData of the paged list and of both load states. The state LiveData follow whichever
 * source is current through switchMap on sourceLiveData, so they keep reporting after invalidation
 * builds a new source.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPageKeyedDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPagedItem
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

class WishlistDataSourceFactory(private val localUserId: Int,
                                private val printId: Long,
                                private val wishlistRepository: WishlistRepository) : SnapshotPageKeyedDataSourceFactory<Int, WishlistUI, WishlistDataSource>() {
    /**
     * reload is not used; apart from the snapshot, every source gets the same arguments.
     */
    override fun createDataSource(snapshot: MutableList<WishlistUI>, reload: Boolean): WishlistDataSource {
        return WishlistDataSource(snapshot, localUserId, printId, wishlistRepository)
    }

    companion object {
        fun createPagedItem(
            localUserId: Int,
            printId: Long,
            wishlistRepository: WishlistRepository
        ) : SnapshotPagedItem<Int, WishlistUI, WishlistDataSource> {
            val factory = WishlistDataSourceFactory(localUserId, printId, wishlistRepository)
            // The first load asks for 20 rows and later loads for 10, so the local user's list
            // pages on from offset 20, then 30.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()
            val pagedList = LivePagedListBuilder(factory, config).build()
            val initialLoadState: LiveData<NetworkState> = Transformations.switchMap(factory.sourceLiveData) {
                it.initialLoad
            }

            val networkState: LiveData<NetworkState> = Transformations.switchMap(factory.sourceLiveData) {
                it.networkState
            }

            // The first lambda invalidates the current source so that a fresh one is built; the
            // second does nothing.
            return SnapshotPagedItem(factory, pagedList, networkState, initialLoadState, { factory.sourceLiveData.value?.invalidate() }, {})
        }
    }
}
