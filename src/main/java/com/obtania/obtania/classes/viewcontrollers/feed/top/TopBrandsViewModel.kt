/*
 * Serves a paged list of top brands for a chosen time window, plus a flag that is true while that
 * list is loading. The chosen duration is kept in the SavedStateHandle, so it is restored when the
 * ViewModel is recreated with saved state. A refresh or a duration change builds a new PagedItem
 * through the factory. Its pagedList and refreshState are then flattened out with switchMap so
 * observers always follow the newest item.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.enums.Enums.TimeAgoDuration

class TopBrandsViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val channelRepository: ChannelRepository = ChannelRepository()

    private val refresh = MutableLiveData(Unit)

    /**
     * Defaults to Day when nothing is saved; onTopSoldTimeAgoChanged writes the same key, which
     * makes this LiveData emit the new value.
     */
    val topBrandsDuration = savedStateHandle.getLiveData<TimeAgoDuration>(DUR_KEY, TimeAgoDuration.Day)

    /**
     * Setting refresh restarts the inner map, so a fresh PagedItem is built even when the duration
     * is unchanged; a duration change alone also builds one.
     */
    private val topSoldPagedItem: LiveData<PagedItem<TopBrandsUI>> =
        refresh.switchMap {
            topBrandsDuration.map { duration ->
                TopBrandsPagedDataSourceFactory.createPagedItem(
                    duration,
                    channelRepository
                )
            }
        }

    val topBrandsPagedList: LiveData<PagedList<TopBrandsUI>> = topSoldPagedItem.switchMap { it.pagedList }
    private val topBrandsRefreshState: LiveData<NetworkState> = topSoldPagedItem.switchMap { it.refreshState }

    /**
     * True only while the current item reports LOADING; every other state, errors included, reads
     * as not refreshing.
     */
    val isRefreshing: LiveData<Boolean> = topBrandsRefreshState.map { it == NetworkState.LOADING }

    fun onTopSoldTimeAgoChanged(timeAgoDuration: TimeAgoDuration) {
        savedStateHandle.set(DUR_KEY, timeAgoDuration)
    }

    fun refresh() {
        refresh.value = Unit
    }

    companion object {
        private const val DUR_KEY = "DUR_KEY_TS"
    }
}
