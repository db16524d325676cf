/*
 * Turns debounced search text into paged user results. onTextChanged writes the term into
 * SavedStateHandle after a delay. The saved LiveData maps each term to a new PagedItem, and
 * isRefreshing and data switch to that item's refresh state and page list. Because the term lives
 * in the saved state, it is kept across process recreation.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.datasource.UserSearchDataSourceFactory
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchUserViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private var lastJob: Job? = null

    private val userRepository = UserRepository()
    /**
     * Starts as an empty string, so a PagedItem for "" is built as soon as the results are first
     * observed.
     */
    private val searchTerm = savedStateHandle.getLiveData(LAST_SEARCH, "")

    private val pagedItem: LiveData<PagedItem<UserSearchUI>> = searchTerm.map {
        UserSearchDataSourceFactory.createPagedItem(it, userRepository)
    }

    /**
     * Both switchMaps read the same pagedItem, so the state and the list always belong to the same
     * search.
     */
    val isRefreshing: LiveData<NetworkState> = pagedItem.switchMap { it.refreshState }
    val data: LiveData<PagedList<UserSearchUI>> = pagedItem.switchMap { it.pagedList }

    fun onTextChanged(text: String) {
        // Example: if "abcd" and then "abcde" arrive within 500 ms, the second call cancels the
        // first job during its delay, waits for it to end, and then waits 500 ms, so only "abcde"
        // is stored.
        val job = lastJob
        lastJob = viewModelScope.launch {
            // Debounce: cancel the pending search and wait before storing the new term
            job?.cancelAndJoin()
            delay(500)
            savedStateHandle.set(LAST_SEARCH, text)
        }
    }

    companion object {
        private const val LAST_SEARCH = "LAST_SEARCH"
    }
}
