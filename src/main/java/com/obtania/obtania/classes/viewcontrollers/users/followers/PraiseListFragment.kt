/*
 * Configures the shared searchable user list screen to show the users who praised a post, titled
 * with the LIKES string and typed as PraiseList. Search and the analytics segment are turned off,
 * and rows come from the view model's praise list for a post id.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.core.managers.resource.ResourceManager

class PraiseListFragment : BaseSearchableUserListFragment() {
    /**
     * No hint and no search data, so this list cannot be searched.
     */
    override fun getSearchHint(): String? {
        return null
    }

    override fun getScreenName(): NavigationAttributeAnalytics.ScreenName {
        return NavigationAttributeAnalytics.ScreenName.PraiseList
    }

    /**
     * Reports the home tab last recorded by analytics, whatever it was.
     */
    override fun getTabName(): NavigationAttributeAnalytics.TabName {
        return AnalyticsLibraryManager.mostRecentHomeActivityTabName
    }

    override val fragmentType: BaseFollowerUserListActivity.Companion.UserListType
        get() = BaseFollowerUserListActivity.Companion.UserListType.PraiseList

    override fun getSegmentName(): NavigationAttributeAnalytics.SegmentName? {
        return null
    }

    override fun getUserSearchLiveData(searchText: String?): ObtaniaSmartPagedNetworkLiveData? {
        return null
    }

    override fun getLiveData(): ObtaniaSmartPagedNetworkLiveData? {
        // Null while the base class has no view model yet.
        return if (viewModel != null) viewModel!!.praiseUserListForPostIdLiveData else null
    }

    override val title: String
        get() = ResourceManager.getResourceString(R.string.LIKES)
}
