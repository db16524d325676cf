/*
 * Binds one user row of a follow list and sends taps on the row or on its action button to
 * callbacks given at creation. The bound row is kept in a field so the click listeners, set once,
 * always report the latest bound item. On each bind it fills the avatar, the name, a duration
 * label and the follower count, then picks the action button's title and colors from the user's
 * state relative to the local user.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.content.res.ColorStateList
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.formatTimeDuration
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.ItemUserFollowRowBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadUserCircleCropImage

class FollowListViewHolder(
    private val binding: ItemUserFollowRowBinding,
    onItemPressed: (FollowListUI) -> Unit,
    onActionPressed: (FollowListUI) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup, onItemPressed: (FollowListUI) -> Unit, onActionPressed: (FollowListUI) -> Unit): FollowListViewHolder {
            return FollowListViewHolder(
                ItemUserFollowRowBinding.inflate(
                    parent.layoutInflater, parent, false
                ),
                onItemPressed,
                onActionPressed
            )
        }
    }


    /**
     * Stays null until a FollowListRow is bound, so taps before then do nothing.
     */
    private var currentItem: FollowListUI.FollowListRow? = null

    /**
     * Listeners are set once per holder rather than per bind, and read currentItem at tap time so
     * a recycled holder reports the row it now shows.
     */
    init {
        binding.root.setOnClickListener { currentItem?.let(onItemPressed) }
        binding.actionButton.setOnClickListener { currentItem?.let(onActionPressed) }

    }

    fun onBind(item: FollowListUI) {
        when (item) {
            is FollowListUI.FollowListRow -> {
                currentItem = item
                val user = item.user
                binding.apply {
                    userAvatarImageView.loadUserCircleCropImage(user)
                    // The name label compares against the id carried by the row, while the button
                    // below compares against AppPrefs.getLocalUserId(); the two can disagree if they
                    // differ.
                    userNameTextView.text = when (user.identifier == item.localUserId) {
                        true -> R.string.Me.asString(context)
                        false -> user.username
                    }

                    // Assigning an empty string in the else branch clears text left behind when
                    // this holder shows a different user.
                    dateTextview.text = when (user.isFollowingLocalUser || user.timestampLocalUserFollowed > 0L) {
                        true -> (System.currentTimeMillis() - user.timestampLocalUserFollowed / 1000)
                            .formatTimeDuration(context, false)
                        else -> ""
                    }

                    followersCountTextview.text = R.plurals.numberOf_Followers
                        .asQuantityString(R.string.no_followers, user.countUserFollowers)


                    // These are declared without values, so Kotlin makes every branch below assign
                    // all four before actionButton reads them.
                    val title: String
                    val textColor: Int
                    val strokeTint: Int
                    val backgroundTint: Int
                    // The branches are checked in priority order: the local user always gets the
                    // "Me" style, even if blocked; a blocked user gets the gray unblock style
                    // whatever the follow flags say; only after that do the follow flags matter.
                    if (user.identifier == AppPrefs.getLocalUserId()) {
                        //local user
                        title = R.string.Me.asString(context)
                        textColor = R.color.white_100_100.asColor(context)
                        strokeTint = android.R.color.transparent.asColor(context)
                        backgroundTint = R.color.darkPurple.asColor(context)

                    } else if (user.isBlocked) {
                        title = R.string.Unblock.asString(context)
                        textColor = R.color.gray_100_50.asColor(context)
                        strokeTint = R.color.gray_100_50.asColor(context)
                        backgroundTint = R.color.black_100_20.asColor(context)
                    } else {
                        if (user.isLocalUserFollowing) {
                            title = R.string.Following.asString(context)
                            textColor = R.color.darkPurple.asColor(context)
                            strokeTint = R.color.darkPurple.asColor(context)
                            backgroundTint = R.color.white_100_100.asColor(context)

                        } else {
                            //not following
                            val buttonTitle = when (user.isFollowingLocalUser) {
                                true -> R.string.Follow_Back
                                false -> R.string.Follow
                            }

                            title = buttonTitle.asString(context)
                            textColor = R.color.white_100_100.asColor(context)
                            strokeTint = android.R.color.transparent.asColor(context)
                            backgroundTint = R.color.darkPurple.asColor(context)

                        }
                    }


                    actionButton.apply {
                        text = title
                        setTextColor(textColor)
                        // The ripple reuses the text color, so on the gray unblock button the
                        // ripple is gray and on the filled buttons it is white.
                        rippleColor = ColorStateList.valueOf(textColor)
                        strokeColor = ColorStateList.valueOf(strokeTint)
                        backgroundTintList = ColorStateList.valueOf(backgroundTint)
                    }

                }
            }
            is FollowListUI.NetworkErrorRow -> {}
            is FollowListUI.EmptyResults -> {

            }
        }
    }
}
