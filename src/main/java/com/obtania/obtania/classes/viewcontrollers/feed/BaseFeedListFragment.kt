/*
 * Supplies the shared machinery for paged feed screens: a two-column grid RecyclerView fed by a
 * SmartPagedList LiveData that a subclass supplies. Subclasses provide the adapter, the view model
 * and the LiveData through three abstract hooks, which onViewCreated calls in that order before it
 * starts observing. Each emitted list is handed to the adapter in onChanged. Refresh,
 * scroll-to-top and post-purchase updates all act on the adapter and RecyclerView that
 * onViewCreated stores. The class can also recolor the host activity's toolbar, swipe-refresh
 * indicator and system bars.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.smartpaging.SmartPagingAdapter
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeFragment
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

abstract class BaseFeedListFragment<VMT : ViewModel> : HomeFragment(), Observer<SmartPagedList?>,
    ListingsPostFeed {
    /**
     * Assigned only in onViewCreated, so any member that may run before then checks isInitialized
     * first.
     */
    override lateinit var recyclerView: LinearRecyclerView
    private lateinit var listAdapter: SmartPagingAdapter
    private lateinit var feedViewModel: VMT
    private lateinit var feedListLiveData: LiveData<SmartPagedList>

    /**
     * The three analytics names default to null, and trackFeedViewed sends nothing unless a
     * subclass overrides all three.
     */
    open val tabName: NavigationAttributeAnalytics.TabName?
        get() = null

    open val screenName: NavigationAttributeAnalytics.ScreenName?
        get() = null

    open val segmentName: NavigationAttributeAnalytics.SegmentName?
        get() = null

    /**
     * Returns early if any of the three names is null; tabName is checked but only the screen and
     * segment names reach the tracker.
     */
    private fun trackFeedViewed() {
        if (tabName == null) {
            return
        }
        var screenName = screenName
        if (screenName == null) {
            return
        }
        var segmentName = segmentName
        if (segmentName == null) {
            return
        }
        AnalyticsLibraryManager.trackFeedViewed(screenName, segmentName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation rather than on each view creation, so recreating the
        // view does not log a second view event.
        trackFeedViewed()
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_home_feed_base
    }

    /**
     * Forwards a pull-to-refresh to refresh(), which does nothing until the adapter exists.
     */
    override fun onRefresh() {
        refresh()
    }

    /**
     * Hooks the feed recyclerview up to the livedata observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = createAdapter()
        recyclerView = view.findViewById(R.id.recyclerview)
        val recyclerView = recyclerView

        // With no item animator, page updates redraw at once instead of animating changed rows.
        recyclerView.itemAnimator = null
        // Two spans per row, so items appear side by side in pairs.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = listAdapter
        feedViewModel = getViewModel()
        feedListLiveData = getFeedListLiveData(feedViewModel)
        // Observing with the view's lifecycle stops delivery when the view is destroyed, and a new
        // observation starts on the next onViewCreated.
        feedListLiveData.observe(viewLifecycleOwner, this)
    }

    abstract fun getFeedListLiveData(viewModel: VMT): LiveData<SmartPagedList>
    abstract fun getViewModel(): VMT
    abstract fun createAdapter(): SmartPagingAdapter
    override fun refresh() {
        // A refresh can arrive before the view exists; the guard skips it instead of reading an
        // unset lateinit property.
        if (::listAdapter.isInitialized) {
            // The true argument is passed straight to the adapter's page-list refresh.
            listAdapter.refreshPageList(true)
        }
    }

    /**
     * Has an effect only when the adapter is a HomeSmartPageListAdapter; for other adapters the
     * safe cast yields null and nothing happens.
     */
    override fun refreshAdapterAfterSuccessfulPurchase(postId: Long) {
        (listAdapter as? HomeSmartPageListAdapter)?.updateItemAfterPurchase(postId)
    }

    override fun scrollToTop() {
        if (::recyclerView.isInitialized) {

            //scroll to top
            recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
        }
    }

    override fun onChanged(list: SmartPagedList?) {
        // Null emissions are ignored, so the adapter keeps the last list it was given.
        if (list != null) {
            listAdapter.attachSmartPagedList(this, list)
        }
    }

    /**
     * Update the activity's toolbar, refresh indicator and system bar coloring.
     */
    protected fun updateUIColors(toolbarColor: Int, toolbarTextColor: Int, ratingsColor: Int) {
        // Everything below is skipped when the fragment has no activity or the activity is not a
        // FragmentDrivenActivity.
        val fragmentDrivenActivity = lifecycleActivity as? FragmentDrivenActivity

        if (fragmentDrivenActivity != null) {
            fragmentDrivenActivity.updateToolbarColor(toolbarColor)
            fragmentDrivenActivity.updateToolbarTextColor(toolbarTextColor)

            //only for swipe-to-refresh coloring
            fragmentDrivenActivity.swipeRefreshLayout.setColorSchemeColors(toolbarColor)
            // The spinner arrow takes the toolbar color and its circular background takes the
            // ratings color.
            fragmentDrivenActivity.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ratingsColor
            )
            val currentApiVersion = Build.VERSION.SDK_INT
            // Status and navigation bar colors can only be set from Lollipop on, so older devices
            // keep their default bars.
            if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                val window = fragmentDrivenActivity.window

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The bar colors only show once the system draws the bar backgrounds and the
                // status bar is no longer translucent.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // finally change the color
                window.statusBarColor = toolbarColor
                window.navigationBarColor = toolbarColor
                if (currentApiVersion >= Build.VERSION_CODES.M) {
                    // Assigning the whole value replaces any earlier visibility flags rather than
                    // adding to them.
                    window.decorView.systemUiVisibility =
                        if (CoreColorUtils.isColorDark(toolbarColor)) {
                            0
                        } else {
                            // A light toolbar color gets dark status bar icons so they stay
                            // readable; a dark color gets 0 and keeps light icons.
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                }
            }
        }
    }
}
