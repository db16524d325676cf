/*
 * Fills a profile screen's statistics row from a User and sends taps on each stat to a
 * ProfileInterface, which opens the matching screen. The constructor sets visibility once: for the
 * local user the whole statistics block is hidden, otherwise the items stat is shown. onBind
 * writes comma-formatted counts and sets click listeners, and can be called again with fresh user
 * data. The block check runs last so its dashes overwrite the follower and following counts
 * written just before.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.databinding.FragmentProfileBinding
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class ProfileStatisticsHelper(
    private val binding: FragmentProfileBinding,
    private val profileInterface: ProfileInterface,
    private val isLocalUser: Boolean
) {
    private val context = binding.activityRoot.context

    init {
        // When viewing the local user's own profile, hide the statistics; otherwise show the items stats part
        if (isLocalUser) {
            binding.userStatistics.root.gone()
        }else {
            binding.userStatistics.userItemsStats.visible()
        }
    }

    fun onBind(user: User) {

        // Show user items stats
        if (!isLocalUser) {
            // The items count and its listener are set only for other users, matching the
            // visibility chosen in init.
            binding.userStatistics.userItemsTextView.text =
                user.countPrints.asCommaString()

            binding.userStatistics.userItemsStats.setOnClickListener {
                profileInterface.startItemScreen(it.context, user.identifier)
            }
        }

        // Show followers stats
        binding.userStatistics.userFollowersTextView.text =
            user.countUserFollowers.asCommaString()

        binding.userStatistics.userFollowersStats.setOnClickListener {
            profileInterface.startFollowersScreen(it.context, user.identifier)
        }

        // Show users following stats
        binding.userStatistics.userFollowingTextView.text =
            user.countUserFollowing.asCommaString()

        binding.userStatistics.userFollowingStats.setOnClickListener {
            profileInterface.startFollowingScreen(it.context, user.identifier)
        }

        // Handle the current block state
        if (user.isBlocked || user.isBlockingLocalUser) {
            // Dashes replace the counts written above, but the follower and following click
            // listeners stay attached.
            binding.userStatistics.userFollowersTextView.text = "-"
            binding.userStatistics.userFollowingTextView.text = "-"
        }
    }
}
