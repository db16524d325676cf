/*
 * Shows a list of users in a recycler view and lets the local user open a row's profile or change
 * that row's block or follow state. The fragment builds a FollowListAdapter with a tap callback
 * and an action callback, and attaches it to the recycler view. It then observes the view model's
 * refresh state and UI data. Each action calls the view model, copies the returned flag onto the
 * row's user object in place, and redraws only that row. newInstance packs a user id and a
 * FollowList into the arguments bundle.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.SharedRecyclerViewPoolFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.databinding.LoadingLinearRecyclerViewBinding

import kotlinx.coroutines.isActive

/**
 * Bundle keys written by newInstance.
 */
private const val USER_ID_KEY = "USER_ID"
private const val FOLLOW_LIST_KEY = "FOLLOW_LIST"

class FollowListFragment : ObtaniaBaseRefreshFragment() {

    override fun getLayoutForFragment() = R.layout.loading_linear_recycler_view

    override fun onRefresh() {

    }

    internal val viewModel: FollowListViewModel by viewModels()

    /**
     * Assigned in onViewCreated before any callback can fire; the action callbacks read it to find
     * and redraw the changed row.
     */
    internal lateinit var followListAdapter: FollowListAdapter
    private lateinit var binding: LoadingLinearRecyclerViewBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LoadingLinearRecyclerViewBinding.bind(view)

        followListAdapter = FollowListAdapter(onTouch = { followList ->
            if (followList is FollowListUI.FollowListRow) {
                // The local user's own row is ignored, so tapping it neither opens a profile nor
                // triggers an action.
                if (followList.user.identifier != followList.localUserId) {
                    // The profile activity is started only once the fragment is resumed.
                    lifecycleScope.launchWhenResumed {
                        RemoteUserProfileActivity.StartMe(requireContext(), BaseProfileFragment.getLaunchBundle(followList.user.identifier))
                    }
                }
            }
        },
            onActionPressed = { followList ->
                if (followList is FollowListUI.FollowListRow) {
                    if (followList.user.identifier != followList.localUserId) {
                        // Unblocking takes priority over following. For example, a user who is
                        // both blocked and followed gets unblocked rather than unfollowed.
                        if (followList.user.isBlocked) {
                            lifecycleScope.launchWhenResumed {
                                // A null response ends the coroutine and leaves the row unchanged.
                                val response = viewModel.unblockUser(followList.user) ?: return@launchWhenResumed
                                // Skips the update if the coroutine was cancelled while the
                                // request was running.
                                if (isActive) {
                                    followListAdapter.currentList?.run {
                                        // The flag is changed on the same user object the current
                                        // list holds, so the row is redrawn with an explicit
                                        // notifyItemChanged call. If results is null, the flag is
                                        // left as it was.
                                        followList.user.isBlocked = (response.results ?: return@launchWhenResumed).isBlocked
                                        // The index is -1 when the row is no longer in the current
                                        // list, for example after a new list was submitted during
                                        // the request; nothing is redrawn then.
                                        val index = indexOf(followList)
                                        if (index != -1) {
                                            followListAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        } else if (followList.user.isLocalUserFollowing) {
                            lifecycleScope.launchWhenResumed {
                                val response = viewModel.unfollowUser(followList.user) ?: return@launchWhenResumed
                                if (isActive) {
                                    followListAdapter.currentList?.run {
                                        // Takes the follow flag from the server result rather than
                                        // simply flipping it locally.
                                        followList.user.isLocalUserFollowing = (response.results ?: return@launchWhenResumed).isLocalUserFollowing
                                        val index = indexOf(followList)
                                        if (index != -1) {
                                            followListAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        } else {
                            lifecycleScope.launchWhenResumed {
                                val response = viewModel.followUser(followList.user) ?: return@launchWhenResumed
                                if (isActive) {
                                    followListAdapter.currentList?.run {
                                        // Uses the same in-place update as the unfollow branch,
                                        // this time after a follow request.
                                        followList.user.isLocalUserFollowing = (response.results ?: return@launchWhenResumed).isLocalUserFollowing
                                        val index = indexOf(followList)
                                        if (index != -1) {
                                            followListAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })

        binding.recyclerView.adapter = followListAdapter
        (parentFragment as? SharedRecyclerViewPoolFragment)?.run {
            // Sharing the parent's pool lets sibling lists reuse row views; without such a parent,
            // the recycler view keeps its own pool.
            binding.recyclerView.setRecycledViewPool(pool)
        }

        // The progress bar and the loading text are visible only in the LOADING state; every other
        // state hides both.
        viewModel.refreshState.observe(viewLifecycleOwner) { networkState ->
            binding.loadingProgressBar.isVisible = networkState == NetworkState.LOADING
            binding.loadingTextView.isVisible = networkState == NetworkState.LOADING
        }
        // Each emitted list replaces what the adapter shows.
        viewModel.uiData.observe(viewLifecycleOwner) { data ->
            followListAdapter.submitList(data)
        }
    }

    companion object {
        fun newInstance(userId: Int, followList: FollowList): FollowListFragment {
            val fragment = FollowListFragment()
            val bundle = Bundle()
            bundle.putInt(USER_ID_KEY, userId)
            // putSerializable requires FollowList to be Serializable.
            bundle.putSerializable(FOLLOW_LIST_KEY, followList)
            fragment.arguments = bundle
            return fragment
        }
    }

}
