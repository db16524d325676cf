/*
 * Shows one user's storyboard posts in a two-column grid that lives on the home screen's fragment
 * back stack. onViewCreated builds the adapter with its tap and report callbacks, sets up the grid
 * spans, and observes the view model's paged list and refresh state, while pull-to-refresh is
 * forwarded to the view model. The report callback opens a bottom sheet whose row marks the post
 * hidden in Realm and then reports it through NetworkHelper. The companion packs color, back-stack
 * id and user id into a bundle that HomeActivity pushes.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.classes.ext.asObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.ProfileStoryboardsFragmentBinding
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.ui.extensions.popIn
import kotlin.io.use
import kotlinx.coroutines.withContext

class ProfileStoryboardsFragment : BackStackHomeFragment() {
    private val viewModel by viewModels<ProfileStoryboardsViewModel>()
    private lateinit var binding: ProfileStoryboardsFragmentBinding
    /**
     * Assigned in onViewCreated before the span lookup below reads its currentList, so it must not
     * be touched earlier.
     */
    private lateinit var recyclerViewAdapter : ProfileRecyclerViewFragmentAdapter

    override fun getScreenTitle() = asString(R.string.Storyboards)
    override fun getLayoutForFragment() = R.layout.profile_storyboards_fragment
    override fun getActionBarColor() = asColor(R.color.barColorStoryboards)
    /**
     * Returns no resource ids and supplies the action bar color as a one-element color array in
     * the next override instead.
     */
    override fun getSwipeRefreshColorSchemeResources() = null
    override fun getSwipeRefreshColorSchemeColors() = intArrayOf(getActionBarColor())
    override fun highlightColor() = asColor(R.color.barColorStoryboards)
    override fun onRefresh() = viewModel.refresh()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProfileStoryboardsFragmentBinding.bind(view)

        val isLocalUser=viewModel.isLocalUser()
        recyclerViewAdapter = ProfileRecyclerViewFragmentAdapter(
            isLocalUser = isLocalUser,
            actionBarColor = asColor(R.color.barColorProfile, requireContext()),
            smallCoinDrawable = asMutatedSizedDrawable(R.drawable.shiny_gold_coin, 40),
            drawablePadding = 4f.dpToPxInt(),
            onPostSelected = { post ->
                val listingGridPost = post.listing
                if (listingGridPost != null) {
                    // Only posts that carry a listing open item details, keyed by its ids, edition
                    // and the post identifier; tapping any other post does nothing.
                    ItemDetailsActivity.startMe(
                        requireContext(),
                        listingGridPost.obtaniaId,
                        listingGridPost.obtaniaPrintId,
                        listingGridPost.edition,
                        post.identifier
                    )
                }
            },
            onReportPost = { post ->
                reportOrHidePost(post)
            },
            onWishSelected = {

            }
        )


        binding.apply {
            recyclerView.adapter = recyclerViewAdapter
            // Casts the layout manager set on the RecyclerView, so a non-grid manager there throws
            // ClassCastException.
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val spanCount = 2
            layoutManager.spanCount = spanCount

            // Placeholder rows and wishlist posts take the full row width
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With two spans, a NetworkError at position 0 returns 2 and fills its row, while
                // ordinary storyboard posts return 1 and sit two per row; a null list or item
                // falls to the else branch and takes one span.
                override fun getSpanSize(position: Int): Int {
                    val profilePost = recyclerViewAdapter.currentList?.get(position)
                    return when(profilePost) {
                        is ProfilePost.NetworkError -> {
                            layoutManager.spanCount
                        }
                        is ProfilePost.ListingsEmpty -> {
                            layoutManager.spanCount
                        }
                        is ProfilePost.StoryboardsEmpty -> {
                            layoutManager.spanCount
                        }
                        is ProfilePost.WishlistEmpty -> {
                            layoutManager.spanCount
                        }
                        is ProfilePost.WishlistPost -> {
                            layoutManager.spanCount
                        }
                        else -> {
                            1
                        }
                    }
                }
            }


            floatingActionButton.setOnClickListener {
                ShelfieCreatorActivity.startMeAsStoryBoard(requireContext())
            }
            floatingActionButton.popIn()
        }

        // Each emitted paged list replaces the adapter's contents through submitList.
        viewModel.storyboardsPagedList.observe(viewLifecycleOwner) {
            recyclerViewAdapter.submitList(it)
        }

        viewModel.storyboardsRefreshState.observe(viewLifecycleOwner) {
            // The refresh spinner is on only while the state equals LOADING; if either call in the
            // safe-call chain yields null, nothing is updated.
            lifecycleActivity?.asObtaniaBaseRefreshActivity()?.setRefreshing(it == NetworkState.LOADING)
        }
    }

    override fun scrollToTop() {
        // Guards calls that arrive before onViewCreated, since reading an unassigned lateinit
        // binding throws.
        if (this::binding.isInitialized)
            binding.recyclerView.scrollToPosition(0)
    }

    private fun reportOrHidePost(basicPost: BasicPost) {
        val isLocalUser = basicPost.isLocalUsersPost()
        // Branch order matters because ownership is tested first: a local user's listing gives
        // Remove_Listing, a local user's other post gives Delete_Post, and another user's plain
        // post gives Report_Post.
        val deleteRes = when {
            isLocalUser && basicPost.obtaniaPostType == Enums.ObtaniaPostType.LISTING -> R.string.Remove_Listing
            isLocalUser -> R.string.Delete_Post
            basicPost.obtaniaPostType == Enums.ObtaniaPostType.LISTING -> R.string.Report_Listing
            else -> R.string.Report_Post
        }

        BaseBottomSheetDialogFragment.newInstance()
            .addSimpleTextRow(deleteRes, asColor(R.color.declineColor)) {
                // Waits until the fragment is resumed before running, so the work happens only
                // after the sheet is dismissed back to a resumed fragment.
                lifecycleScope.launchWhenResumed {
                    withContext(ObtaniaDispatchers.realm) {
                        // The Realm write runs on the realm dispatcher and use closes the Realm
                        // instance afterwards, even when the transaction throws.
                        RealmManager.getDefaultRealm().use {
                            it.executeTransaction {
                                // The hide flag is set inside the transaction and the post is
                                // written back with copyToRealmOrUpdate, so an existing record
                                // with the same key is updated.
                                basicPost.hide = true
                                it.copyToRealmOrUpdate(basicPost)
                            }
                        }
                    }
                    // Runs only after the local hide has finished, passing whether the post
                    // belonged to the local user to the callback.
                    NetworkHelper.ReportFeedPost(basicPost.identifier, ReportApiCallback(isLocalUser))
                }
            }
            .setDismissAfterClick(true)
            .show(context)
    }

    companion object {
        /**
         * Creates the fragment with no arguments and returns it typed as the base back-stack
         * fragment.
         */
        fun newInstance() : BackStackHomeFragment = ProfileStoryboardsFragment()

        fun newInstance(bundle: Bundle?) = ProfileStoryboardsFragment().apply { arguments = bundle }

        /**
         * The bundle carries the storyboard bar color, the back-stack id and the user whose
         * storyboards are shown.
         */
        fun startFromHomeActivity(homeActivity: HomeActivity, userId: Int) {
            val bundle = Bundle().apply {
                putInt("KEY_ACTION_BAR_COLOR", asColor(R.color.barColorStoryboards, homeActivity))
                // Stores the enum ordinal, so reordering FragmentBackStackIds changes the stored
                // value.
                putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.ProfileStoryboards.ordinal)
                putInt("USER_ID", userId)
            }
            homeActivity.pushFragmentToFragmentBackStack(bundle)
        }
    }
}
