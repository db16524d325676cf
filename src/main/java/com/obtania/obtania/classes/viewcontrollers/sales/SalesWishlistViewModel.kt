/*
 * Builds a paged wishlist source for one print and the local user, and exposes its page list and
 * refresh state as LiveData for SalesWishlistFragment to observe.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPagedItem
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishAndPosition
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistDataSource
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistUI
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event

class SalesWishlistViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {

    /**
     * Read once at construction from the saved state, which holds the fragment arguments; a
     * missing value throws IllegalStateException.
     */
    private val printId: Long = savedStateHandle.get<Long>("CURRENT_PRINT") ?: throw IllegalStateException("Needed")
    private val localUserId = AppPrefs.getLocalUserId()

    private val repository = WishlistRepository()
    /**
     * Built once per view model, so the paged data outlives configuration changes as long as the
     * view model does.
     */
    private val pagedItem: SnapshotPagedItem<Int, WishlistUI, WishlistDataSource> =
        WishlistDataSourceFactory.createPagedItem(localUserId, printId, repository)

    /**
     * Both values are the paged item's own LiveData, exposed without wrapping.
     */
    val list: LiveData<PagedList<WishlistUI>> = pagedItem.pagedList
    val refreshState: LiveData<NetworkState> = pagedItem.refreshState

    private val wishDeletedEvent = MutableLiveData<Event<WishAndPosition>>()
}
