/*
 * Exposes a paged list of one profile's storyboard posts and that list's refresh state. The user
 * id is read from the saved state and compared with the locally stored user id to tell whether the
 * profile is the device owner's. A paged source item is built for each user id the saved state
 * emits, and both public LiveData switch to that same item. This keeps the list and its refresh
 * state from one source.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ProfileData
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.classes.components.repositories.ProfilePostDataSourceFactory
import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.core.prefs.AppPrefs

class ProfileStoryboardsViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val repo = BasicPostRepository()
    private val wishListRepo = WishlistRepository()
    /**
     * A missing id falls back to 0, so the local-user check below compares 0 with the stored local
     * id.
     */
    private val userId = savedStateHandle.get<Int>(USER_ID) ?: 0
    private val localUserId = AppPrefs.getLocalUserId()
    private val isLocalUser = userId == localUserId

    fun isLocalUser() = isLocalUser

    fun getLocalUserId() = localUserId

    /** Storyboards. */

    private val storyboardsResults: LiveData<PagedItem<ProfilePost>>
    val storyboardsPagedList: LiveData<PagedList<ProfilePost>>
    val storyboardsRefreshState: LiveData<NetworkState>

    init {
        val savedHandleUserIdLiveData = savedStateHandle.getLiveData<Int>(USER_ID)
        // The mapping only runs once the saved id is set and an observer is attached, and a new
        // paged item is built each time the id changes.
        storyboardsResults = savedHandleUserIdLiveData.map { userId ->
            ProfilePostDataSourceFactory.createPagedItem(userId, getLocalUserId(), ProfileData.Storyboards, repo, wishListRepo)
        }
        storyboardsPagedList = storyboardsResults.switchMap { it.pagedList }
        storyboardsRefreshState = storyboardsResults.switchMap { it.refreshState }
    }

    fun refresh() {
        // Does nothing until a paged list has been delivered; otherwise it invalidates the current
        // data source so the paging setup can load fresh data.
        storyboardsPagedList.value?.dataSource?.invalidate()
    }

    companion object {
        private const val USER_ID = "USER_ID"
    }
}
