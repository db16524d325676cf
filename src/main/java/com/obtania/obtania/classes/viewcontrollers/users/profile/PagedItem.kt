package com.obtania.obtania.classes.viewcontrollers.users.profile

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * View model data response for a paging helper.
 * @param pagedList the paging list
 * @param networkState the state of the network request to load the list
 * @param refreshState the state of the pull-to-refresh network state
 * @param refresh the refresh function for this list
 * @param retry the retry function for this list
 *
 * The pagedList is the data we want and the rest are utilities to help process the states.
 *
 * The networkState allows us to show a fullscreen loading or error for the initial load.
 * The refreshState shows a loading during pull-to-refresh and lets us signal an
 * error happened when this request was triggered via pull-to-refresh.
 *
 * The refresh is a function that reloads the entire list. This is useful for initiating a
 * pull-to-refresh or any sort of data reset.
 *
 * The retry lets the data source try again after an error.
 *
 */
data class PagedItem<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>,
    val refreshState: LiveData<NetworkState>,
    val refresh: () -> Unit,
    val retry: () -> Unit,
)
