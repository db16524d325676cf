/*
 * Keeps paged user lists (followers, following, users who praised a post, suggested users) taken
 * from the repository, and lets the screen follow, unfollow or unblock a user in them. Each setter
 * replaces one list and makes it the current one. Each action first changes the matching user in
 * the current list so the UI updates at once. It then calls the network and undoes that change and
 * calls networkFailure if the request fails. A setter must run before any action, or the local
 * change is skipped because there is no current list.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import android.app.Application
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPageItem
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.classes.components.repositories.OldUserRepository
import com.obtania.obtania.classes.components.resourcedata.ObtaniaPagedResource
import com.obtania.obtania.classes.components.viewmodels.ObtaniaViewModel
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback

class FollowersAndFollowingViewModel(application: Application) : ObtaniaViewModel(application) {

    private val userRepo = OldUserRepository()

    var followersUserListForUserIdLiveData: ObtaniaSmartPagedNetworkLiveData? = null
        private set
    var followingUserListForUserIdLiveData: ObtaniaSmartPagedNetworkLiveData? = null
        private set
    var praiseUserListForPostIdLiveData: ObtaniaSmartPagedNetworkLiveData? = null
        private set
    var suggestedUsersLiveData: ObtaniaSmartPagedNetworkLiveData? = null
        private set

    /**
     * The list chosen by the most recent setter; follow, unfollow and unblock edit only this list.
     */
    private var currentLiveData: ObtaniaSmartPagedNetworkLiveData? = null


    fun unblockUser(user: User, networkFailure: () -> Unit) {
        changeLiveData(currentLiveData, user) {
            it.isBlocked = false
        }
        NetworkHelper.UnblockUser(user.identifier, object : RefreshFragmentApiCallback<ObtaniaResponse<User>>(null) {
            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                super.onErrorResult(obtaniaResponse)
                // currentLiveData is read when the error arrives, so if a setter ran in the
                // meantime the rollback goes to the newly selected list.
                changeLiveData(currentLiveData, user) {
                    it.isBlocked = true
                }
                networkFailure()
            }
        })
    }

    fun setPostIdOfInterest(postId: Int) {
        praiseUserListForPostIdLiveData = userRepo.getUsersWhoPraisedPost(postId)
        currentLiveData = praiseUserListForPostIdLiveData
    }

    fun setUserIdForFollowers(userId: Int) {
        followersUserListForUserIdLiveData = userRepo.getFollowersUserListForUserId(userId)
        currentLiveData = followersUserListForUserIdLiveData
    }

    fun setUserIdForFollowing(userId: Int) {
        followingUserListForUserIdLiveData = userRepo.getFollowingUserListForUserId(userId)
        currentLiveData = followingUserListForUserIdLiveData
    }

    fun setUserIdForSuggestedUsers() {
        suggestedUsersLiveData = userRepo.getUserSuggestedFollowers()
        currentLiveData = suggestedUsersLiveData
    }

    fun unfollowUser(user: User, networkFailure: () -> Unit) {
        // Saved before the local change so a failed unfollow restores the exact earlier timestamp,
        // not a new one.
        val oldFollowTimestamp = user.timestampLocalUserFollowed
        changeLiveData(currentLiveData, user) {
            it.isLocalUserFollowing = false
            it.timestampLocalUserFollowed = 0
        }
        NetworkHelper.UnfollowUser(user.identifier, object : RemoteUserProfileResultsApiCallback(null) {
            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                super.onErrorResult(obtaniaResponse)
                changeLiveData(currentLiveData, user) {
                    it.isLocalUserFollowing = true
                    it.timestampLocalUserFollowed = oldFollowTimestamp
                }
                networkFailure()
            }
        })
    }

    fun followUser(user: User, networkFailure: () -> Unit) {
        changeLiveData(currentLiveData, user) {
            it.isLocalUserFollowing = true
            // Scales milliseconds by 1000, e.g. 1,700 ms becomes 1,700,000; a failed follow resets
            // it to 0.
            it.timestampLocalUserFollowed = System.currentTimeMillis() * 1000
        }
        NetworkHelper.FollowUser(user.identifier, object : RemoteUserProfileResultsApiCallback(null) {
            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                super.onErrorResult(obtaniaResponse)
                changeLiveData(currentLiveData, user) {
                    it.isLocalUserFollowing = false
                    it.timestampLocalUserFollowed = 0
                }
                networkFailure()
            }
        })
    }

    /**
     * Applies function to every item whose User identifier matches the given user, so duplicate
     * entries all change. Items whose data is not a User are skipped by the safe cast. Does
     * nothing when the list or its current value is null.
     */
    private fun changeLiveData(currentLiveData: ObtaniaSmartPagedNetworkLiveData?, user: User, function: (User) -> Unit) {
        val liveData = currentLiveData?.value ?: return
        liveData.data?.forEach {
            val innerUser = it.data as? User
            if (innerUser?.identifier == user.identifier) {
                function(innerUser)
            }
        }
        // Assigns the edited value back to the list, because editing the users in place does not
        // by itself publish a new value to observers.
        currentLiveData.value = liveData
    }
}
