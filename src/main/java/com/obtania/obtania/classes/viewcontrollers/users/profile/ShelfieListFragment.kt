/*
 * Shows shelfie posts in the home-feed fragment framework: either one post or every post of a
 * user, chosen by the launch arguments. getScreenTitle reads the user id and post id from the
 * arguments and sets the single-post flag, so it must run before getLiveData and isRefreshEnabled
 * give the right answer. getLiveData loads posts from a fragment-scoped ProfileShelfieViewModel
 * instead of the home feed view model, and the analytics properties report the posts as profile
 * views.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.viewmodels.HomeFeedViewModel
import com.obtania.obtania.classes.components.viewmodels.ProfileShelfieViewModel
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.classes.viewcontrollers.feed.BaseHomeFeedFragment
import com.obtania.obtania.classes.viewcontrollers.feed.HomeSmartPageListAdapter
import com.obtania.obtania.core.ObtaniaApplication

class ShelfieListFragment : BaseHomeFeedFragment() {
    private var userId = -1
    private var postId = -1
    private var isSinglePost: Boolean = false

    override fun getScreenTitle(): String {
        // A missing bundle or key gives -1, and any post id other than -1 selects single-post
        // mode; for example, KEY_POST_ID 5 sets isSinglePost and picks the single-post title.
        userId = if (arguments != null) arguments!!.getInt("KEY_USER_ID", -1) else -1
        postId = if (arguments != null) arguments!!.getInt("KEY_POST_ID", -1) else -1
        isSinglePost = postId != -1
        return if (isSinglePost) ResourceManager.getResourceString(2131755263) else ResourceManager.getResourceString(2131755267)
    }

    override fun getActionBarColor(): Int {
        // Zero means the color is not yet resolved, so it is read once from the arguments, or
        // taken from the default resource color, and reused afterwards.
        if (mActionBarColor == 0) {
            mActionBarColor = if (arguments != null) {
                this.arguments!!.getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(2131034147))
            } else {
                ResourceManager.getResourceColor(2131034147)
            }
        }

        return mActionBarColor
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
    }

    /**
     * Pull-to-refresh is offered only for the user's list, not for a single post.
     */
    fun isRefreshEnabled(): Boolean = !isSinglePost

    override fun getSwipeRefreshColorSchemeColors(): IntArray = intArrayOf(getActionBarColor())

    override fun getSwipeRefreshColorSchemeResources(): IntArray = intArrayOf(getActionBarColor())

    fun getHashTag(): LiveData<ObtaniaResource<List<HashTag>>>? {
        return null
    }

    /**
     * The feed view model passed in is not used.
     */
    override fun getLiveData(feedViewModel: HomeFeedViewModel): LiveData<SmartPagedList> = getLiveData()

    fun getLiveData(): LiveData<SmartPagedList> {
        // ViewModelProvider(this) scopes the view model to this fragment, so repeated calls return
        // the same instance while the fragment lives.
        val vm = ViewModelProvider(this).get(ProfileShelfieViewModel::class.java)
        return if (isSinglePost) {
            vm.getShelfiePostByPostId(postId)
        } else {
            vm.getShelfiePostsByUserId(userId)
        }
    }

    override fun onTitleClick(view: View) {

    }

    // A user's shelfie list is a profile page, so its posts are reported as profile views. It
    // records no feed view of its own: the activity records the screen view of the single-post
    // entry point.
    override val networkFeedDataTypeForFragment: HomeSmartPageListAdapter.Companion.FeedDataType
        get() = HomeSmartPageListAdapter.Companion.FeedDataType.UNKNOWN

    override val postLocation: ObtaniaAnalyticsLibrary.BasicPostViewLocation
        get() = ObtaniaAnalyticsLibrary.BasicPostViewLocation.PROFILE

    override val postSubScreen: AnalyticsLibraryManager.Screen
        get() = AnalyticsLibraryManager.Screen.Profile

    override val segmentName: NavigationAttributeAnalytics.SegmentName
        get() = NavigationAttributeAnalytics.SegmentName.Profile

    override fun trackFeedViewed() {
    }

    companion object {

        fun newInstance(): ShelfieListFragment {
            return ShelfieListFragment()
        }

        fun getLaunchBundle(userId: Int): Bundle {
            // Uses the same default color that getActionBarColor falls back to.
            return getLaunchBundle(userId, ResourceManager.getResourceColor(2131034147))
        }

        /**
         * No post id is stored, so a fragment launched with this bundle shows the user's whole
         * list.
         */
        fun getLaunchBundle(userId: Int, actionBarColor: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_USER_ID", userId)
            bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 82)
            return bundle
        }
    }
}
