/*
 * Shows a paged list of posts that switches between a friends feed and a community feed, chosen by
 * a filter id kept in AppPrefs. onViewCreated builds the adapter and list, then calls
 * updateAppPrefs, which subscribes the fragment to the matching LiveData from the activity's
 * HomeFeedViewModel. onChanged passes each PagedList to the adapter and sets the activity's
 * refresh indicator from the data source status. Tapping the title opens a bottom sheet that
 * switches feeds, and a pull to refresh invalidates the current data source. The chat and trade
 * menu icons switch to badge variants while their counts are positive.
 */
package com.obtania.obtania.Classes.ViewControllers.Feed

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.DataSource
import androidx.paging.PagedList
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.datasource.ObtaniaDataSource
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.components.viewmodels.HomeFeedViewModel
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.Classes.ViewControllers.Trades.HomeTradeMultiPageFragment
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatListFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager

/**
 * The fragment is itself the Observer of the feed LiveData, so updateAppPrefs registers this for
 * whichever feed is selected.
 */
class HomeFeedFragment : BackStackHomeFragment(), Observer<PagedList<BasicPost>> {

    private lateinit var feedAdapter : NetworkFeedPageListAdapter
    private lateinit var feedRecyclerView: LinearRecyclerView

    private var menuVisible = false

    /**
     * Seeded from AppPrefs at construction, overwritten by updateAppPrefs during onViewCreated,
     * and written back to AppPrefs in onPause.
     */
    private var currentScreen : HomeFeedScreen =
        AppPrefs.getInstance().retrieveCurrentHomeFeedScreen()

