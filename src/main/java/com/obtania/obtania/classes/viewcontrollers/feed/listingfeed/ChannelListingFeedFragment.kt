/*
 * Shows a paged feed of listings for one channel, on top of the shared listings feed base class,
 * which calls back here for the adapter, view model and feed data. The channel in the companion
 * object drives the feed query, the sort/filter limit set on each resume, and the toolbar colors,
 * filter bar colors and title set once the view exists. Tapping a post opens item details for its
 * listing. The second adapter callback opens a sheet that hides the post in Realm and then reports
 * it to the server.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.smartpaging.SmartPagingAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.BaseListingsFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.HomeSmartPageListAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.listingssortingandfiltering.ListingsSortFilterOptionsAdapter
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.ExpandableSearchAndFilterView
import kotlinx.coroutines.withContext

class ChannelListingFeedFragment : BaseListingsFeedFragment() {
    /**
     * Returning false leaves the menu event unconsumed, so Android keeps passing it to other
     * handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    private fun reportOrHidePost(post: BasicPost) {
        val isPostCreatedByUser = post.isLocalUsersPost()
        // Own listing gives "Remove Listing", own non-listing post gives "Delete Post", someone
        // else's listing gives "Report Listing", and anything else gives "Report Post".
        val stringRes = if (isPostCreatedByUser && post.obtaniaPostType == Enums.ObtaniaPostType.LISTING) {
            R.string.Remove_Listing
        } else if (isPostCreatedByUser) {
            R.string.Delete_Post
        } else if (post.obtaniaPostType == Enums.ObtaniaPostType.LISTING) {
            R.string.Report_Listing
        } else {
            R.string.Report_Post
        }
        // The sheet closes after the row is clicked. The hide-and-report work is held until the
        // fragment is resumed.
        BaseBottomSheetDialogFragment
            .newInstance()
            .addSimpleTextRow(stringRes, R.color.declineColor.asColor()) { view: View ->
                lifecycleScope.launchWhenResumed {
                    // Hide the post locally before reporting it to the server
                    withContext(ObtaniaDispatchers.getRealm()) {
                        // use closes this Realm instance once the transaction ends. The hide flag
                        // is set inside the transaction and written back with copyToRealmOrUpdate.
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction {
                                post.hide = true
                                it.copyToRealmOrUpdate(post)
                            }
                        }
                    }

                    // This runs only after withContext returns, so the local hide is committed
                    // before the report request starts. The callback is told whether the post was
                    // the user's own.
                    NetworkHelper.ReportFeedPost(post.identifier, ReportApiCallback(isPostCreatedByUser))
                }
            }.setDismissAfterClick(true)
            .show(context)
    }

    override fun createAdapter(): SmartPagingAdapter {
        // The first lambda opens item details on tap. The trailing lambda gets the post for the
        // hide-or-report sheet.
        return HomeSmartPageListAdapter(
            -1,
            ObtaniaAnalyticsLibrary.BasicPostViewLocation.QUIDDSET_FEED_LISTING,
            AnalyticsLibraryManager.Screen.Listing,
            NavigationAttributeAnalytics.TabName.Feed,
            NavigationAttributeAnalytics.ScreenName.ChannelListingFeed,
            NavigationAttributeAnalytics.SegmentName.Listings,
            { post: BasicPost ->
                val listing = post.listing
                // Tapping a post with no listing does nothing.
                if (listing != null) {
                    ItemDetailsActivity.startMe(requireContext(), listing.obtaniaId, listing.obtaniaPrintId, listing.getEdition(), post.identifier)
                }
            }
        ) {
            reportOrHidePost(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the channel limit is set again after returning from another
        // screen.
        ListingsSortFilterOptionsAdapter.restrictToChannel(channel.identifier)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no toolbar component is found, all toolbar and filter-bar styling is skipped.
        val toolbarComponent = findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent
        toolbarComponent?.let { toolbar ->
            toolbar.getExpandableSearchAndFilterView()?.let {
                it.setToolbarColor(channel.backgroundColor)
                it.setIconColor(channel.textColor)
                it.setShouldBlendStatusBar(false)
            }
            toolbar.appliedFilterView?.let { filterView ->
                filterView.setToolbarColor(channel.backgroundColor)
                filterView.setTextColor(channel.textColor)
                // The filter bar is enabled before updateVisibility, so visibility is worked out
                // with the channel colors already set.
                filterView.isEnabled = true
                filterView.updateVisibility()
            }
        }
        updateUIColors(channel.backgroundColor, channel.textColor, channel.highlightColor)
        // For example, a shortTitle of "Cards" gives the title "Cards Listings".
        updateTitle("${channel.shortTitle} Listings")
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        // Nothing happens if the menu or the search-and-filter item is missing. The listener is
        // attached again on each call.
        menu?.findItem(R.id.menu_item_expandable_search_and_filter)?.let { menuItem ->
            menuItem.isVisible = visible
            val toolbar = findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent
            toolbar?.let {
                ExpandableSearchAndFilterView.attachMenuItemListener(menuItem, it)
            }
        }
    }

    override fun getFeedListLiveData(viewModel: ListingFeedViewModel): LiveData<SmartPagedList> {
        // The feed data is keyed by the channel identifier, so each channel gets its own listings
        // stream.
        return viewModel.getChannelListingsFeedLiveData(channel.identifier)
    }

    override fun getViewModel(): ListingFeedViewModel {
        // The view model is scoped to the activity, so fragments in the same activity share one
        // instance.
        return ViewModelProvider(requireActivity()).get(ListingFeedViewModel::class.java)
    }

    companion object {
        /**
         * Every instance of this fragment shares this one value because it lives in the companion
         * object. As a lateinit property, any read before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var channel: Channel
        fun newInstance(): ChannelListingFeedFragment {
            // Returns a new fragment with no arguments and leaves channel unchanged.
            return ChannelListingFeedFragment()
        }
    }
}
