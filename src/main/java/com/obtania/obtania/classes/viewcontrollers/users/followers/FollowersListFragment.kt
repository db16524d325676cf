/*
 * Followers tab of the searchable user-list screen. It supplies the title, list type and analytics
 * names, and shows the followers list held by the shared view model. Search is not offered here.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.core.managers.resource.ResourceManager

class FollowersListFragment : BaseSearchableUserListFragment() {

    override val title: String
        get() = ResourceManager.getResourceString(R.string.Followers)

    override val fragmentType: BaseFollowerUserListActivity.Companion.UserListType
        get() = BaseFollowerUserListActivity.Companion.UserListType.FollowerList

    /**
     * No search list exists for followers, so this always returns null.
     */
    override fun getUserSearchLiveData(search: String?): ObtaniaSmartPagedNetworkLiveData? {
        return null
    }

    override fun getLiveData(): ObtaniaSmartPagedNetworkLiveData? {
        // Stays null until setUserIdForFollowers has run on the view model, or when there is no
        // view model.
        return viewModel?.followersUserListForUserIdLiveData
    }

    override fun getScreenName(): NavigationAttributeAnalytics.ScreenName = NavigationAttributeAnalytics.ScreenName.FollowersList

    override fun getTabName(): NavigationAttributeAnalytics.TabName = AnalyticsLibraryManager.mostRecentHomeActivityTabName

    /**
     * No hint is given, which matches the lack of search.
     */
    override fun getSearchHint(): String? = null

    override fun getSegmentName(): NavigationAttributeAnalytics.SegmentName? = null
}
