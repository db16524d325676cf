/*
 * Shows one tab of a hashtag feed, trending or new, as a vertical list of posts supplied by a view
 * model obtained through parentFragmentViewModels. newInstance stores the tab type and a
 * trending-hashtag flag in the arguments, and onCreate reads them back and logs a feed view.
 * onViewCreated builds the adapter with analytics context derived from those two values, then
 * subscribes to this tab's data. Pull-to-refresh goes through refresh, which asks the view model
 * to reload, and each non-null list that arrives stops the host activity's refresh indicator.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.viewmodels.HashtagFeedViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView

class HashtagFeedListFragment : ObtaniaBaseRefreshFragment() {
 /**
  * Each tab's index is the value newInstance stores in the arguments and getEnumByIndex maps back.
  */
 enum class Type(val index: Int) {
  TRENDING(0), NEW(1);

  companion object {
   /**
    * Only 0 gives TRENDING; every other index, such as 1 or 5, gives NEW.
    */
   fun getEnumByIndex(index: Int): Type {
    return if (index == 0 ) TRENDING
    else NEW
   }
  }
 }

 /**
  * Both tab types read from this one view model and pick their data with isTrendingTab().
  */
 private val hashtagFeedViewModel: HashtagFeedViewModel by parentFragmentViewModels()

 /**
  * Assigned in onViewCreated; because it is lateinit, scrollToTop called before then throws.
  */
 override lateinit var recyclerView: LinearRecyclerView
 private lateinit var fragmentType: Type
 private var isTrendingHashtag = false

 private lateinit var adapter: NetworkFeedPageListAdapter

 companion object {
  fun newInstance(type: Type, isTrending: Boolean): HashtagFeedListFragment {
   val fragment = HashtagFeedListFragment()
   val bundle = Bundle()
   bundle.putInt(KEY_TYPE_INDEX, type.index)
   bundle.putBoolean(KEY_IS_TRENDING, isTrending)
   fragment.arguments = bundle
   return fragment
  }

  private const val KEY_TYPE_INDEX = " KEY_TYPE_INDEX"
  private const val KEY_IS_TRENDING = " KEY_IS_TRENDING"
 }

 override fun getLayoutForFragment() = R.layout.fragment_base_linear_recycler_view
 /**
  * Picks one of four post-view locations from the tab type and the trending-hashtag flag, e.g. NEW
  * with isTrendingHashtag true gives NEW_HASHTAG_FEED_TRENDING.
  */
 private fun getPostLocation() = when (fragmentType) {
  Type.TRENDING -> {
   if (isTrendingHashtag) {
    ObtaniaAnalyticsLibrary.BasicPostViewLocation.TRENDING_HASHTAG_FEED_TRENDING
   } else ObtaniaAnalyticsLibrary.BasicPostViewLocation.TRENDING_HASHTAG_FEED
  }
  Type.NEW -> {
   if (isTrendingHashtag) {
    ObtaniaAnalyticsLibrary.BasicPostViewLocation.NEW_HASHTAG_FEED_TRENDING
   } else ObtaniaAnalyticsLibrary.BasicPostViewLocation.NEW_HASHTAG_FEED
  }
 }

 private fun getPostSubscreen() = when (fragmentType) {
  Type.TRENDING -> AnalyticsLibraryManager.Screen.Hashtag_Trending
  Type.NEW -> AnalyticsLibraryManager.Screen.Hashtag_New
 }


 private fun getScreenName() = NavigationAttributeAnalytics.ScreenName.HashtagFeed
 private fun getSegmentName() = when (fragmentType) {
   Type.TRENDING -> NavigationAttributeAnalytics.SegmentName.Trending
   Type.NEW -> NavigationAttributeAnalytics.SegmentName.New
  }

 /**
  * Reads the shared most recent home tab at call time; the adapter captures it only once, in
  * onViewCreated.
  */
 private fun getTabName() : NavigationAttributeAnalytics.TabName {
  return AnalyticsLibraryManager.mostRecentHomeActivityTabName
 }


 private fun isTrendingTab(): Boolean {
  return (fragmentType == Type.TRENDING)
 }

 /**
  * Logs a view of the hashtag feed screen with the segment that matches this tab.
  */
 private fun trackFeedViewed() {
  when (fragmentType) {
   Type.TRENDING -> AnalyticsLibraryManager.trackFeedViewed(NavigationAttributeAnalytics.ScreenName.HashtagFeed, NavigationAttributeAnalytics.SegmentName.Trending)
  Type.NEW -> AnalyticsLibraryManager.trackFeedViewed(NavigationAttributeAnalytics.ScreenName.HashtagFeed, NavigationAttributeAnalytics.SegmentName.New)
  }
 }

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)

  // Without arguments both values fall back: the flag to false and the index to 0, which means
  // TRENDING.
  isTrendingHashtag = arguments?.getBoolean(KEY_IS_TRENDING) ?: false

  fragmentType = Type.getEnumByIndex(arguments?.getInt(KEY_TYPE_INDEX) ?: 0)

  // Runs in onCreate, so it fires once per fragment instance and not again when only the view is
  // recreated.
  trackFeedViewed()
 }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  super.onViewCreated(view, savedInstanceState)

  // LiveData delivers only once the view lifecycle is started, which is after adapter is assigned
  // below. Null values are ignored. A non-null list also stops the refresh indicator, but only
  // when the host is a refresh activity.
  hashtagFeedViewModel.getLiveData(isTrendingTab())
   .observe(viewLifecycleOwner, { if (it != null) {
    (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(false)
    adapter.submitList(it)
   } })

  val postBarColor = ResourceManager.getResourceColor(R.color.barColorListing)

  // All analytics context is fixed here, so later changes to the current home tab do not reach
  // this adapter.
  adapter = NetworkFeedPageListAdapter(postBarColor, getPostLocation(), getPostSubscreen(), getTabName(), getScreenName(), getSegmentName())
  adapter.submitList(null)

  recyclerView = view.findViewById<LinearRecyclerView>(R.id.recyclerview)
  recyclerView.addItemDecoration(DividerItemDecoration(lifecycleActivity, LinearLayoutManager.VERTICAL))
  recyclerView.adapter = adapter
 }

 /**
  * SNAP_TO_START makes the smooth scroll stop with item 0 aligned to the top of the list; if no
  * layout manager is set, nothing happens.
  */
 fun scrollToTop() {
  val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
   override fun getVerticalSnapPreference(): Int {
    return SNAP_TO_START
   }
  }
  smoothScroller.targetPosition = 0
  recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
 }

 override fun onRefresh() {
  refresh()
 }

 override fun refresh() {
  // Only the trending tab empties its list before reloading; the new tab keeps its current items
  // until fresh data arrives.
  if (fragmentType == Type.TRENDING) {
   adapter.submitList(null)
  }
  hashtagFeedViewModel.refreshData()
 }

}
