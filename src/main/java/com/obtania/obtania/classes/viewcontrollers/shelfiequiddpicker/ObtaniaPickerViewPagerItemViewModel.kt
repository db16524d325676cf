/*
 * Builds the picker's paged results from a page type stored in the SavedStateHandle. Each new page
 * type is mapped to a fresh bundle from ObtaniaPickerPagedItemDataSourceFactory. That bundle's
 * paged list, network state and refresh state are exposed through switchMap, so observers always
 * follow the latest bundle. updateQuery writes a search page type into the handle to start this
 * chain, and onRefresh calls the current bundle's refresh.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.core.prefs.AppPrefs

class ObtaniaPickerViewPagerItemViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    private val userId = AppPrefs.getLocalUserId()
    private val obtaniaRepository = ObtaniaRepository()
    private val printRepository = ObtaniaPrintRepository()
    /**
     * Read each time the map below builds a data source, so only data sources built later see its
     * current value.
     */
    private var excludeRestrictedSets: Boolean = false

    private val pageType: MutableLiveData<ObtaniaPickerPages>
    private val pageResults: LiveData<PagedItem<ObtaniaPickerItem>>

    private val pageItems: LiveData<PagedList<ObtaniaPickerItem>>
    private val networkState: LiveData<NetworkState>
    private val refreshState: LiveData<NetworkState>

    init {
        // With no saved value under the key, this LiveData starts empty and nothing below fires
        // until a page type is written.
        pageType = savedStateHandle.getLiveData(PAGE_TYPE)
        // The map only runs while something observes one of the switchMap outputs, so no data
        // source is built until the page items or refresh state are observed.
        pageResults = Transformations.map(pageType) { pageType ->
            ObtaniaPickerPagedItemDataSourceFactory.getDataSource(userId, pageType, excludeRestrictedSets, printRepository, obtaniaRepository)
        }

        // switchMap drops the previous bundle's LiveData, so a stale query never pushes items
        // after a new one is set.
        pageItems = Transformations.switchMap(pageResults) { it.pagedList }
        networkState = Transformations.switchMap(pageResults) { it.networkState }
        refreshState = Transformations.switchMap(pageResults) { it.refreshState }
    }

    fun getPageItems(): LiveData<PagedList<ObtaniaPickerItem>> {
        return pageItems
    }

    fun getRefreshState(): LiveData<NetworkState> {
        return refreshState
    }

    fun onRefresh() {
        // The value is null before any page type exists or while nothing observes the chain, and
        // then refresh is a no-op.
        pageResults.value?.refresh?.invoke()
    }

    fun updateQuery(query: String?) {
        // Writing the key updates the LiveData from getLiveData, which rebuilds the data source. A
        // null query still produces a TabSearchQuery page.
        savedStateHandle[PAGE_TYPE] = ObtaniaPickerPages.TabSearchQuery(query)
    }

    companion object {
        private const val PAGE_TYPE = "page_type"
    }
}
