/*
 * Builds the paged listings for one print and keeps them in step with the chosen sort and filter
 * options. The options sit in the saved state under "Fields". Each new value is mapped to a fresh
 * paged item from the data source factory, and both the list and its refresh state switch to that
 * latest item. Until an option is set, or restored from saved state, neither LiveData emits
 * anything.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingBottomSheetDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaPrintInfo
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.prefs.AppPrefs

class SalesListingViewModel constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val bestPrint: ObtaniaPrintInfo =
        savedStateHandle.get<ObtaniaPrintInfo>("PRINT_INFO") ?: throw IllegalStateException("Not possible")
    val currentPrintId: Long = savedStateHandle.get<Long>("CURRENT_PRINT") ?: -1
    val localUserId: Int = AppPrefs.getLocalUserId()
    private val postRepository = BasicPostRepository()
    private val sortFields: MutableLiveData<CurrentSortAndFilterOptions> = savedStateHandle.getLiveData("Fields")
    /**
     * Runs for every value set, even one equal to the last, so each call creates a new data
     * source. Example: two sort changes produce two paged items, and only the second is observed.
     */
    private val listingUIPagedData = sortFields.map { order ->
        ListingBottomSheetDataSourceFactory.createPagedItem(
            bestPrint,
            localUserId,
            currentPrintId,
            order,
            postRepository,
        )
    }
    /**
     * Both outputs switch from the same item, so the listings and the loading state always come
     * from one data source.
     */
    val listingUI: LiveData<PagedList<ListingsUI>> = listingUIPagedData.switchMap { it.pagedList }
    val refreshState: LiveData<NetworkState> = listingUIPagedData.switchMap { it.refreshState }

    /**
     * A null argument is ignored. Setting the key both triggers sortFields and keeps the choice
     * across process death.
     */
    fun setCurrentSortAndFilter(currentSortAndFilterOptions: CurrentSortAndFilterOptions?) {
        currentSortAndFilterOptions ?: return
        savedStateHandle.set("Fields", currentSortAndFilterOptions)
    }
}
