package com.obtania.obtania.classes.viewcontrollers.users.profile

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter that creates a `ProfileRecyclerViewFragment` for each of the three profile tabs
 */
class ProfileFragmentStateAdapter(
    fragment: Fragment,
    private val userId: Int,
    private val isLocalUser: Boolean
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment =
        ProfileRecyclerViewFragment.newInstance(
            position = position,
            userId = userId,
            isLocalUser = isLocalUser
        )

    /**
     * Fixed at three tabs; createFragment receives positions 0 to 2, which the view model maps to
     * its three data sets.
     */
    override fun getItemCount() = 3
}
