/*
 * Configures the shared searchable user list screen to show the users being followed, titled
 * Following, with no search and no analytics segment. Its rows come from the view model's
 * following list for a user id, and its analytics tab is whichever home tab was last recorded.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.core.managers.resource.ResourceManager

class FollowingListFragment : BaseSearchableUserListFragment() {
    /**
     * A null hint together with null search data leaves this list without search.
     */
    override fun getSearchHint(): String? {
        return null
    }

    override fun getScreenName(): NavigationAttributeAnalytics.ScreenName {
        return NavigationAttributeAnalytics.ScreenName.FollowingList
    }

    override fun getTabName(): NavigationAttributeAnalytics.TabName {
        // Not a fixed tab: it follows whichever home tab was most recently recorded.
        return AnalyticsLibraryManager.mostRecentHomeActivityTabName
    }

    override val fragmentType: BaseFollowerUserListActivity.Companion.UserListType
        get() = BaseFollowerUserListActivity.Companion.UserListType.FollowingList
    override val title: String
        get() = ResourceManager.getResourceString(R.string.Following)

    override fun getSegmentName(): NavigationAttributeAnalytics.SegmentName? {
        return null
    }

    override fun getUserSearchLiveData(searchText: String?): ObtaniaSmartPagedNetworkLiveData? {
        return null
    }

    override fun getLiveData(): ObtaniaSmartPagedNetworkLiveData? {
        // Returns null until the base class has a view model.
        return if (viewModel != null) viewModel!!.followingUserListForUserIdLiveData else null
    }
}
