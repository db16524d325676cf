/*
 * Abstract page-keyed paging source that keeps a caller-supplied snapshot list and exposes
 * LiveData streams for network state, both general and initial-load.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

abstract class SnapshotPageKeyedDataSource<Key, T>(val currentSnapshot: MutableList<T>) : PageKeyedDataSource<Key, T>()
{
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()
}
