/*
 * Groups what a paged checklist list exposes: its data source factory, a LiveData PagedList of T,
 * counts, separate network and refresh states, and private refresh and retry callbacks.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.data.ChecklistCounts

data class ChecklistPagedItem<T>(
    val factory: ChecklistItemDataSourceFactory,
    val pagedList: LiveData<PagedList<T>>,
    val counts: LiveData<ChecklistCounts>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    private val refresh: () -> Unit,
    private val retry: () -> Unit
)
