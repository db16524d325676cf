/*
 * Shows the storyboards feed on top of BaseHomeFeedFragment and supplies the storyboard LiveData
 * from HomeFeedViewModel using the fragment arguments. It also reports its analytics under
 * Following labels. The floating action button opens the shelfie creator in storyboard mode and is
 * tinted with the storyboard color. newInstance rejects feed type -1 and writes the arguments that
 * getLiveData later requires.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.viewmodels.HomeFeedViewModel
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.R
import com.obtania.obtania.ui.extensions.popIn

class StoryboardsFragment : BaseHomeFeedFragment() {
    /**
     * Makes the first resume after creation skip the refresh; every later resume calls onRefresh.
     */
    private var firstTime = true

    override fun getActionBarColor(): Int {
        return R.color.barColorStoryboards.asColor()
    }

    /**
     * Throws when the fragment has no arguments. A missing key inside the arguments reads as 0,
     * because Bundle.getInt defaults to 0.
     */
    override fun getLiveData(homeFeedViewModel: HomeFeedViewModel): LiveData<SmartPagedList> {
        val bundle = arguments
        bundle?.let {
            return homeFeedViewModel.getStoryboardFeed(bundle.getInt("FEED_TYPE"), bundle.getInt("POST_ID"))
        } ?: throw IllegalStateException("FEED_TYPE should be valid")

    }
    override val networkFeedDataTypeForFragment: HomeSmartPageListAdapter.Companion.FeedDataType get() {
        return HomeSmartPageListAdapter.Companion.FeedDataType.HOME_FEED_STORYBOARDS
    }

    override val postLocation: ObtaniaAnalyticsLibrary.BasicPostViewLocation get() {
        return ObtaniaAnalyticsLibrary.BasicPostViewLocation.HOME_FEED_FOLLOWING
    }

    override val postSubScreen: AnalyticsLibraryManager.Screen get() {
        return AnalyticsLibraryManager.Screen.Following
    }

    override fun getScreenTitle(): String {
        return R.string.Storyboards.asString()
    }

    override val segmentName: NavigationAttributeAnalytics.SegmentName get() {
        return NavigationAttributeAnalytics.SegmentName.Following
    }

    override fun onResume() {
        super.onResume()

        // The button is popped in on every resume, including the first.
        floatingActionButton.popIn()
        if (!firstTime) {
            onRefresh()
        }
        else firstTime = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        floatingActionButton.contentDescription = R.string.Storyboards.asString()
        floatingActionButton.setOnClickListener { v: View -> ShelfieCreatorActivity.startMeAsStoryBoard(v.context) }
        ViewCompat.setBackgroundTintList(
            floatingActionButton,
            R.color.barColorStoryboards.asColorStateList()
        )
    }

    /**
     * Feed views are reported as MainFeed with the Following segment.
     */
    override fun trackFeedViewed() {
        AnalyticsLibraryManager.trackFeedViewed(
            NavigationAttributeAnalytics.ScreenName.MainFeed,
            NavigationAttributeAnalytics.SegmentName.Following
        )
    }

    companion object {
        /**
         * The default of -1 for startingPostId matches what StoryboardsActivity passes when its
         * POST_ID extra is missing.
         */
        fun newInstance(feedType: Int, startingPostId:Int = -1): StoryboardsFragment {

            if (feedType == -1)
                throw IllegalStateException("feed type should not be -1")
            val bundle = Bundle()
            bundle.putInt("FEED_TYPE", feedType)
            bundle.putInt("POST_ID", startingPostId)
            val fragment = StoryboardsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }



}
