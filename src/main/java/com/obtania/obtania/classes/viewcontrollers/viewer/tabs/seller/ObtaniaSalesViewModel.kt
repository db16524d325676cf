/*
 * Shows a seller's sales as a paged list whose order changes when the user taps column headers.
 * The "obtania_id" argument and the sort stored in the SavedStateHandle feed a chain of
 * Transformations. That chain asks the data source factory for a new paged item, and the list and
 * refresh state are unwrapped from it. The tap handlers only write the next sort back to the
 * handle, which runs the chain again.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.feed.sales.ObtaniaSalesDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.enums.Enums.ListingSortByFields

/**
 * Sort state lives in the SavedStateHandle under SORT, so the chosen order survives process death
 * alongside the "obtania_id" argument.
 */
class ObtaniaSalesViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {

    internal val basicPostRepository = BasicPostRepository()

    /**
     * This is also where the date, price and print-number cycles fall back to, so a third tap on
     * price or print number returns to newest-sold-first.
     */
    private val defaultSort: ListingSortByFields = ListingSortByFields.TimeSoldAtNewToOld

    /**
     * Reads defaultSort when nothing is stored under SORT; each write to savedStateHandle[SORT] by
     * a tap handler arrives here and triggers a new paged item.
     */
    val sortLiveData: MutableLiveData<ListingSortByFields> = savedStateHandle.getLiveData(SORT, defaultSort)
    /**
     * Every change of obtania id or sort builds a fresh paged source, so changing either restarts
     * paging from the first page instead of reordering loaded items.
     */
    private val pagedList: LiveData<PagedItem<ObtaniaSalesUI>> = Transformations.switchMap(savedStateHandle.getLiveData<Int>("obtania_id")) { obtaniaId ->
        Transformations.map(sortLiveData) { sort ->
            ObtaniaSalesDataSourceFactory.createPagedItem(
                obtaniaId = obtaniaId,
                listingSortByFields = sort,
                basicPostRepository = basicPostRepository
            )
        }
    }
    /**
     * switchMap follows only the current paged item's refresh state and stops observing the
     * previous one when a new id or sort produces a replacement.
     */
    val isRefreshing: LiveData<NetworkState> = Transformations.switchMap(pagedList) { it.refreshState }
    val list: LiveData<PagedList<ObtaniaSalesUI>> = Transformations.switchMap(pagedList) { it.pagedList }

    /**
     * Takes the current sort and advances it: NewToOld goes to OldToNew, which goes back to
     * NewToOld. Null or any non-date sort starts at NewToOld.
     */
    fun onDateTapped(sort: ListingSortByFields?) {
        val newSort: ListingSortByFields = when (sort) {
            ListingSortByFields.TimeSoldAtNewToOld -> {
                ListingSortByFields.TimeSoldAtOldToNew
            }
            ListingSortByFields.TimeSoldAtOldToNew -> {
                defaultSort
            }
            else -> {
                ListingSortByFields.TimeSoldAtNewToOld
            }
        }
        // Writing through the handle, not sortLiveData directly, both persists the choice and
        // notifies sortLiveData.
        savedStateHandle[SORT] = newSort
    }

    /**
     * Three-step cycle: LowToHigh goes to HighToLow, then to defaultSort. Any other value,
     * including null, starts at LowToHigh.
     */
    fun onPriceTapped(sort: ListingSortByFields?) {
        val newSort: ListingSortByFields = when (sort) {
            ListingSortByFields.PriceLowToHigh -> {
                ListingSortByFields.PriceHighToLow
            }
            ListingSortByFields.PriceHighToLow -> {
                defaultSort
            }
            else -> {
                ListingSortByFields.PriceLowToHigh
            }
        }
        savedStateHandle[SORT] = newSort
    }

    /**
     * Same three-step cycle as price: LowToHigh, HighToLow, then defaultSort, with null or other
     * sorts starting at LowToHigh.
     */
    fun onPrintNumberTapped(sort: ListingSortByFields?) {
        val newSort: ListingSortByFields = when (sort) {
            ListingSortByFields.PrintNumberLowToHigh -> {
                ListingSortByFields.PrintNumberHighToLow
            }
            ListingSortByFields.PrintNumberHighToLow -> {
                defaultSort
            }
            else -> {
                ListingSortByFields.PrintNumberLowToHigh
            }
        }
        savedStateHandle[SORT] = newSort
    }

    fun onEditionTapped(sort: ListingSortByFields?) {
    }

    companion object {
        private const val SORT = "SORT"

    }
}
