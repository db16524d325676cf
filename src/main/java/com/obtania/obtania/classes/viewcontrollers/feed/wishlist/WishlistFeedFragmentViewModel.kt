/*
 * Holds the local user's paged wishlist feed and applies delete, create and update actions to it.
 * Each action runs in a viewModelScope coroutine, calls the repository where needed, then changes
 * the rows held by the paged item's factory by removing, inserting or replacing them. Removals
 * also post a deletion event carrying the wish and a position. The list and refresh state exposed
 * to the UI both come from the one paged item, so factory changes reach the UI through them.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPagedItem
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.Wishlist
import com.obtania.obtania.models.realm.WishlistBody

import kotlinx.coroutines.launch

class WishlistFeedFragmentViewModel : ViewModel() {

    private val localUserId = AppPrefs.getLocalUserId()

    private val repository = WishlistRepository()

    /**
     * Built once with the local user id; list and refreshState below are both read from this
     * single paged item.
     */
    private val pagedItem: SnapshotPagedItem<Int, WishlistUI, WishlistDataSource> =
        WishlistDataSourceFactory.createPagedItem(localUserId, -1, repository)

    val list: LiveData<PagedList<WishlistUI>> = pagedItem.pagedList
    val refreshState: LiveData<NetworkState> = pagedItem.refreshState

    /**
     * Posted only after a wish leaves the list, carrying the wish and the adapter position it was
     * shown at.
     */
    val wishDeletedEvent = MutableLiveData<Event<WishAndPosition>>()

    fun deleteItem(item: Wishlist, adapterPosition: Int) {
        viewModelScope.launch {
            val response = repository.deleteWish(item.id)?.results
            // No results from the delete call: the matching row is passed through
            // modifyItemAndInvalidate with a null replacement instead of being removed, and no
            // deletion event is posted.
            if (response == null) {
                pagedItem.factory.modifyItemAndInvalidate({ data ->
                    data is WishlistUI.WishlistItem && data.wish.id == item.id
                }) {
                    null
                }
            } else {
                pagedItem.factory.removeItem { data ->
                    data is WishlistUI.WishlistItem && data.wish.id == item.id
                }

                // Setting value directly is allowed here because viewModelScope runs on the main
                // thread.
                wishDeletedEvent.value = Event(WishAndPosition(item, adapterPosition))
            }
        }
    }

    fun createWish(wish: Wishlist, adapterPosition: Int) {
        viewModelScope.launch {
            val newWish = WishlistBody.fromWish(wish)
            val response = repository.createWish(newWish)?.results

            if (response != null) {
                // obtania and user are taken from the local wish before the returned one is shown.
                response.obtania = wish.obtania
                response.user = wish.user

                // The saved wish is placed back at the caller's adapter position rather than
                // appended.
                pagedItem.factory.addItemAndInvalidate(WishlistUI.WishlistItem(response, localUserId), adapterPosition)
            }
        }
    }

    fun refresh() {
        pagedItem.factory.refresh()
    }

    fun updateWish(newWish: Wishlist) {
        viewModelScope.launch {
            // A wish carrying a deletion date is removed from the list instead of being updated.
            if (newWish.deletedAt != null) {
                pagedItem.factory.removeItem { data ->
                    data is WishlistUI.WishlistItem && data.wish.id == newWish.id
                }

                // Position 0 is used because this path has no adapter position to report.
                wishDeletedEvent.value = Event(WishAndPosition(newWish, 0))
            } else {
                pagedItem.factory.modifyItemAndInvalidate({ data ->
                    data is WishlistUI.WishlistItem && data.wish.id == newWish.id
                }) { old ->
                    val wishUI = old as WishlistUI.WishlistItem
                    val oldWish = wishUI.wish

                    // The incoming wish keeps the obtania and user of the row it replaces. This
                    // mutates newWish itself.
                    newWish.obtania = oldWish.obtania
                    newWish.user = oldWish.user

                    WishlistUI.WishlistItem(newWish, localUserId)
                }
            }
        }
    }


}
