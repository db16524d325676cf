/*
 * Holds the paged follow list for one user and the follow, unfollow and unblock actions the screen
 * calls. The user id and the follow list kind come from the saved state, so they survive process
 * recreation. Each new follow list value builds a new paged source through the factory, and both
 * the page data and the refresh state switch to that source together.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.User

class FollowListViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val userRepository = UserRepository()

    /**
     * If "USER_ID" is missing from the saved state, -1 is passed on to the factory.
     */
    val userId = savedStateHandle.get<Int?>("USER_ID") ?: -1

    private val followList: MutableLiveData<FollowList> = savedStateHandle.getLiveData<FollowList>("FOLLOW_LIST")

    /**
     * Writing a new value under "FOLLOW_LIST" builds a new PagedItem, which drops the earlier
     * paging source.
     */
    private val pagedList: LiveData<PagedItem<FollowListUI>> = followList.map { FollowPagedDataSourceFactory.createPagedItem(userId, it, userRepository) }
    val uiData: LiveData<PagedList<FollowListUI>> = pagedList.switchMap { it.pagedList }
    val refreshState: LiveData<NetworkState> = pagedList.switchMap { it.refreshState }


    /**
     * These calls go straight to the repository with only the user's identifier, and the results
     * come back unchanged for the caller to check.
     */
    suspend fun followUser(user: User): ObtaniaResponse<RemoteUserProfileResults?>? = userRepository.followUser(user.identifier)
    suspend fun unfollowUser(user: User): ObtaniaResponse<RemoteUserProfileResults?>? = userRepository.unfollowUser(user.identifier)
    suspend fun unblockUser(user: User): ObtaniaResponse<User?>? = userRepository.unblockUser(user.identifier)
}
