/*
 * Turns saved state into paged listing rows for a bottom sheet. Each sort-and-filter value written
 * under "Fields" builds a fresh paged item through the factory, and the paged list and refresh
 * state follow whichever item is current. The print info under "PRINT_INFO" is read whenever an
 * item is built. Both purchase handlers write the chosen print back to the handle first, then
 * patch the rows already loaded and invalidate, so new and old sources agree. No rows appear until
 * "Fields" holds a value.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingBottomSheetDataSource
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingBottomSheetDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPagedItem
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Listing
import kotlinx.coroutines.launch

/**
 * View model for the listings bottom sheet - pages the listings for the best print
 * according to the current sort and filter options
 */
class ListingBottomSheetViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction as the initial print; the paging factory reads the current
     * "PRINT_INFO" value each time it rebuilds.
     */
    private val bestPrint = savedStateHandle.get<ObtaniaPrintInfo>("PRINT_INFO") ?: throw IllegalStateException("Not possible")
    val bestPrintInfoLiveData = savedStateHandle.getLiveData<ObtaniaPrintInfo>("PRINT_INFO")
    /**
     * Like bestPrint, construction fails with IllegalStateException when this key is absent.
     */
    val obtaniaInfo = savedStateHandle.get<ObtaniaInfo>("OBTANIA_INFO") ?: throw IllegalStateException("Not possible")
    /**
     * -1 marks that no current print was passed in.
     */
    val currentPrintId: Long = savedStateHandle.get<Long>("CURRENT_PRINT") ?: -1L
    val localUserId: Int = AppPrefs.getLocalUserId()
    private val postRepository = BasicPostRepository()
    private val obtaniaRepository = ObtaniaRepository()

    private val sortFields: MutableLiveData<CurrentSortAndFilterOptions> = savedStateHandle.getLiveData<CurrentSortAndFilterOptions>("Fields")
    /**
     * Each value set under "Fields" builds a whole new paged item rather than re-sorting the rows
     * already loaded.
     */
    private val listingUIPagedData: LiveData<SnapshotPagedItem<Int, ListingsUI, ListingBottomSheetDataSource>> = sortFields.map {
        ListingBottomSheetDataSourceFactory.createPagedItem(savedStateHandle.get<ObtaniaPrintInfo>("PRINT_INFO") ?: bestPrint, localUserId, currentPrintId, it, postRepository)
    }
    /**
     * switchMap stops following the previous item, so both outputs always come from the most
     * recent sort.
     */
    val listingUI: LiveData<PagedList<ListingsUI>> = listingUIPagedData.switchMap { it.pagedList }
    val refreshState: LiveData<NetworkState> = listingUIPagedData.switchMap { it.refreshState }

    fun setCurrentSortAndFilter(currentSortAndFilterOptions: CurrentSortAndFilterOptions?) {
        // Null keeps the current sort. Otherwise the handle pushes the value into sortFields,
        // which rebuilds the paging.
        currentSortAndFilterOptions ?: return
        savedStateHandle["Fields"] = currentSortAndFilterOptions
    }

    /**
     * When a listing is purchased it is marked as sold out in this bottom sheet and if needed
     * the print info is updated
     */
    fun onListingPurchased(listing: Listing) {
        // With no current print info there is nothing to compare against, so loaded rows are left
        // untouched.
        val currentBestPrintInfo = bestPrintInfoLiveData.value ?: return
        // check if the purchased listing's print qualifies to be the best
        val newBestPrintInfo = ObtaniaPrintInfo.from(listing)
        // A printId of -1 means no best print is set yet, so the purchased one wins outright.
        // Otherwise it replaces the current one only when it compares lower under
        // ObtaniaPrintInfo's ordering.
        val printInfoToUse = if (currentBestPrintInfo.printId == -1L || newBestPrintInfo < currentBestPrintInfo) {
            savedStateHandle["PRINT_INFO"] = newBestPrintInfo
            newBestPrintInfo
        } else {
            currentBestPrintInfo
        }

        // Every most-valuable-print row gets the chosen info, but only the row whose listing
        // identifier matches the purchase is set to sold out. If no paged item exists yet, nothing
        // is patched.
        listingUIPagedData.value?.factory?.modifyListAndInvalidate {
            this
                .filterIsInstance<ListingsUI.ListingItemWithMostValuablePrint>()
                .forEach { uiModel ->
                    uiModel.printInfo = printInfoToUse
                    if (uiModel.post.listing?.identifier == listing.identifier) {
                        uiModel.post.listing!!.status = Enums.ListingStatus.SOLD_OUT.id
                    }
                }
        }
    }

    fun onPurchaseMade() {
        viewModelScope.launch {
            // A missing obtania or a missing most valuable print leaves the handle and the rows as
            // they are.
            val obtania = obtaniaRepository.getObtaniaForUserFromNetwork(localUserId, obtaniaInfo.obtaniaId) ?: return@launch
            val mvp = obtania.mostValuablePrint ?: return@launch
            val printInfoToUse = ObtaniaPrintInfo(mvp.identifier, mvp.printNumber, mvp.edition, obtaniaInfo.obtaniaId)
            // When the fetched info equals the current value, the handle write and the
            // invalidation are skipped.
            if (printInfoToUse == bestPrintInfoLiveData.value) {
                return@launch
            }
            // Written before patching so that any item the factory builds later reads the same
            // print.
            savedStateHandle["PRINT_INFO"] = printInfoToUse
            listingUIPagedData.value?.factory?.modifyListAndInvalidate {
                this
                    .filterIsInstance<ListingsUI.ListingItemWithMostValuablePrint>()
                    .forEach { uiModel ->
                        uiModel.printInfo = printInfoToUse
                    }
            }
        }
    }

    companion object
}
