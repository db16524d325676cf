/*
 * Configures the shared searchable user list screen to show suggested users, titled Suggested
 * Users and typed as SuggestionList. Search and the analytics segment are off, rows come from the
 * view model's suggested users list, and the analytics tab is the home tab last recorded.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.core.managers.resource.ResourceManager

class SuggestedUsersListFragment : BaseSearchableUserListFragment() {
    /**
     * Both the hint and the search data are null, so no search is offered here.
     */
    override fun getSearchHint(): String? {
        return null
    }

    override fun getScreenName(): NavigationAttributeAnalytics.ScreenName {
        return NavigationAttributeAnalytics.ScreenName.SuggestedUserList
    }

    /**
     * Tab name tracks the most recent home tab rather than a fixed one.
     */
    override fun getTabName(): NavigationAttributeAnalytics.TabName {
        return AnalyticsLibraryManager.mostRecentHomeActivityTabName
    }

    override val fragmentType: BaseFollowerUserListActivity.Companion.UserListType
        get() = BaseFollowerUserListActivity.Companion.UserListType.SuggestionList

    override fun getSegmentName(): NavigationAttributeAnalytics.SegmentName? {
        return null
    }

    override fun getUserSearchLiveData(searchText: String?): ObtaniaSmartPagedNetworkLiveData? {
        return null
    }

    override fun getLiveData(): ObtaniaSmartPagedNetworkLiveData? {
        // Yields null until the base class has created a view model.
        return if (viewModel != null) viewModel!!.suggestedUsersLiveData else null
    }

    override val title: String
        get() = ResourceManager.getResourceString(R.string.Suggested_Users)
}
