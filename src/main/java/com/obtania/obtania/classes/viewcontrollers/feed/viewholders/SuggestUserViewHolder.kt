/*
 * Binds one suggested-account card in a RecyclerView to a Realm User and keeps it current by
 * registering itself as that user's change listener. Each change goes through onChange, which
 * redraws the profile header, the caption or follower count, and the follow button. The follow
 * button's state decides the action. A blocked user gets an unblock dialog. An unfollowed user
 * gets an optimistic local follow followed by a network call that rolls back on error. Callers
 * should call onUnBind when the row is recycled so that a stale user stops redrawing it.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.ScreenName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.SegmentName
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics.TabName
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.SuggestedUserInterface
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.extensions.passTo
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.ext.localUser
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.utils.RealmUtils
import io.realm.Realm
import io.realm.RealmChangeListener
import java.lang.ref.WeakReference

/**
 * Analytics context (tab, screen, segment) is fixed at construction and sent with every follow
 * event from this holder.
 */
class SuggestUserViewHolder(
    parent: ViewGroup,
    private val tabName: TabName,
    private val screenName: ScreenName,
    private val segmentName: SegmentName?
) : RecyclerView.ViewHolder(R.layout.view_holder_suggested_account_item.inflate(parent)), RealmChangeListener<User> {
    private val cardView: MaterialCardView
    private val profileStandard: ProfileStandard
    private val descriptionTextView: ObtaniaTextView
    private val followButton: MaterialButton

    /**
     * Managed Realm object whose changes drive onChange; stays null when the suggested item has no
     * user.
     */
    private var attachedUser: User? = null
    /**
     * Kept apart from attachedUser so a profile can open from the id alone; 0 means no valid id.
     */
    private var attachUserId = 0
    private var userCaption: String? = null
    /**
     * The per-row color is reused as both the card background and the follow button tint.
     */
    private var positionColor = 0
    /**
     * Held weakly so a recycled holder does not keep the parent screen alive; starts empty, so
     * callbacks are skipped until onBind supplies one.
     */
    private var suggestedUserInterfaceRef = WeakReference<SuggestedUserInterface?>(null)

    init {
        cardView = itemView.findViewById(R.id.card_view_container)
        profileStandard = ProfileStandard(itemView, false)
        descriptionTextView = itemView.findViewById(R.id.description_textview)
        followButton = itemView.findViewById(R.id.user_follow_button)
    }

    fun onBind(
        suggestedItem: SuggestedItem,
        positionColor: Int,
        suggestedUserInterface: SuggestedUserInterface?
    ) {
        suggestedUserInterfaceRef = WeakReference<SuggestedUserInterface?>(suggestedUserInterface)

        // Detach from the previously bound user first, otherwise that user's updates would keep
        // redrawing this reused row.
        attachedUser?.removeChangeListener(this)

        this.positionColor = positionColor
        attachUserId = suggestedItem.userId
        attachedUser = suggestedItem.user
        userCaption = suggestedItem.caption

        cardView.setCardBackgroundColor(positionColor)

        // Reset the button to hidden and inert, so a row whose item has no user never shows a
        // leftover button from an earlier binding.
        followButton.run {
            isEnabled = false
            invisible()
            setOnClickListener(null)
        }

        // Render the current state right away; the listener alone would only redraw on a later
        // change.
        attachedUser?.let {
            it.addChangeListener(this)
            onChange(it)
        }

        cardView.setOnClickListener {
            // Disabling the card swallows repeated taps until the delayed re-enable below runs.
            cardView.isEnabled = false

            // Persist the attached user before opening the profile screen.
            attachedUser?.let { it1 -> it1.passTo { RealmUtils.saveOrUpdateUser(it) } }

            // Only positive ids open a profile, so the default 0 from an item without an id does
            // nothing.
            if (attachUserId > 0)
                RemoteUserProfileActivity.StartMe(
                    it.context,
                    BaseProfileFragment.getLaunchBundle(attachUserId)
                )

            // After 500 ms the card accepts taps again.
            it.postDelayed({
                cardView.isEnabled = true
            }, 500)
        }
    }

    /**
     * Must pair with onBind; without it the last bound user keeps a live listener pointing at this
     * holder.
     */
    fun onUnBind() {
        attachedUser?.removeChangeListener(this)
    }

    override fun onChange(updatedUser: User) {
        profileStandard.updateUser(updatedUser)

        // A non-null caption always wins, even an empty one. With a null caption and 3 followers,
        // the plural string for 3 is shown.
        descriptionTextView.text = userCaption
            ?: R.plurals.numberOf_Followers.asQuantityString(updatedUser.countUserFollowers)

        updateFollowButton(updatedUser)
    }

    /**
     * The branch order matters: a blocked user shows the Blocked state whatever their follow flags
     * are.
     */
    private fun updateFollowButton(user: User) {
        with(followButton) {
            when {
                user.isBlocked -> {
                    val lightGrayTint = R.color.lightGrayColor.asColorStateList()
                    backgroundTintList = lightGrayTint
                    setTextColor(R.color.darkTextColor.asColor())
                    text = R.string.Blocked.asString()
                    strokeColor = lightGrayTint
                    isEnabled = true
                    visible()

                    setOnClickListener {
                        showUnblockUserDialog(it.context, user)
                    }
                }

                // The label depends on whether the other user already follows the local user:
                // "Follow Back" if so, otherwise "Follow".
                user.isLocalUserFollowing.not() -> {
                    val backgroundColor = positionColor
                    val lightTextColor = R.color.lightTextColor.asColor()

                    text = (
                        if (user.isFollowingLocalUser) R.string.Follow_Back else R.string.Follow
                    ).asString()
                    setTextColor(lightTextColor)
                    backgroundTintList = ColorStateList.valueOf(backgroundColor)
                    strokeColor = ColorStateList.valueOf(lightTextColor)
                    isEnabled = true
                    visible()

                    setOnClickListener {
                        // Disable at once so a quick second tap cannot count the follow twice
                        // before Realm redraws the button.
                        isEnabled = false

                        // Update the counts locally first; the API callback reverts them on failure
                        RealmManager.getDefaultRealm().let { innerRealm ->
                            innerRealm.executeTransaction {
                                // Optimistic update: a count of 10 becomes 11 and the follow flag
                                // is set. The local user's following count also rises by one in
                                // the same transaction.
                                user.countUserFollowers = user.countUserFollowers + 1
                                user.isLocalUserFollowing = true
                                innerRealm.copyToRealmOrUpdate(user)

                                AppPrefs.getInstance().localUser?.let { localUser ->
                                    localUser.countUserFollowing = localUser.countUserFollowing + 1
                                    innerRealm.copyToRealmOrUpdate(localUser)
                                }
                            }

                            // The Realm instance is opened per click and closed here after the
                            // transaction commits.
                            innerRealm.close()
                        }

                        // The API call runs only after the local write, so its error path can
                        // revert the changed fields.
                        callFollowUserApi(user)
                        // Tells the parent list about the new follow status, if it is still alive.
                        suggestedUserInterfaceRef.get()
                            ?.onChangeFollowStatus(user.identifier, true)
                    }
                }

                // Following is shown as a disabled, non-clickable pill with a transparent stroke.
                user.isLocalUserFollowing -> {
                    text = R.string.Following.asString()
                    setTextColor(R.color.lightTextColor.asColor())
                    backgroundTintList = ColorStateList.valueOf(positionColor)
                    strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
                    isEnabled = false
                    visible()
                    setOnClickListener(null)

                    isClickable = false
                }

                else -> {
                    isEnabled = false
                    invisible()
                    setOnClickListener(null)
                    isClickable = false
                }
            }
        }
    }

    /**
     * Records which label was tapped; isFollowingLocalUser is not touched by the optimistic write,
     * so the label matches what the user saw.
     */
    private fun callFollowUserApi(user: User) {
        AnalyticsLibraryManager.trackFollowButtonClicked(
            (if (user.isFollowingLocalUser) R.string.Follow_Back else R.string.Follow).asString(),
            tabName, screenName, segmentName
        )

        NetworkHelper.FollowUser(user.identifier, object : RemoteUserProfileResultsApiCallback(null) {
            // On failure, the user's follower count drops by one and the follow flag clears. The
            // change listener then redraws the button back to Follow.
            override fun onErrorCaught() {
                RealmManager.getDefaultRealm().let { innerRealm ->
                    innerRealm.executeTransaction {
                        user.countUserFollowers = user.countUserFollowers - 1
                        user.isLocalUserFollowing = false
                        innerRealm.copyToRealmOrUpdate(user)
                    }

                    innerRealm.close()
                }

                ObtaniaToast.show(
                    R.string.Sorry_something_went_wrong_with_unblocking_username.asString(
                        user.username ?: R.string.A_Spooky_Ghost.asString()
                    )
                )
            }

            override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                // The base callback's handling runs before the success analytics are sent.
                super.onSuccessResult(response)

                AnalyticsLibraryManager.trackFriendRequest(user.identifier, user.username)
                AnalyticsLibraryManager.trackUserIsFollowingCreator(
                    user, tabName, screenName, segmentName
                )
            }
        })
    }

    /**
     * Builds a confirmation dialog; nothing changes until the user accepts.
     */
    private fun showUnblockUserDialog(context: Context, user: User) {
        val dialog = ConfirmationDialog(
            R.string.unblock_dialog_title.asString(user.username),
            R.string.unblock_dialog_description.asString(user.username)
        ).apply {
            setAcceptText(R.string.Unblock_User)
            setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                override fun run() {
                    // The unblock is applied locally first. The listener then redraws the button
                    // as Follow before the server answers.
                    RealmManager.getDefaultRealm().let { innerRealm ->
                        innerRealm.executeTransaction {
                            user.isBlocked = false
                            innerRealm.copyToRealmOrUpdate(user)
                        }

                        innerRealm.close()
                    }

                    // Confirmation is shown and the parent is notified before the network result,
                    // and neither is withdrawn if the request fails.
                    showUnblockedConfirmDialog(context)

                    suggestedUserInterfaceRef.get()
                        ?.onChangeBlockStatus(user.identifier, false)

                    // Sends the unblock request; its error handler below restores the blocked
                    // flag.
                    NetworkHelper.UnblockUser(
                        user.identifier,
                        object : RefreshFragmentApiCallback<ObtaniaResponse<User>>(null) {
                            override fun onErrorCaught() {
                                RealmManager.getDefaultRealm().let { innerRealm ->
                                    innerRealm.executeTransaction {
                                        // Re-blocking locally triggers onChange, which turns the
                                        // button back into the Blocked state.
                                        user.isBlocked = true
                                        innerRealm.copyToRealmOrUpdate(user)
                                    }

                                    innerRealm.close()
                                }

                                ObtaniaToast.show(
                                    R.string.Sorry_something_went_wrong_with_unblocking_username.asString(
                                        user.username ?: R.string.A_Spooky_Ghost.asString()
                                    )
                                )
                            }
                        })
                }

            })
        }

        dialog.show(context)
    }

    /**
     * A single-button notice with no callback; it only closes.
     */
    private fun showUnblockedConfirmDialog(context: Context) {
        SingleButtonDialog(R.string.User_has_been_unblocked.asString(), null).apply {
            setAcceptText(R.string.OK)
            show(context)
        }
    }

    /**
     * Factory that forwards its arguments to the constructor unchanged.
     */
    companion object {
        fun newInstance(
            parent: ViewGroup,
            tabName: TabName,
            screenName: ScreenName,
            segmentName: SegmentName?
        ) = SuggestUserViewHolder(parent, tabName, screenName, segmentName)
    }
}
