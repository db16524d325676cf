/*
 * Shows the listings feed for one set, identified by an id passed in the fragment arguments. The
 * companion helpers put that id in a launch bundle and start the hosting activity, and
 * onViewCreated reads it back before the base class may ask for the feed through
 * getFeedListLiveData. The activity-scoped view model supplies both the paged listings and the
 * set's own data. When the set arrives, its colors and title restyle the toolbar, the filter view
 * and the feed. Tapping a listing opens its item details, while the adapter's second callback
 * opens a sheet that hides the post locally and then reports it to the server.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartKeys
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.smartpaging.SmartPagingAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.BaseListingsFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.HomeFeedActivity
import com.obtania.obtania.classes.viewcontrollers.feed.HomeSmartPageListAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.listingssortingandfiltering.ListingsSortFilterOptionsAdapter
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.backgroundColor
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.ExpandableSearchAndFilterView

import io.realm.RealmResults

import kotlinx.coroutines.withContext

class SetListingFeedFragment : BaseListingsFeedFragment() {
    companion object {
        /**
         * Starts the hosting activity with a bundle holding only the set id, under the same key
         * that onViewCreated reads.
         */
        fun StartMe(context: Context, obtaniaSetId: Int) {
            HomeFeedActivity.StartObtaniaSetListingFeedActivity(context, getLaunchBundle(obtaniaSetId))
        }

        fun getLaunchBundle(obtaniaSetId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt("QUIDDSEET_ID_KEY", obtaniaSetId)
            return bundle
        }

        fun newInstance(): SetListingFeedFragment {
            return SetListingFeedFragment()
        }
    }

    /**
     * Holds the loaded set's background color, and stays 0 until the set's data first arrives.
     */
    @ColorInt private var obtaniaSetBackgroundColor = 0

    /**
     * Stays -1 until onViewCreated reads the arguments, and also remains -1 when the argument is
     * absent.
     */
    private var obtaniaSetId = -1

    private fun reportOrHidePost(post: BasicPost)
    {
        val isLocal = post.isLocalUsersPost()
        // Picks the sheet label from ownership and post type: the local user's listing gives
        // Remove_Listing, their other posts give Delete_Post, someone else's listing gives
        // Report_Listing, and anything else gives Report_Post.
        val id = if(isLocal && post.obtaniaPostType == Enums.ObtaniaPostType.LISTING) R.string.Remove_Listing else if(isLocal) R.string.Delete_Post else if(post.obtaniaPostType == Enums.ObtaniaPostType.LISTING) R.string.Report_Listing else R.string.Report_Post
        BaseBottomSheetDialogFragment.newInstance().addSimpleTextRow(id, R.color.declineColor.asColor()) {
            // Hide the post locally, then report it to the server
            lifecycleScope.launchWhenResumed {
                // The hide flag is written inside a Realm transaction on the Realm dispatcher, and
                // use closes the Realm instance when the block ends.
                withContext(ObtaniaDispatchers.Realm) {
                    RealmManager.getDefaultRealm().use {
                        it.executeTransaction { r ->
                            post.hide = true
                            // copyToRealmOrUpdate writes the changed post back, inserting it if
                            // absent or overwriting the stored copy with the same primary key.
                            r.copyToRealmOrUpdate(post)
                        }
                    }
                }
                // Runs only after the local write completes, because withContext suspends until
                // the Realm block returns.
                NetworkHelper.ReportFeedPost(post.identifier, ReportApiCallback(isLocal))
            }
        }.setDismissAfterClick(true).show(context)
    }

    override fun createAdapter(): SmartPagingAdapter
    {
        // The first lambda opens item details only for posts that carry a listing, and the second
        // lambda routes the post to reportOrHidePost.
        return HomeSmartPageListAdapter(
            -1, ObtaniaAnalyticsLibrary.BasicPostViewLocation.QUIDDSET_FEED_LISTING, AnalyticsLibraryManager.Screen.Listing, NavigationAttributeAnalytics.TabName.Feed, NavigationAttributeAnalytics.ScreenName.SetListingFeed, NavigationAttributeAnalytics.SegmentName.Listings, {
                val listing = it.listing
                if (listing != null) {
                    ItemDetailsActivity.startMe(requireContext(), listing.obtaniaId, listing.obtaniaPrintId, listing.edition, it.identifier)
                }
            }, { post -> reportOrHidePost(post) })
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the shared sort and filter options stay restricted to this
        // set's id.
        ListingsSortFilterOptionsAdapter.restrictToSet(obtaniaSetId)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id is read before super.onViewCreated because the base class may request the feed
        // through getFeedListLiveData, which uses obtaniaSetId; a missing argument leaves -1.
        obtaniaSetId = (arguments?.getInt("QUIDDSEET_ID_KEY", -1) ?: -1)
        super.onViewCreated(view, savedInstanceState)
        val viewModel = getViewModel()
        // The network arguments are set before observing, so the set request is keyed to this
        // fragment's id.
        viewModel.obtaniaSetLiveData.updateNetworkArguments(ObtaniaSmartKeys.createObtaniaSetIdMap(obtaniaSetId))
        viewModel.obtaniaSetLiveData.observe(this.viewLifecycleOwner, Observer { t ->
            val set = (t?.data as? RealmResults<ObtaniaSet>)?.firstOrNull()
            if (set != null) {
                obtaniaSetBackgroundColor = set.backgroundColor
                val toolbarComponent = findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent
                toolbarComponent?.getExpandableSearchAndFilterView()?.let {
                    it.setToolbarColor(set.backgroundColor)
                    it.setIconColor(set.textColor)
                    it.setShouldBlendStatusBar(false)
                }
                toolbarComponent?.appliedFilterView?.let {
                    it.setToolbarColor(set.backgroundColor)
                    it.setTextColor(set.textColor)
                    it.isEnabled = true
                    it.updateVisibility()
                }

                updateUIColors(set.backgroundColor, set.textColor, mHighlightColor)
                updateTitle(R.string.TITLE_Listings.asString(set.title ?: "Unknown Set"))
            }
        })
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        // Without a menu or the search item there is nothing to show or wire, so the method
        // returns early.
        val item = menu?.findItem(R.id.menu_item_expandable_search_and_filter) ?: return
        item.isVisible = visible
        (findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent)?.let { ExpandableSearchAndFilterView.attachMenuItemListener(item, it) }
    }

    override fun getFeedListLiveData(viewModel: ListingFeedViewModel): LiveData<SmartPagedList> {
        // Uses whatever obtaniaSetId holds when called, so it gives the right feed only after
        // onViewCreated has read the id.
        return viewModel.getSetListingsFeedLiveData(obtaniaSetId)
    }

    override fun getViewModel(): ListingFeedViewModel {
        // Scoped to the activity, so fragments in the same activity share one ListingFeedViewModel
        // instance.
        return ViewModelProvider(requireActivity()).get(ListingFeedViewModel::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false marks the item as unhandled here, so the selection can pass on to other
        // handlers.
        return false
    }

}
