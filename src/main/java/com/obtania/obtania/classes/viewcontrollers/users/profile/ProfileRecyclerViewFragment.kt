/*
 * Shows one tab of a user's profile as a two-column grid of posts, fed by a fragment-scoped view
 * model and coordinated with the parent fragment's profile view model. Data from the child view
 * model goes straight into the adapter, its refresh state drives the host activity's refresh
 * indicator, and each parent refresh event asks the child to reload. Tapping a listing opens a
 * details screen through a result launcher, and a post returned from that screen replaces the
 * matching listing row in place. Removing or reporting a post marks it hidden in Realm first and
 * then sends a report request.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.BasicPostContract
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.classes.components.viewmodels.ProfileViewModel
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.SharedRecyclerViewPoolFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.GridRecyclerViewBinding
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimer
import kotlinx.coroutines.withContext

class ProfileRecyclerViewFragment : Fragment() {
    private lateinit var binding: GridRecyclerViewBinding
    /**
     * Assigned in onViewCreated; the result callback and the span lookup both read it, so neither
     * may run before the view exists.
     */
    lateinit var recyclerViewAdapter: ProfileRecyclerViewFragmentAdapter
    /**
     * Built in onViewCreated from the fragment's lifecycleScope and the recycler view, so it
     * exists only once a view has been created.
     */
    private var countDownTimerManager: ObtaniaCountDownTimer? = null

    /**
     * Shared with the parent fragment; it supplies the local-user flag given to the adapter and
     * the refresh events observed below.
     */
    private val parentViewModel: ProfileViewModel by parentFragmentViewModels()
    private val viewModel: ProfileFragmentStateAdapterViewModel by viewModels()

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API requires launchers to be
        // registered before the fragment is started; a null result means nothing came back and is
        // ignored.
        activityLauncher = registerForActivityResult(BasicPostContract()) {
            if (it != null) {
                // Swap the returned post into the matching listing row
                lifecycleScope.launchWhenResumed {
                    val list = recyclerViewAdapter.currentList
                    if (list != null) {
                        // Linear scan that stops at the first listing whose identifier matches;
                        // idx stays -1 if the list no longer holds that post, and then nothing is
                        // changed.
                        var idx = -1
                        for (i in list.indices) {
                            val post = list[i]
                            if (post is ProfilePost.ListingPost && post.basicPost.identifier == it.identifier) {
                                idx = i
                                break
                            }
                        }
                        if (idx != -1) {
                            (list[idx] as ProfilePost.ListingPost).basicPost = it
                            // The list is mutated in place rather than resubmitted, so the adapter
                            // is told directly to rebind just that row.
                            recyclerViewAdapter.notifyItemChanged(idx)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GridRecyclerViewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onPostSelected skips posts without a listing; passing the post identifier to the details
        // screen lets the returned post be matched back to its row in onCreate.
        recyclerViewAdapter = ProfileRecyclerViewFragmentAdapter(
            isLocalUser = parentViewModel.isLocalUser,
            actionBarColor = R.color.barColorProfile.asColor(requireContext()),
            smallCoinDrawable = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(40),
            drawablePadding = 4F.dpToPxInt(),
            onPostSelected = {
                val post = it.listing ?: return@ProfileRecyclerViewFragmentAdapter
                ItemDetailsActivity.startMeWithLauncher(
                    context = requireContext(),
                    activityLauncher = activityLauncher,
                    obtaniaId = post.obtaniaId,
                    printId = post.obtaniaPrintId,
                    edition = post.edition,
                    basicPostId = it.identifier
                )
            },
            onReportPost = {
                reportOrHidePost(it)
            },
            onWishSelected = {
                ItemDetailsActivity.startMe(requireContext(), it.obtaniaId)
            })

        with(binding.recyclerView) {
            adapter = recyclerViewAdapter

            with(layoutManager as GridLayoutManager) {
                // With two columns, a span of spanCount makes a row full width, while ordinary
                // posts take one column each; for example, two listings share a row but a wishlist
                // post fills one.
                spanCount = 2
                // Empty states, errors and wishlist rows take the full width
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // A null current list falls back to a single-column span.
                        val item = recyclerViewAdapter.currentList?.get(position) ?: return 1
                        return when (item) {
                            is ProfilePost.NetworkError -> spanCount
                            is ProfilePost.ListingsEmpty -> spanCount
                            is ProfilePost.StoryboardsEmpty -> spanCount
                            is ProfilePost.WishlistEmpty -> spanCount
                            is ProfilePost.WishlistPost -> spanCount
                            else -> 1
                        }
                    }
                }
            }

            (parentFragment as? SharedRecyclerViewPoolFragment)?.let {
                // Only when the parent fragment is a SharedRecyclerViewPoolFragment is its view
                // pool used, letting sibling tabs reuse view holders.
                setRecycledViewPool(it.pool)
            }

            countDownTimerManager = ObtaniaCountDownTimer(lifecycleScope, this)
        }

        viewModel.getRefreshState().observe(viewLifecycleOwner, {
            // Only LOADING shows the refresh indicator; every other state hides it.
            activity?.asObtaniaBaseRefreshActivity()?.setRefreshing(it == NetworkState.LOADING)
        })

        viewModel.getData().observe(viewLifecycleOwner) {
            recyclerViewAdapter.submitList(it)
        }

        parentViewModel.refreshEvent.observe(viewLifecycleOwner) {
            viewModel.onRefresh()
        }
    }

    /**
     * Offers a single bottom-sheet action whose label depends on ownership and post type, and
     * whose effect is the same in every case: hide locally, then report.
     */
    private fun reportOrHidePost(basicPost: BasicPost) {
        val isLocalUsersPost = basicPost.isLocalUsersPost()

        // Own listing gives Remove Listing, own non-listing post gives Delete Post, another user's
        // listing gives Report Listing, and anything else gives Report Post.
        val stringResId = if (isLocalUsersPost && basicPost.obtaniaPostType == ObtaniaPostType.LISTING)
            R.string.Remove_Listing else if (isLocalUsersPost)
            R.string.Delete_Post else if (basicPost.obtaniaPostType == ObtaniaPostType.LISTING)
            R.string.Report_Listing else R.string.Report_Post

        BaseBottomSheetDialogFragment.newInstance().addSimpleTextRow(stringResId, R.color.declineColor.asColor()) {
                lifecycleScope.launchWhenResumed {
                    // The hide flag is set inside a transaction on the Realm dispatcher, and use
                    // closes the Realm instance once the write finishes.
                    withContext(ObtaniaDispatchers.Realm) {
                        RealmManager.getDefaultRealm().use {
                            it.executeTransaction { transactionRealm ->
                                basicPost.hide = true
                                transactionRealm.copyToRealmOrUpdate(basicPost)
                            }
                        }
                    }

                    // Sent only after the local write completes; the callback is told whether the
                    // post belonged to the local user.
                    NetworkHelper.ReportFeedPost(basicPost.identifier, ReportApiCallback(isLocalUsersPost))
                }
            }
            .setDismissAfterClick(true)
            .show(context)
    }

    companion object {
        /**
         * Packs the tab position, user id and local-user flag into the fragment's arguments under
         * the string keys below.
         */
        fun newInstance(position: Int, userId: Int, isLocalUser: Boolean): ProfileRecyclerViewFragment {
            val args = Bundle()
            args.putInt("POSITION", position)
            args.putInt("USER_ID", userId)
            args.putBoolean("IS_LOCAL_USER", isLocalUser)

            val fragment = ProfileRecyclerViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