    /**
     * Attached to the list in onResume and detached in onPause, so it only runs while the fragment
     * is resumed.
     */
    private val countDownTimerManager: ObtaniaCountDownTimerManager = ObtaniaCountDownTimerManager()

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_home_feed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedAdapter = NetworkFeedPageListAdapter(actionBarColor)
        feedRecyclerView = view.findViewById(R.id.recyclerview)
        feedRecyclerView.adapter = feedAdapter
        feedRecyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // The tooltip listener is added only when the host is HomeActivity, because it calls a
        // HomeActivity method.
        if (activity is HomeActivity) {
            feedRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // Position 3 is the fourth row. Once it is visible, the tooltip is shown
                        // and the listener removes itself, so this fires at most once per created
                        // view.
                        if (layoutManager.findLastVisibleItemPosition() >= 3) {
                            (activity as HomeActivity?)?.showShelfieMakeToolTip()
                            feedRecyclerView.removeOnScrollListener(this)
                        }
                    }
                }
            })
        }
        (activity as ObtaniaBaseRefreshActivity).setRefreshing(true)
        // Passing the current choice with a null sheet only wires up the observer and skips
        // onRefresh. The spinner turned on above stays on until onChanged reports a status other
        // than LOADING.
        updateAppPrefs(showingFriendsFeed(), null)

        // Observed with the fragment as lifecycle owner. A null response or null data is ignored,
        // so the adapter keeps its previous hashtags.
        getHashTag()?.observe(this, Observer { response ->
            response?.data?.let {
                feedAdapter.setTrendingHashTags(it)
            }
        })
    }

    /**
     * Picks the LiveData from the current pref, so the result changes as soon as the stored filter
     * id changes. activity!! throws if the fragment is detached.
     */
    fun getLiveData(): LiveData<PagedList<BasicPost>> {
        val mainFeedViewModelOfActivity : HomeFeedViewModel = ViewModelProvider(activity!!).get(HomeFeedViewModel::class.java)
        return if (showingFriendsFeed()) mainFeedViewModelOfActivity.getFriendsFeedPostLiveData() else mainFeedViewModelOfActivity.getAdminAndShelfieFeedPostLiveData()
    }

    fun getHashTag(): LiveData<ObtaniaResource<List<HashTag>>>? {
        return ViewModelProvider(activity!!).get(HomeFeedViewModel::class.java).trendingHashTagsLiveData
    }

    fun updateChatIconBadge(badgeNumber: Int) {
        // A count of zero or below shows the plain icon. Nothing happens if the host is not
        // HomeActivity or its menu has no such item.
        val icon = if (badgeNumber > 0) R.drawable.ic_chat_badge else R.drawable.ic_chat
        (activity as? HomeActivity)?.menu?.findItem(R.id.menu_item_chat)?.icon = ResourceManager.getResourceDrawable(icon)
    }

    fun updateTradeIconBadge(badgeNumber: Int) {
        val icon = if (badgeNumber > 0) R.drawable.ic_icon_night_mode_trade_badge else R.drawable.ic_icon_night_mode_trade
        (activity as? HomeActivity)?.menu?.findItem(R.id.menu_item_trade)?.icon = ResourceManager.getResourceDrawable(icon)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Invalidating the data source is how paging signals a reload. If no list has been
        // delivered yet, value is null and nothing is invalidated.
        getLiveData().value?.dataSource?.invalidate()
        if (activity is HomeActivity)
            (activity as HomeActivity).reloadTitle()
    }

    override fun onResume() {
        super.onResume()
        countDownTimerManager.attachToView(feedRecyclerView)
        feedAdapter.onResumeContent()
    }

    override fun onPause() {
        super.onPause()
        countDownTimerManager.detachFromView()

        // save CurrentScreen here so that we can go back to this screen later if needed
        AppPrefs.getInstance().storeHomeFeedSelectedFeedPostsFilterId(currentScreen.id)
        feedAdapter.onPauseContent()
    }

    /**
     * Refreshing stays on while the data source status is unknown or LOADING. A data source that
     * is not a ObtaniaDataSource always counts as LOADING.
     */
    override fun onChanged(posts: PagedList<BasicPost>?) {
        val dataSource : DataSource<*, *>? = posts?.dataSource
        var loadingType = Enums.ObtaniaResourceStatus.LOADING
        if (dataSource is ObtaniaDataSource) {
            // A null live status is treated as LOADING. For example, a freshly created
            // ObtaniaDataSource with no status yet keeps the spinner on.
            loadingType = dataSource.getLiveStatus().value ?: Enums.ObtaniaResourceStatus.LOADING
        }

        (activity as ObtaniaBaseRefreshActivity).setRefreshing(loadingType == Enums.ObtaniaResourceStatus.LOADING)
        // A null list clears the adapter.
        feedAdapter.submitList(posts)
    }

    override fun getScreenTitle(): String {
        return ResourceManager.getResourceString(if (showingFriendsFeed()) R.string.screen_title_friends_feed else R.string.screen_title_home)
    }

    override fun getActionBarColor(): Int {
        return ResourceManager.getResourceColor(R.color.obtania_teal)
    }

    override fun highlightColor(): Int {
        return ResourceManager.getResourceColor(R.color.obtania_teal)
    }

    /**
     * Badges are refreshed from the activity's current counts each time visibility is set, so the
     * icons match after the menu is rebuilt.
     */
    override fun setMenuItemsVisibility(menu: Menu, visible: Boolean) {
        menuVisible = visible
        menu.findItem(R.id.menu_item_chat).isVisible = visible
        menu.findItem(R.id.menu_item_trade).isVisible = visible
        val homeActivity = activity as? HomeActivity
        homeActivity?.let {
            updateChatIconBadge(it.notificationBadgeUpdater.chatBadgeNumber)
            updateTradeIconBadge(it.notificationBadgeUpdater.tradeBadgeNumber)
        }
    }

    /**
     * Returns true only for the chat and trade items. Any other item returns false so it falls
     * through to default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?) : Boolean {
        item?.let {
            if (it.itemId == R.id.menu_item_chat) {
                // show the chat list
                (activity as? HomeActivity)?.pushFragmentToFragmentBackStack(ChatListFragment.getLaunchBundle(actionBarColor))
                return true
            } else if (it.itemId == R.id.menu_item_trade) {
                (activity as? HomeActivity)?.pushFragmentToFragmentBackStack(HomeTradeMultiPageFragment.getLaunchBundle(actionBarColor))
                return true
            }
        }

        return false
    }

    override fun onTitleClick(view: View) {
        val bottomSheet = BaseBottomSheetDialogFragment.newInstance()
        bottomSheet.addSimpleTextRow(R.string.text_obtania_community, getRowColor(friendsOrAll = false), View.OnClickListener {
            updateAppPrefs(false, bottomSheet)
        })
        bottomSheet.addSimpleTextRow(R.string.text_birds, getRowColor(friendsOrAll = true), View.OnClickListener {
            updateAppPrefs(true, bottomSheet)
        })

        bottomSheet.show(this)
    }

    /**
     * The row for the feed being shown is teal and the other is black. For example, with the
     * friends feed shown, friendsOrAll=true gives teal and false gives black.
     */
    private fun getRowColor(friendsOrAll: Boolean): Int {
        val showFriends = showingFriendsFeed()
        val blackColor = Color.BLACK
        if (showFriends && friendsOrAll || !showFriends && !friendsOrAll) {
            return ResourceManager.getResourceColor(R.color.obtania_teal)
        }
        return blackColor
    }

    private fun updateAppPrefs(friendsFeed: Boolean, sheet: BaseBottomSheetDialogFragment?) {
        val lifecycleOwner = this
        currentScreen = if(friendsFeed) HomeFeedScreen.FRIENDS else HomeFeedScreen.ALL_FEED
        // This must run before the pref is stored. getLiveData still returns the old feed here, so
        // the observers are removed from the feed being left.
        getLiveData().removeObservers(lifecycleOwner)
        // After this write, getLiveData returns the newly chosen feed. For example, switching to
        // friends detaches the community LiveData above and attaches the friends LiveData below.
        AppPrefs.getInstance().storeHomeFeedSelectedFeedPostsFilterId(currentScreen.id)
        // Clears the old feed's posts and scrolls to the top before the new feed delivers its
        // first list.
        feedAdapter.submitList(null)
        feedRecyclerView.scrollToPosition(0)
        getLiveData().observe(lifecycleOwner, this)
        sheet?.dismiss()
        // Only a choice made from the sheet forces a reload. The initial call from onViewCreated
        // passes null and relies on the LiveData's own load.
        if (sheet != null) {
            onRefresh()
        }
    }

    private fun showingFriendsFeed(): Boolean {
        // Any stored id other than FRIENDS.id counts as the community feed.
        return AppPrefs.getInstance().retrieveHomeFeedSelectedFeedPostsFilterId() == HomeFeedScreen.FRIENDS.id
    }

    companion object {

        fun newInstance(): HomeFeedFragment {
            return HomeFeedFragment()
        }

        /**
         * Builds a launch bundle that holds only a fixed back-stack id under
         * KEY_FRAGMENT_BACK_STACK_ID.
         */
        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 81)
            return bundle
        }
    }
}
