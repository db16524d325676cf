/*
 * Drives a paged home feed on screen, leaving each subclass to supply the feed data type, the
 * paged-list LiveData and the analytics identity. onViewCreated builds the adapter, wires it to
 * the RecyclerView, and then observes four sources: the paged list with its load state, the
 * billing purchase flow, and the obtania lists for visible posts. onResume and onPause attach and
 * detach the countdown timer and resume or pause adapter content, so they rely on onViewCreated
 * having already set the lateinit adapter and list. The report/hide action first marks the post
 * hidden in Realm and then sends the report call.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartMultiNetworkLiveData
import com.obtania.obtania.classes.components.smartpaging.SmartDataSourceState
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.viewmodels.HomeFeedViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.feed.HomeSmartPageListAdapter.Companion.FeedDataType
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasicPostViewHolder
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import kotlinx.coroutines.withContext

abstract class BaseHomeFeedFragment : BackStackHomeFragment() {

    /**
     * Reads the view model on each access, so it always returns the current fragment-scoped view
     * model's obtania LiveData that onViewCreated observes.
     */
    private val quiddsAttachedToPosts: ObtaniaSmartMultiNetworkLiveData<SparseArray<Obtania>>
        get() = viewModel.obtaniaSmartNetworkLiveData

    override lateinit var recyclerView: LinearRecyclerView
    private lateinit var homeSmartPageListAdapter: HomeSmartPageListAdapter
    private val billingViewModel: BillingViewModel by applicationViewModels()
    /**
     * Attached to the RecyclerView in onResume and detached in onPause, so it only works with
     * views while the fragment is resumed.
     */
    private var countDownTimerManager = ObtaniaCountDownTimerManager()
    private val homeFeedViewModel: HomeFeedViewModel by viewModels()
    protected lateinit var floatingActionButton: FloatingActionButton

    abstract val segmentName: NavigationAttributeAnalytics.SegmentName

    protected open val tabName: NavigationAttributeAnalytics.TabName
        get() = NavigationAttributeAnalytics.TabName.Feed

    val obtaniaBaseRefreshActivity: ObtaniaBaseRefreshActivity?
        get() = lifecycleActivity as? ObtaniaBaseRefreshActivity

    abstract val postLocation: ObtaniaAnalyticsLibrary.BasicPostViewLocation

    abstract val postSubScreen: AnalyticsLibraryManager.Screen

    protected open val screenName: NavigationAttributeAnalytics.ScreenName
        get() = NavigationAttributeAnalytics.ScreenName.MainFeed

    /**
     * Protected alias of the fragment-scoped view model, passed to getLiveData and used by
     * fetchQuidds.
     */
    protected val viewModel: HomeFeedViewModel
        get() = homeFeedViewModel

    abstract val networkFeedDataTypeForFragment: FeedDataType
    /**
     * Called once in each onViewCreated; every non-null value it emits is attached to the adapter
     * as a new paged list.
     */
    abstract fun getLiveData(feedViewModel: HomeFeedViewModel): LiveData<SmartPagedList>

    abstract fun trackFeedViewed()

    // region, Overrides

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it fires once per fragment instance, not again when the view is
        // recreated or the fragment resumes.
        trackFeedViewed()
    }

    override fun onPause() {
        countDownTimerManager.detachFromView()
        // homeSmartPageListAdapter is lateinit and set only in onViewCreated, so reaching this
        // before a view exists throws.
        homeSmartPageListAdapter.onPauseContent()
        super.onPause()
    }

    override fun onRefresh() {
        homeSmartPageListAdapter.refreshPageList(true)
    }

    override fun onResume() {
        super.onResume()
        countDownTimerManager.attachToView(recyclerView)
        homeSmartPageListAdapter.onResumeContent()
    }

    @CallSuper
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Read once into a local so the adapter setup and the layout choice below use the same
        // value from the abstract getter.
        val networkFeedDataTypeForFragment = networkFeedDataTypeForFragment

        homeSmartPageListAdapter = HomeSmartPageListAdapter(
                asColor(R.color.barColorListing),
                postLocation,
                postSubScreen,
                tabName,
                screenName,
                segmentName,
                { basicPost ->
                    basicPost.listing?.apply {
                        // Only posts with a non-null listing open the details screen; the ids come
                        // from the listing and the post's own identifier.
                        ItemDetailsActivity.startMe(requireContext(), obtaniaId, obtaniaPrintId, edition, basicPost.identifier)
                    }
                }) { basicPost -> reportOrHidePost(basicPost) }.setNetworkFeedDataType(networkFeedDataTypeForFragment)

        floatingActionButton = v.findViewById(R.id.floating_action_button)
        recyclerView = v.findViewById(R.id.recyclerview)
        // Without an item animator, rows that change in place redraw without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = homeSmartPageListAdapter
        recyclerView.isNestedScrollingEnabled = true
        // The listing feed uses a two-column grid and drops the item decoration at index 0, so the
        // layout's list must have at least one decoration here.
        if (networkFeedDataTypeForFragment == FeedDataType.HOME_FEED_LISTING) {
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            recyclerView.removeItemDecorationAt(0)
        }

        // Each non-null emission attaches that list and observes its network state:
        // INITIAL_LOADING turns the refresh spinner on, ERROR turns it off and queues an error
        // dialog, and every other state just turns it off.
        getLiveData(viewModel).observe(viewLifecycleOwner, { smartPagedList ->
            if (smartPagedList == null) return@observe

            homeSmartPageListAdapter.attachSmartPagedList(viewLifecycleOwner, smartPagedList)

            smartPagedList.networkState.observe(viewLifecycleOwner) { smartDataSourceState ->
                when (smartDataSourceState) {
                    SmartDataSourceState.INITIAL_LOADING -> obtaniaBaseRefreshActivity?.setRefreshing(true)
                    SmartDataSourceState.ERROR -> {
                        obtaniaBaseRefreshActivity?.setRefreshing(false)
                        // The dialog is queued through FloatingViewManager with the fragment's
                        // context and a single OK button.
                        FloatingViewManager.addDialog(context, SingleButtonDialog(R.string.Sorry_something_went_wrong_with_fetching_the_feed, 0).setAcceptText(R.string.OK))
                    }
                    else -> obtaniaBaseRefreshActivity?.setRefreshing(false)
                }
            }
        })

        // Only a non-null status with a non-null purchaseFlow reaches the adapter, which then
        // updates the listing it refers to.
        billingViewModel.currentPurchaseFlowStatusLiveData.observe(viewLifecycleOwner) { billingPurchaseFlowStatus ->
            billingPurchaseFlowStatus?.purchaseFlow?.apply {
                homeSmartPageListAdapter.updateListing(this)
            }
        }

        if (lifecycleActivity is HomeActivity) {

            // Added only when hosted by HomeActivity. GridLayoutManager extends
            // LinearLayoutManager, so the cast succeeds for both layouts.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    // The listener removes itself once the last visible position is 3 or more, for
                    // example when rows 0 through 3 are on screen.
                    if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= 3) recyclerView.removeOnScrollListener(this)
                }
            })
        }

        // Observed for the view's lifetime; each emission with data is pushed to the visible post
        // rows.
        quiddsAttachedToPosts.observe(viewLifecycleOwner) { resource ->
            val data = resource?.data ?: return@observe

            // Walks only the view holders currently attached to the RecyclerView, so just
            // on-screen posts get the new obtania list; holders bound later take it from their own
            // bind path. A null resource or null data is skipped without touching any row.
            for (i in 0 until recyclerView.childCount) {
                recyclerView.getChildViewHolder(recyclerView.getChildAt(i))?.apply {
                    (this as? BasicPostViewHolder)?.updateShelfieObtaniaList(data)
                }
            }
        }
    }

    override fun scrollToTop() {
        // The guard lets scrollToTop be called before onViewCreated has set recyclerView without
        // throwing; the smooth scroller used is the inherited linearSmoothScroller.
        if (::recyclerView.isInitialized) {
            recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }
    // endregion

    fun fetchQuidds(obtaniaIds: ArrayList<Int>) {
        // Forwards the ids to the view model; any result arrives through quiddsAttachedToPosts,
        // not as a return value here.
        viewModel.requestObtaniaList(obtaniaIds)
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_home_feed_base
    }

    private fun reportOrHidePost(basicPost: BasicPost) {
        val isMyPost = basicPost.isLocalUsersPost()

        // Checked in order: the local user's own listing gives Remove_Listing, their other posts
        // Delete_Post, someone else's listing Report_Listing, and anything else Report_Post.
        val message = when {
            isMyPost && basicPost.obtaniaPostType == ObtaniaPostType.LISTING -> R.string.Remove_Listing
            isMyPost -> R.string.Delete_Post
            basicPost.obtaniaPostType == ObtaniaPostType.LISTING -> R.string.Report_Listing
            else -> R.string.Report_Post
        }

        BaseBottomSheetDialogFragment.newInstance()
                .addSimpleTextRow(message, asColor(R.color.declineColor)) {
                    // The block waits until the fragment is resumed, then writes on the Realm
                    // dispatcher; use closes the Realm even if the transaction throws.
                    lifecycleScope.launchWhenResumed {
                        withContext(ObtaniaDispatchers.realm) {
                            RealmManager.getDefaultRealm().use { realm ->
                                realm.executeTransaction {
                                    // The flag is set inside the transaction and the post is
                                    // upserted, so a post already stored in Realm is updated
                                    // rather than duplicated.
                                    basicPost.hide = true
                                    it.copyToRealmOrUpdate(basicPost)
                                }
                            }
                        }

                        // Runs only after the Realm write has returned, so the post is hidden
                        // locally before the report request is made; isMyPost tells the callback
                        // whether this was a delete or a report.
                        NetworkHelper.ReportFeedPost(basicPost.identifier, ReportApiCallback(isMyPost))
                    }
                }.setDismissAfterClick(true).show(context)
    }
}
