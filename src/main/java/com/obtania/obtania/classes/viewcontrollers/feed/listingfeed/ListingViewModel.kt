/*
 * Turns the sort and filter options stored in SavedStateHandle under "Fields" into a paged listing
 * feed. Each new options value builds a fresh PagedItem on a background dispatcher. listingUI and
 * refreshState follow whichever PagedItem is current through switchMap. Nothing loads until a
 * value exists under that key.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

import kotlinx.coroutines.Dispatchers

class ListingViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    internal val postRepository = BasicPostRepository()

    private val sortFields: MutableLiveData<CurrentSortAndFilterOptions> = savedStateHandle.getLiveData("Fields")

    /**
     * A new options value replaces the previous PagedItem, so its list and refresh state are no
     * longer observed.
     */
    private val listingUIPagedData: LiveData<PagedItem<ListingsUI>> = sortFields.switchMap {
        liveData(Dispatchers.Default) {
            emit(ListingsPagedDataSourceFactory.createPagedItem(postRepository, it))
        }
    }

    val listingUI: LiveData<PagedList<ListingsUI>> = listingUIPagedData.switchMap {
        it.pagedList
    }

    val refreshState: LiveData<NetworkState> = listingUIPagedData.switchMap {
        it.refreshState
    }

    fun refresh() {
        // This does nothing until the first PagedItem has been emitted.
        listingUIPagedData.value?.refresh?.invoke()
    }

    fun setCurrentSortAndFilter(currentSortAndFilterOptions: CurrentSortAndFilterOptions?) {
        // A null is ignored, which keeps the current options and feed.
        if (currentSortAndFilterOptions == null) return
        // Writing the key updates sortFields, and that triggers a rebuild of the feed.
        savedStateHandle["Fields"] = currentSortAndFilterOptions
    }
}
