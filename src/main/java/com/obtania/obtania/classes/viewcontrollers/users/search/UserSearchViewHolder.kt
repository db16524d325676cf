/*
 * Binds one UserRow to the user row layout, showing the avatar, name and follower count. Clicks on
 * the row and on nextImageView pass the last bound row to the callbacks given at construction. The
 * local user's own row reads as Me and hides the action button.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search

import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemUserRowBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadUserCircleCropImage

class UserSearchViewHolder(
    private val binding: ItemUserRowBinding,
    onItemPressed: ((UserSearchUI) -> Unit),
    onActionPressed: ((UserSearchUI) -> Unit),
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until a UserRow is bound, so clicks before the first bind do nothing.
     */
    private var currentItem: UserSearchUI.UserRow? = null

    init {
        binding.root.setOnClickListener {
            currentItem?.let(onItemPressed)
        }

        binding.nextImageView.setOnClickListener {
            currentItem?.let(onActionPressed)
        }
    }

    fun onBind(item: UserSearchUI?) {
        // Any other variant, or null, returns early and leaves the earlier row, its views and its
        // click target unchanged.
        if (item !is UserSearchUI.UserRow) return
        currentItem = item

        val user = item.user
        binding.userAvatarImageView.loadUserCircleCropImage(user)

        // localUserId comes with each row, so the same holder can show Me for one row and a
        // username for the next.
        binding.userNameTextView.text = if (user.identifier == item.localUserId) {
            R.string.Me.asString(context)
        } else {
            user.username
        }

        binding.followersCountTextview.text = R.plurals.numberOf_Followers.asQuantityString(
            R.string.no_followers,
            user.countUserFollowers
        )

        // the action button is hidden on the local user's own row
        binding.nextImageView.isVisible = user.identifier != item.localUserId
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onItemPressed: ((UserSearchUI) -> Unit),
            onActionPressed: ((UserSearchUI) -> Unit),
        ): UserSearchViewHolder {
            val binding = ItemUserRowBinding
                .inflate(parent.layoutInflater, parent, false)
            return UserSearchViewHolder(binding, onItemPressed, onActionPressed)
        }
    }
}
