/*
 * Shows a paged feed for one post id from a profile, in either listing or storyboard mode
 * depending on the fragment arguments. onCreate reads the post id and mode from the arguments.
 * onViewCreated then builds the adapter, attaches the paged list from the fragment-scoped
 * ProfileShelfieViewModel, and maps that list's network state onto the host activity's refresh
 * indicator. A second observer on the activity-scoped HomeFeedViewModel pushes obtania lookups
 * into the rows on screen. Reporting or hiding a post first marks it hidden in Realm and only then
 * sends the report over the network.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartMultiNetworkLiveData
import com.obtania.obtania.classes.components.smartpaging.SmartDataSourceState
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.viewmodels.HomeFeedViewModel
import com.obtania.obtania.classes.components.viewmodels.ProfileShelfieViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SmartSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.feed.HomeSmartPageListAdapter
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasicPostViewHolder
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums.ObtaniaPostType
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.ReportApiCallback
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import kotlinx.coroutines.withContext
import kotlin.io.use

class ShelfieViewerFragment : BackStackHomeFragment() {
    private lateinit var adapter: HomeSmartPageListAdapter
    private var postId = -1
    private var isListing = false
    /**
     * Tied to the recycler view only between onResume and onPause, so countdowns run only while
     * the screen is in the foreground.
     */
    private val countDownTimerManager = ObtaniaCountDownTimerManager()
    /**
     * Assigned in onViewCreated, which runs before onResume and onPause touch it through the timer
     * manager.
     */
    override lateinit var recyclerView: LinearRecyclerView

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_home_feed_base
    }

    override fun getActionBarColor(): Int {
        // Resolved lazily from the arguments, falling back to the profile bar color
        if (mActionBarColor == 0) {
            // A value of 0 means not yet resolved. Once set, the cached color is returned on later
            // calls. If the arguments hold no color, or are null, the profile bar color is used
            // instead.
            mActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR", R.color.barColorProfile.asColor())
                ?: R.color.barColorProfile.asColor()
        }
        return mActionBarColor
    }

    override fun getScreenTitle(): String {
        // Reads isListing, so the result only reflects the mode once onCreate has parsed the
        // arguments.
        return (if (isListing) R.string.Listing else R.string.Storyboards).asString()
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        // Returns a one-element array holding the resolved bar color, not a resource id.
        return IntArray(1) { getActionBarColor() }
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return IntArray(1) { getActionBarColor() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getInt with no default yields 0 for an absent key, so -1 remains only when the
        // arguments themselves are null.
        postId = arguments?.getInt("KEY_POST_ID") ?: -1
        isListing = arguments?.getBoolean("IS_LISTING") ?: false

        // Called after the flags are read, so the title matches the listing or storyboard mode.
        updateTitle(getScreenTitle())
    }

    override fun onPause() {
        // Detached before the superclass pause runs, so timers stop updating rows that are going
        // off screen.
        countDownTimerManager.detachFromView()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        countDownTimerManager.attachToView(recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Selecting a post opens the sheet only when the post carries a listing; selecting any
        // other post does nothing. Report actions are routed to reportOrHidePost.
        adapter = HomeSmartPageListAdapter(
            actionBarColor = mActionBarColor,
            postLocation = ObtaniaAnalyticsLibrary.BasicPostViewLocation.PROFILE,
            subscreen = AnalyticsLibraryManager.Screen.Profile,
            tabName = tabName,
            screenName = screenName,
            segmentName = segmentName,
            onPostSelected = { basicPost ->
                basicPost.listing?.let {
                    SmartSheetDialogFragment.newInstance(
                        obtaniaId = it.obtaniaId,
                        edition = it.edition,
                        basicPostId = basicPost.identifier,
                        printNumber = it.printNumber
                    )
                        .show(childFragmentManager, "SmartSheet")
                }
            },
            onReportPost = this::reportOrHidePost
        )

        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null

        // Each non-null emission attaches the list to the adapter and adds an observer on that
        // list's network state.
        liveData.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                adapter.attachSmartPagedList(this@ShelfieViewerFragment, list)

                list.networkState.observe(viewLifecycleOwner) {
                    when (it) {
                        // Only INITIAL_LOADING turns the spinner on. ERROR turns it off and shows
                        // a one-button error dialog, and every other state just turns it off.
                        SmartDataSourceState.INITIAL_LOADING -> {
                            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(true)
                        }
                        SmartDataSourceState.ERROR -> {
                            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
                            FloatingViewManager.addDialog(
                                context,
                                SingleButtonDialog(
                                    R.string.Sorry_something_went_wrong_with_fetching_the_feed,
                                    0
                                )
                                    .setAcceptText(R.string.OK)
                            )
                        }
                        else -> {
                            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
                        }
                    }
                }
            }
        }

        // The obtania lookup lives in the activity-scoped HomeFeedViewModel, so results can come
        // from requests made by other screens. Only the visible BasicPostViewHolder rows are
        // updated; rows bound later must read the data when they bind.
        quiddsAttachedToPosts.observe(viewLifecycleOwner) { resource ->
            resource?.data?.let {
                // Walks only the rows currently attached; recycled or off-screen rows are not
                // touched here.
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val childView = recyclerView.getChildAt(i)
                    val childViewHolder: RecyclerView.ViewHolder? =
                        recyclerView.getChildViewHolder(childView)
                    if (childViewHolder != null) {
                        (childViewHolder as? BasicPostViewHolder)
                            ?.updateShelfieObtaniaList(it)
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        // Passes null to the list's refresh callback; nothing happens if no list has been emitted
        // yet.
        liveData.value?.refresh?.invoke(null)
    }

    override fun scrollToTop() {
        // Uses the smooth scroller supplied by the base fragment; does nothing when no layout
        // manager is set.
        recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    /**
     * Left empty, so no menu items are shown or hidden for this screen.
     */
    override fun setMenuItemsVisibility(menu: Menu?, show: Boolean) {
    }

    private val tabName: NavigationAttributeAnalytics.TabName
        get() = AnalyticsLibraryManager.mostRecentHomeActivityTabName

    private val screenName: NavigationAttributeAnalytics.ScreenName
        get() = NavigationAttributeAnalytics.ScreenName.Profile

    private val segmentName: NavigationAttributeAnalytics.SegmentName
        get() = NavigationAttributeAnalytics.SegmentName.Profile

    /**
     * Re-evaluated on every access. ViewModelProvider(this) returns the same fragment-scoped view
     * model each time, and isListing selects the source: true calls
     * getShelfiePostByPostId(postId), false calls getStoryboardPostByPostId(postId).
     */
    val liveData
        get() = if (isListing) {
            ViewModelProvider(this)
                .get(ProfileShelfieViewModel::class.java)
                .getShelfiePostByPostId(postId)
        } else {
            ViewModelProvider(this)
                .get(ProfileShelfieViewModel::class.java)
                .getStoryboardPostByPostId(postId)
        }

    private val quiddsAttachedToPosts: ObtaniaSmartMultiNetworkLiveData<SparseArray<Obtania>>
        get() = ViewModelProvider(requireActivity())
            .get(HomeFeedViewModel::class.java).obtaniaSmartNetworkLiveData

    /**
     * Only issues the request; results come back through the quiddsAttachedToPosts observer set up
     * in onViewCreated.
     */
    fun fetchQuidds(obtaniaIds: ArrayList<Int>) {
        ViewModelProvider(requireActivity())
            .get(HomeFeedViewModel::class.java)
            .requestObtaniaList(obtaniaIds)
    }

    private fun reportOrHidePost(basicPost: BasicPost) {
        val isLocalUsersPost = basicPost.isLocalUsersPost()
        // Branch order matters: the own-listing case must be checked before the plain own-post
        // case. Example: an own post of type LISTING gives Remove_Listing; another user's LISTING
        // gives Report_Listing.
        val stringId = when {
            isLocalUsersPost && basicPost.obtaniaPostType == ObtaniaPostType.LISTING -> {
                R.string.Remove_Listing
            }
            isLocalUsersPost -> {
                R.string.Delete_Post
            }
            basicPost.obtaniaPostType == ObtaniaPostType.LISTING -> {
                R.string.Report_Listing
            }
            else -> {
                R.string.Report_Post
            }
        }

        BaseBottomSheetDialogFragment.newInstance()
            .addSimpleTextRow(stringId, R.color.declineColor.asColor()) {
                // Deferred until the fragment is resumed. The Realm write runs on the Realm
                // dispatcher, and the block closes the realm after the transaction. The network
                // report is sent only after the local hide has been committed.
                lifecycleScope.launchWhenResumed {
                    withContext(ObtaniaDispatchers.Realm) {
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction {
                                // The hide flag is set inside the transaction, and
                                // copyToRealmOrUpdate then stores the post, inserting it or
                                // overwriting the existing row.
                                basicPost.setHide(true)
                                it.copyToRealmOrUpdate(basicPost)
                            }
                        }
                    }
                    // The callback receives whether the post belongs to the local user, matching
                    // the delete-versus-report choice made above.
                    NetworkHelper.ReportFeedPost(
                        basicPost.identifier, ReportApiCallback(isLocalUsersPost))
                }
            }
            .setDismissAfterClick(true)
            .show(context)
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so postId stays -1 and isListing stays false
         * unless the caller sets arguments before onCreate.
         */
        fun newInstance(): ShelfieViewerFragment = ShelfieViewerFragment()
    }
}
