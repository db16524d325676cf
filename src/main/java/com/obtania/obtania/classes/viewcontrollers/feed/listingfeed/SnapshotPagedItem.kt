/*
 * Groups a snapshot data source factory with the paged list, network state and refresh state
 * streams a screen observes, and keeps refresh and retry callbacks as private fields.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

data class SnapshotPagedItem<Key, T, Source : SnapshotPageKeyedDataSource<Key, T>>(
        val factory: SnapshotPageKeyedDataSourceFactory<Key, T, Source>,
        val pagedList: LiveData<PagedList<T>>,
        val networkState: LiveData<NetworkState>,
        val refreshState: LiveData<NetworkState>,
        private val refresh: () -> Unit,
        private val retry: () -> Unit
)
