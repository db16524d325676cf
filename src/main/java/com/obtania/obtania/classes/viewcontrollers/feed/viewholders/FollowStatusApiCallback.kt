/*
 * Handles the follow request for one user shown in a BasicPostViewHolder. On error it undoes the
 * locally stored follow in Realm by removing one follower and clearing the following flag. It then
 * shows a toast and redraws the follow button if the holder still shows that user. On success it
 * records analytics events.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback

/**
 * Handles the result of following a user; on error, reverts the locally stored follow state.
 */
class FollowStatusApiCallback internal constructor(private val user: User, private val holder: BasicPostViewHolder) :
    RemoteUserProfileResultsApiCallback(null) {
    override fun onErrorCaught() {
        val realm = RealmManager.getDefaultRealm()
        realm.executeTransaction {
            user.countUserFollowers = user.countUserFollowers - 1
            user.isLocalUserFollowing = false
            realm.copyToRealmOrUpdate(user)
        }
        realm.close()
        val userName = user.username ?: "user"
        ObtaniaToast.show(R.string.Sorry_something_went_wrong_with_following_username.asString(userName))
        // Holders are recycled, so the button is redrawn only when the holder is still attached to
        // this same user.
        if (holder.attachedUser == user) {
            holder.onBindFollowButton(user)
        }
    }

    override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults?>) {
        super.onSuccessResult(response)
        AnalyticsLibraryManager.trackFriendRequest(user.identifier, user.username)
        val results = response.results
        // The creator-follow event fires only when the response confirms the local user now
        // follows; a null results object skips it.
        if (results?.isLocalUserFollowing == true) {
            AnalyticsLibraryManager.trackUserIsFollowingCreator(user, holder.tabName, holder.screenName, holder.segmentName)
        }
    }
}
