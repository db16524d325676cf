/*
 * Shows one of five trade post feeds in the home Trades tab and lets the user switch between them
 * from a bottom sheet. Each screen maps to its own paged LiveData in the view model. switchScreen
 * clears the list, sets the adapter's feed type, observes only the chosen feed and detaches the
 * rest, then asks the host to reload its title. A refresh invalidates the current feed's data
 * source so that it reloads. The host activity must be both a refresh activity and a HomeActivity,
 * because switchScreen casts to each.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import android.content.Context
import android.graphics.Color
import android.view.View
import com.obtania.obtania.classes.components.datasource.ObtaniaDataSource
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.TradePost
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.Classes.ViewControllers.Trades.NetworkTradePostPageListAdapter.Companion.NetworkTradePostDataType
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment

class HomeTradePostListFragment : ViewTradePostListFragment() {
    /**
     * Starts on favorite fandoms and is not saved, so a new instance returns to that screen.
     */
    private var currentScreen: HomeTradePostScreen = HomeTradePostScreen.FAVORITE_FANDOMS

    override fun onAttachLiveData() {
        // Reattaches observers for whichever screen was chosen last.
        switchScreen(currentScreen)
    }

    override fun onRefresh() {
        (getScreenLiveData(currentScreen).value)?.dataSource?.invalidate()
    }

    private fun getScreenLiveData(screen: HomeTradePostScreen): LiveData<PagedList<TradePost>> {
        return when(screen) {
            HomeTradePostScreen.FAVORITE_FANDOMS -> tradePostViewModel.favoriteChannelsTradePostsLiveData
            HomeTradePostScreen.MINE -> tradePostViewModel.localUserTradePostsLiveData
            HomeTradePostScreen.FRIENDS -> tradePostViewModel.friendsTradePostsLiveData
            HomeTradePostScreen.DUPES -> tradePostViewModel.dupesTradePostsLiveData
            HomeTradePostScreen.NEEDS -> tradePostViewModel.needsTradePostsLiveData
        }
    }

    // Observes only the selected screen's feed and reloads it unless it is still loading
    private fun switchObserver(screen: HomeTradePostScreen, newScreen: HomeTradePostScreen) {
        // For example, switching to DUPES makes this true only for DUPES, and the other four feeds
        // lose this fragment as an observer.
        val willBeActive = (screen == newScreen)
        val liveData = getScreenLiveData(screen)

        if (willBeActive) {
            // Pushes the cached list at once, so the adapter shows it before the next emission.
            onChanged(liveData.value)
            liveData.observe(this, this)

            val postsList = liveData.value
            postsList?.dataSource?.apply {
                // A data source that is not an ObtaniaDataSource, or that has no status yet,
                // counts as loading and is not invalidated.
                val liveStatus = if (this is ObtaniaDataSource) this.getLiveStatus().value ?: Enums.ObtaniaResourceStatus.LOADING else Enums.ObtaniaResourceStatus.LOADING
                if (liveStatus != Enums.ObtaniaResourceStatus.LOADING)
                    this.invalidate()
            }
        } else
            liveData.removeObserver(this)
    }

    fun switchScreen(newScreen: HomeTradePostScreen) {
        currentScreen = newScreen

        (activity as ObtaniaBaseRefreshActivity).setRefreshing(true)
        // Clears the old feed's rows before the new feed arrives.
        feedAdapter.submitList(null)
        onUpdateAdapterDataType()

        // Loops over every screen so that exactly one feed stays observed.
        HomeTradePostScreen.values()
            .forEach {
                switchObserver(it, newScreen)
            }

        (activity as HomeActivity).reloadTitle()
    }

    private fun onUpdateAdapterDataType() {
        when(currentScreen) {
            HomeTradePostScreen.FRIENDS -> {
                feedAdapter.setNetworkFeedDataType(NetworkTradePostDataType.FRIENDS_TRADE_POST)
            }

            HomeTradePostScreen.FAVORITE_FANDOMS -> {
                feedAdapter.setNetworkFeedDataType(NetworkTradePostDataType.CHANNEL_TRADE_POST)
            }

            HomeTradePostScreen.MINE -> {
                feedAdapter.setNetworkFeedDataType(NetworkTradePostDataType.MY_TRADE_POST)
            }

            HomeTradePostScreen.DUPES -> {
                feedAdapter.setNetworkFeedDataType(NetworkTradePostDataType.DUPES_TRADE_POST)
            }

            HomeTradePostScreen.NEEDS -> {
                feedAdapter.setNetworkFeedDataType(NetworkTradePostDataType.I_NEED_TRADE_POST)
            }
        }
    }

    fun showTradePostFilterDialog(context: Context) {
        val fragment = BaseBottomSheetDialogFragment.newInstance()

        // One row per screen, in enum declaration order.
        for (rowScreen in HomeTradePostScreen.values())
            addBottomSheetRow(fragment, rowScreen)

        fragment
            .setDismissAfterClick(true)
            .show(context)
    }

    private fun addBottomSheetRow(fragment: BaseBottomSheetDialogFragment, rowScreen: HomeTradePostScreen) {
        // The current screen's row uses the highlight color, and the other rows use black.
        val textColor = if (rowScreen == currentScreen) mHighlightColor else Color.BLACK
        fragment.addSimpleTextRow(rowScreen.titleResId, textColor, View.OnClickListener {
            // Picking the current screen only dismisses the sheet and does not reload.
            if (rowScreen == currentScreen)
                return@OnClickListener

            switchScreen(rowScreen)
        })
    }

    companion object
}
