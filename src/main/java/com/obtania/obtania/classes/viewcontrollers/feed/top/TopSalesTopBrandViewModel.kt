/*
 * Serves two paged feeds, top sold listings and top brands, and each is driven by a duration kept
 * in the SavedStateHandle so the choice is restored with saved state. One shared refresh trigger
 * drives both feeds. Each time it emits, each feed maps its current duration to a new PagedItem.
 * The public paged lists and refresh states always follow the newest PagedItem. isRefreshing
 * merges both refresh states into one flag.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.enums.Enums

class TopSalesTopBrandViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        const val DURATION_KEY_TS = "DUR_KEY_TS"
        const val DURATION_KEY_TB = "DUR_KEY_TB"
    }

    private val basicPostRepository: BasicPostRepository = BasicPostRepository()
    private val channelRepository: ChannelRepository = ChannelRepository()

    // dead simple way to trigger a new query when we want.
    private val refresh = MutableLiveData<Unit>(Unit)

    /**
     * Defaults to Day when nothing is saved under DURATION_KEY_TS. onTopSoldTimeAgoChanged writes
     * this key, which emits here and builds a new PagedItem.
     */
    val topSoldDuration = savedStateHandle.getLiveData(DURATION_KEY_TS, Enums.TimeAgoDuration.Day)
    /**
     * Both a new duration and a call to refresh() produce a new PagedItem, and switchMap drops the
     * previous one.
     */
    private val topSoldPagedItem: LiveData<PagedItem<TopSoldListingsUI>> = refresh.switchMap {
        topSoldDuration.map {
            TopSoldListingsPagedDataSourceFactory.createPagedItem(
                it,
                null,
                basicPostRepository,
            )
        }
    }

    /**
     * Because of switchMap, the list comes only from the latest PagedItem and never from a
     * replaced one.
     */
    val topSoldPagedList: LiveData<PagedList<TopSoldListingsUI>> = topSoldPagedItem.switchMap { it.pagedList }
    val topSoldRefreshState: LiveData<NetworkState> = topSoldPagedItem.switchMap { it.refreshState }

    val topBrandsDuration = savedStateHandle.getLiveData(DURATION_KEY_TB, Enums.TimeAgoDuration.Day)
    private val topBrandsPagedItem: LiveData<PagedItem<TopBrandsUI>> = refresh.switchMap {
        topBrandsDuration.map {
            TopBrandsPagedDataSourceFactory.createPagedItem(
                duration = it,
                channelRepository = channelRepository,
            )
        }
    }

    val topBrandsPagedList: LiveData<PagedList<TopBrandsUI>> = topBrandsPagedItem.switchMap { it.pagedList }
    private val topBrandsRefreshState: LiveData<NetworkState> = topBrandsPagedItem.switchMap { it.refreshState }

    /**
     * Emits only once topSoldRefreshState has a value. If brands is LOADING and sold is in any
     * other state, the result is still true.
     */
    val isRefreshing = topBrandsRefreshState.switchMap { topBrandsRefreshState ->
        topSoldRefreshState.map { topSoldRefreshState ->
            topBrandsRefreshState == NetworkState.LOADING || topSoldRefreshState == NetworkState.LOADING
        }
    }

    fun onTopBrandsTimeAgoChanged(timeAgoDuration: Enums.TimeAgoDuration) {
        savedStateHandle[DURATION_KEY_TB] = timeAgoDuration
    }

    fun onTopSoldTimeAgoChanged(timeAgoDuration: Enums.TimeAgoDuration) {
        savedStateHandle[DURATION_KEY_TS] = timeAgoDuration
    }

    fun refresh() {
        // refresh starts with Unit, and LiveData emits even when the same Unit is set again, so
        // each call rebuilds both feeds.
        refresh.value = Unit
    }
}
