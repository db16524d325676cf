/*
 * Binds one user row in the following, followers, suggested and praise lists: profile block,
 * follow date, follower count and an action button whose label, colours and tap action depend on
 * how the user relates to the local user. onBind fills the views, registers a Realm change
 * listener on managed users and builds the button. A button tap writes the new follow state to
 * Realm, rebinds the row, reports it through SearchableUserListInterface and logs analytics. The
 * change listener rebinds with the last caption, so the row follows later Realm updates until
 * onUnBind detaches it.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asElapsedTimeStringSince
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.ifManaged
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import io.realm.RealmChangeListener

/**
 * The mode decides what tapping the row opens; the tab, screen and segment names are used only for
 * the follow button analytics.
 */
class FollowingFollowersSuggestedPraiseViewHolder(parent: ViewGroup, private val listener: SearchableUserListInterface, private val mode: BaseFollowUserAdapter.Mode, private val tabName: NavigationAttributeAnalytics.TabName, private val screenName: NavigationAttributeAnalytics.ScreenName, private val segmentName: NavigationAttributeAnalytics.SegmentName?) : RecyclerView.ViewHolder(R.layout.item_user_follow_row.inflate(parent)) {
    private val profileStandard: ProfileStandard
    private val dateTextView: ObtaniaTextView
    private val followersCountTextView: ObtaniaTextView
    private val followButton: MaterialButton

    /**
     * User whose change listener is registered; onUnBind needs it to detach that same listener.
     */
    private var attachedUser: User? = null
    /**
     * Last custom follower caption, kept so rebinds from the change listener or a button tap show
     * the same caption instead of the plural count.
     */
    private var caption: String? = null
    private val userRealmChangeListener: RealmChangeListener<User> = RealmChangeListener{ element: User ->
        onBind(element, caption)
    }

    init {
        profileStandard = ProfileStandard(itemView)
        dateTextView = itemView.findViewById(R.id.date_textview)
        followersCountTextView = itemView.findViewById(R.id.followers_count_textview)
        followButton = itemView.findViewById(R.id.action_button)
    }

    private fun getPrettyTimestampForWhenLocalUserStartedFollowingUser(user: User): String {
        // Empty unless the local user follows and the stored timestamp is non-negative; after an
        // unfollow the timestamp is 0 but the following flag is false, so the date clears.
        return if (user.isLocalUserFollowing && user.timestampLocalUserFollowed >= 0) {
            user.timestampLocalUserFollowed.asElapsedTimeStringSince()
        } else ""
    }

