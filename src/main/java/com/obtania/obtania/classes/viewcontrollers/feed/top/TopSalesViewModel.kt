/*
 * Builds a paged list of top-sold listings from three inputs: a refresh trigger, a time-ago
 * duration and sort-and-filter options. The duration and the options are stored in the
 * SavedStateHandle, so they survive process recreation. Nested switchMaps build a new PagedItem
 * whenever any input emits. The paged list and a loading flag are then read from whichever
 * PagedItem is current.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.enums.Enums.TimeAgoDuration

class TopSalesViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val DURATION_TOP_SOLD_KEY = "DUR_KEY_TS"
        private const val FIELDS_MODEL_KEY = "Fields"
    }

    private val basicPostRepository = BasicPostRepository()

    /**
     * Starts out holding Unit, so the chain emits on first observation. refresh() sets it again,
     * and that emission rebuilds the PagedItem.
     */
    private val refresh = MutableLiveData(Unit)
    /**
     * Has no initial value, so the map below emits nothing, and no PagedItem is built, until
     * options are stored.
     */
    private val sortFields = savedStateHandle.getLiveData<CurrentSortAndFilterOptions>(FIELDS_MODEL_KEY)

    val topSoldDuration = savedStateHandle.getLiveData(DURATION_TOP_SOLD_KEY, TimeAgoDuration.Day)

    private val topSoldPagedItem: LiveData<PagedItem<TopSoldListingsUI>> = Transformations.switchMap(refresh) {
        Transformations.switchMap(topSoldDuration) {
            Transformations.map(sortFields) { sortAndFilter ->
                TopSoldListingsPagedDataSourceFactory.createPagedItem(it, sortAndFilter, basicPostRepository)
            }
        }
    }

    val topSoldPagedList: LiveData<PagedList<TopSoldListingsUI>> = topSoldPagedItem.switchMap { it.pagedList }
    private val topSoldRefreshState = topSoldPagedItem.switchMap { it.refreshState }
    /**
     * True only while the current PagedItem's refresh state is LOADING.
     */
    val isRefreshing = topSoldRefreshState.map { it == NetworkState.LOADING }

    fun onTopSoldTimeAgoChanged(timeAgoDuration: TimeAgoDuration) {
        savedStateHandle[DURATION_TOP_SOLD_KEY] = timeAgoDuration
    }

    fun refresh() {
        refresh.value = Unit
    }

    fun setCurrentSortAndFilter(sortAndFilterOptions: CurrentSortAndFilterOptions?) {
        // Null options are ignored, which keeps the existing filter and list.
        val displayOptions = sortAndFilterOptions ?: return
        savedStateHandle[FIELDS_MODEL_KEY] = displayOptions
    }
}