    private fun setupButton(user: User) {
        val buttonText: String
        val textColor: Int
        val backgroundColor: Int
        val strokeColor: Int
        var onClickListener: View.OnClickListener? = null
        // Branch order sets priority: the local user's own row always shows Me, and a blocked user
        // shows Unblock even if still marked as followed.
        if (user.identifier == AppPrefs.getLocalUserId()) {
            buttonText = R.string.Me.asString()
            textColor = R.color.white_100_100.asColor()
            strokeColor = android.R.color.transparent.asColor()
            backgroundColor = R.color.darkPurple.asColor()
            // A no-op listener replaces any action left from an earlier binding of this recycled
            // row, so tapping Me does nothing.
            onClickListener = View.OnClickListener {}
        } else if (user.isBlocked) {
            buttonText = R.string.Unblock.asString()
            textColor = R.color.gray_100_50.asColor()
            strokeColor = R.color.gray_100_50.asColor()
            backgroundColor = R.color.black_100_20.asColor()
            onClickListener = View.OnClickListener {
                // Only notifies the listener; the blocked flag is not changed here, so the row
                // changes only when the user object changes or is rebound.
                listener.onUnblockUser(user, getAdapterPosition())
            }
        } else if (user.isLocalUserFollowing) {
            buttonText = R.string.Following.asString()
            textColor = R.color.darkPurple.asColor()
            strokeColor = R.color.darkPurple.asColor()
            backgroundColor = R.color.white_100_100.asColor()
            onClickListener = View.OnClickListener {
                // Realm requires managed objects to be changed inside a write transaction; the
                // follower count drops by one, e.g. 10 becomes 9, along with clearing the follow
                // flag and timestamp.
                val realm = RealmManager.getDefaultRealm()
                realm.beginTransaction()
                user.timestampLocalUserFollowed = 0L
                user.isLocalUserFollowing = false
                user.countUserFollowers = user.countUserFollowers - 1
                realm.copyToRealmOrUpdate(user)
                realm.commitTransaction()
                realm.close()
                // Rebinding right after the commit flips the button to Follow without waiting for
                // the change listener; the listener then gets the current adapter position.
                onBind(user, caption)
                listener.onUnfollowUser(user, getAdapterPosition())
                // Analytics records the label Unfollow, not the Following text shown on the
                // button.
                AnalyticsLibraryManager.trackFollowButtonClicked(
                    R.string.Unfollow.asString(),
                    tabName,
                    screenName,
                    segmentName
                )
            }
        } else {
            buttonText = if (user.isFollowingLocalUser) {
                R.string.Follow_Back.asString()
            } else {
                R.string.Follow.asString()
            }
            textColor = R.color.white_100_100.asColor()
            strokeColor = android.R.color.transparent.asColor()
            backgroundColor = R.color.darkPurple.asColor()
            onClickListener = View.OnClickListener {
                // Mirrors the unfollow path: set the flag and timestamp, raise the count by one,
                // persist, rebind, then notify.
                val realm = RealmManager.getDefaultRealm()
                realm.beginTransaction()
                user.timestampLocalUserFollowed = System.currentTimeMillis() * 1000
                user.isLocalUserFollowing = true
                user.countUserFollowers = user.countUserFollowers + 1
                realm.copyToRealmOrUpdate(user)
                realm.commitTransaction()
                realm.close()
                onBind(user, caption)
                listener.onFollowUser(user, getAdapterPosition())
                // buttonText is Follow or Follow Back here, so analytics can tell the two apart.
                AnalyticsLibraryManager.trackFollowButtonClicked(
                    buttonText,
                    tabName,
                    screenName,
                    segmentName
                )
            }
        }
        followButton.text = buttonText
        followButton.setTextColor(textColor)
        // The ripple reuses the text colour so the press highlight matches each state.
        followButton.rippleColor = ColorStateList.valueOf(textColor)
        followButton.strokeColor = ColorStateList.valueOf(strokeColor)
        followButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        followButton.setOnClickListener(onClickListener)
    }

    fun onBind(user: User, customFollowersCountText: String? = null) {
        caption = customFollowersCountText
        profileStandard.updateUser(user)
        dateTextView.setText(getPrettyTimestampForWhenLocalUserStartedFollowingUser(user))
        // A custom caption replaces the pluralised follower count entirely.
        val followersCountText = customFollowersCountText ?: R.plurals.numberOf_Followers.asQuantityString(R.string.no_followers, user.countUserFollowers)
        followersCountTextView.text = followersCountText
        // Row tap opens the remote profile in NORMAL mode or a chat with the user in
        // STARTED_FOR_CHAT mode; any other mode leaves the tap without effect.
        itemView.setOnClickListener { v: View ->
            when (mode) {
                BaseFollowUserAdapter.Mode.NORMAL -> RemoteUserProfileActivity.StartMe(
                    v.context,
                    BaseProfileFragment.getLaunchBundle(user.identifier)
                )
                BaseFollowUserAdapter.Mode.STARTED_FOR_CHAT -> ChatActivity.StartMe(v.context, user)
                else -> {}
            }
        }
        attachedUser = user
        // Only Realm-managed users get the listener; a row for an unmanaged user will not refresh
        // from Realm changes.
        user.ifManaged()?.addChangeListener(userRealmChangeListener)
        setupButton(user)
    }

    fun onUnBind() {
        // Meant to run when the row is recycled, so the listener stops rebinding this row for a
        // user it no longer shows.
        attachedUser?.ifManaged()?.removeChangeListener(userRealmChangeListener)
        attachedUser = null
    }
}
