/*
 * Shows a paged list of users with a search box, switching the adapter between a default paged
 * feed and a delayed search feed. Subclasses supply both live data sources, the hint, title, list
 * type and analytics names. onViewCreated builds the search view and adapter, so the query,
 * refresh, resume and scroll callbacks rely on it having run first. Typed queries pass through an
 * inner Handler-backed runnable that waits before observing search results; an empty query cancels
 * it and observes the default feed again. The userIsSearching flag, shared with that runnable,
 * decides which feed refresh and resume reload and whether search results reach the adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPageItem
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkObserver
import com.obtania.obtania.classes.components.resourcedata.ObtaniaPagedResource
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.SuggestedItemListApiCallback
import com.obtania.obtania.ui.extensions.visibleIf

abstract class BaseSearchableUserListFragment : BackStackHomeFragment(), SearchView.OnQueryTextListener, SearchableUserListInterface,
  BaseFollowUserAdapter.SuggestedUsersInterface {

  protected lateinit var adapter: BaseFollowUserAdapter
  protected lateinit var recyclerview: RecyclerView
  private lateinit var searchView: SearchView

  abstract fun getSearchHint(): String?
  abstract val fragmentType: BaseFollowerUserListActivity.Companion.UserListType
  abstract fun getUserSearchLiveData(stringToSearch: String?): ObtaniaSmartPagedNetworkLiveData?
  abstract fun getLiveData(): ObtaniaSmartPagedNetworkLiveData?
  abstract fun getTabName(): NavigationAttributeAnalytics.TabName
  abstract fun getScreenName(): NavigationAttributeAnalytics.ScreenName
  abstract fun getSegmentName(): NavigationAttributeAnalytics.SegmentName?
  abstract val title: String
  /**
   * Filled from the "id" argument in onCreate, 0 when the argument is missing.
   */
  private var userOrPostId = 0
  /**
   * Set true by setSearchString and false only by cancelCurrentSearch.
   */
  private var userIsSearching = false
  private var mode = ""

  private val adapterModeForFragment: BaseFollowUserAdapter.Mode
    get() {
      // Only the exact strings "MODE_CHAT" and "MODE_TRADE" change the mode; any other value,
      // including the empty default, gives NORMAL.
      return when (mode) {
        "MODE_CHAT" -> BaseFollowUserAdapter.Mode.STARTED_FOR_CHAT
        "MODE_TRADE" -> BaseFollowUserAdapter.Mode.STARTED_FOR_TRADE
        else -> BaseFollowUserAdapter.Mode.NORMAL
      }
    }

  @ColorInt
  override fun getActionBarColor(): Int {
      // Takes the colour from the hosting list activity when there is one, otherwise resolves the
      // profile bar colour resource.
      return when (val lifecycleActivity = lifecycleActivity) {
        is BaseFollowerUserListActivity -> lifecycleActivity.getActionBarColor()
        else -> R.color.barColorProfile.asColor()
      }
    }

  override fun getSwipeRefreshColorSchemeColors(): IntArray? {
    return intArrayOf(getActionBarColor())
  }

  override fun getSwipeRefreshColorSchemeResources(): IntArray? {
    return intArrayOf(getActionBarColor())
  }

  /**
   * Null when the fragment is hosted by any other activity; follow, unfollow and unblock then only
   * redraw the row.
   */
  val viewModel: FollowersAndFollowingViewModel?
    get() {
      return when (val lifecycleActivity = lifecycleActivity) {
        is BaseFollowerUserListActivity -> lifecycleActivity.getViewModel()
        else -> null
      }
    }

  /**
   * A null results list leaves the adapter unchanged; entries without a user are dropped before
   * they reach it.
   */
  override fun onAdapterNeedsSuggestedUsers() {
    NetworkHelper.GetUserRandomSuggestedFollowers(object : SuggestedItemListApiCallback() {
      override fun onSuccessResult(response: CountResponse<List<SuggestedItem>>) {
        super.onSuccessResult(response)
        val suggestedItemList = response.results
        if (suggestedItemList != null) {
          adapter.setSuggestedUsers(suggestedItemList.filter { it.user != null })
        }
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val args = arguments
    userOrPostId = args?.getInt("id") ?: 0
    mode = args?.getString("MODE") ?: ""
  }

  /**
   * The row is redrawn at once and again when the view model reports the follow request finished.
   */
  override fun onFollowUser(user: User, position: Int) {
    viewModel?.let {
      it.followUser(user) {
        adapter.notifyItemChanged(position)
      }
    }
    adapter.notifyItemChanged(position)
  }

  override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      R.id.menu_item_find_user -> {
        lifecycleActivity?.let { InviteFriendFragment.StartMe(it, InviteFriendFragment.getLaunchBundle()) }
        return true
      }
      else -> return super.onOptionsItemSelected(menuItem)
    }
  }

  /**
   * Null or empty input cancels any pending search and returns to the default feed; "a" and "ab"
   * are ignored, while "abc" schedules a search 750 ms later. Returning false leaves the
   * SearchView's own handling in place.
   */
  override fun onQueryTextChange(query: String?): Boolean {
    if (query == null || query.isEmpty()) {
      observeLiveData()
    } else {
      // One- and two-character queries don't trigger a search
      if (query.length == 1 || query.length == 2) {
        return false
      }

      searchRunnable.setSearchString(query)
    }

    return false
  }

  /**
   * Submitting uses the same 750 ms default delay as typing, and a null query schedules nothing.
   */
  override fun onQueryTextSubmit(query: String?): Boolean {
    query?.let {
      searchRunnable.setSearchString(it)
    }
    return false
  }

  /**
   * While searching, the last query is replayed with no delay instead of reloading the default
   * feed.
   */
  override fun onRefresh() {
    super.onRefresh()

    adapter.resetHasLoadedData()
    if (userIsSearching) {
      searchRunnable.setSearchString(searchRunnable.lastSearchedString, 0)
    }
    else {
      getLiveData()?.refreshData()
    }
  }

  /**
   * Resuming re-attaches whichever feed was active, replaying a search immediately rather than
   * after the typing delay.
   */
  override fun onResume() {
    super.onResume()
    if (userIsSearching) {
      searchRunnable.setSearchString(searchRunnable.lastSearchedString, 0)
    }
    else {
      observeLiveData()
    }
  }

  override fun onUnblockUser(user: User, position: Int) {
    viewModel?.let {
      it.unblockUser(user) {
        adapter.notifyItemChanged(position)
      }
    }
    adapter.notifyItemChanged(position)
  }

  override fun onUnfollowUser(user: User, position: Int) {
    viewModel?.let {
      it.unfollowUser(user) {
        adapter.notifyItemChanged(position)
      }
    }
    adapter.notifyItemChanged(position)
  }

  override fun onUpdateUiFromInteractionWithSuggestedUser() {
    getLiveData()?.refreshData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The search view stays expanded with focus cleared, and is shown only when the subclass gives
    // a hint.
    searchView = view.findViewById(R.id.search_view)
    searchView.run {
      queryHint = getSearchHint()
      setIconifiedByDefault(false)
      isIconified = false
      setOnQueryTextListener(this@BaseSearchableUserListFragment)
      clearFocus()
      visibleIf({ queryHint != null })
    }
    recyclerview = view.findViewById(R.id.linearRecyclerView)

    // The fragment is passed twice, once for each listener the adapter calls back.
    adapter = BaseFollowUserAdapter(fragmentType, this, adapterModeForFragment, this, getTabName(), getScreenName(), getSegmentName())

    recyclerview.adapter = adapter
    (lifecycleActivity as? FragmentDrivenActivity)?.updateTitle(title)
  }

  override fun scrollToTop() {
    // Does nothing if the recycler view has no layout manager yet.
    recyclerview.layoutManager?.startSmoothScroll(linearSmoothScroller)
  }

  override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
    super.setMenuItemsVisibility(menu, visible)
    // In chat or trade mode the find-user item keeps whatever visibility the base class set.
    if (adapterModeForFragment != BaseFollowUserAdapter.Mode.NORMAL) {
      return
    }
    menu?.findItem(R.id.menu_item_find_user)?.isVisible = visible
  }

  override fun getLayoutForFragment(): Int {
    return R.layout.fragment_base_follow_user
  }

  private val searchRunnable: SearchRunnable = SearchRunnable()

  /**
   * Delays searches: each new string replaces the pending one, so only the last string typed
   * within the delay is searched.
   */
  inner class SearchRunnable : Runnable {
    private val searchHandler = Handler()
    private var stringToSearch: String = ""

    @JvmOverloads
    fun setSearchString(string: String, delayInMilliseconds: Long = 750) {
      stringToSearch = string
      userIsSearching = true
      // Removing the pending post first means typing "abc" then "abcd" within 750 ms runs only one
      // search, for "abcd".
      searchHandler.removeCallbacks(this)
      searchHandler.postDelayed(this, delayInMilliseconds)
    }

    fun cancelCurrentSearch() {
      userIsSearching = false
      searchHandler.removeCallbacks(this)
    }

    val lastSearchedString: String
      get() = stringToSearch

    // Tells the adapter the query changed before switching it to the search feed's results.
    override fun run() {
      adapter.onSearchQueryChanged()
      observeSearchingLiveData(stringToSearch)
    }
  }

  /**
   * Stops the search feed from updating the adapter before attaching to the default feed. On
   * success while the activity shows its refresh spinner, the spinner is stopped and the list
   * scrolls to the top.
   */
  private fun observeLiveData() {
    searchRunnable.cancelCurrentSearch()
    val liveData = getUserSearchLiveData(null)
    liveData?.removeObservers(this)
    val lifecycleActivity = lifecycleActivity
    getLiveData()?.observe(this, object : ObtaniaSmartPagedNetworkObserver() {
      override fun onFailed(code: Int?, message: String?) {
        super.onFailed(code, message)
        adapter.onFailGetItems()
      }

      override fun onSuccess(items: List<ObtaniaSmartPageItem>, pagedResource: ObtaniaPagedResource) {
        adapter.updateItems(pagedResource)

        lifecycleActivity?.let { activity ->
          if (activity is ObtaniaBaseRefreshActivity && activity.isRefreshing) {
            activity.isRefreshing = false
            scrollToTop()
          }
        }
      }
    })
  }

  /**
   * Detaches the default feed first so both sources never update the adapter together.
   */
  private fun observeSearchingLiveData(query: String?) {
    getLiveData()?.removeObservers(this)
    val liveData = getUserSearchLiveData(query)
    liveData?.observe(this, object : ObtaniaSmartPagedNetworkObserver() {
      override fun onFailed(code: Int?, message: String?) {
        super.onFailed(code, message)
        adapter.onFailGetItems()
      }

      override fun onSuccess(items: List<ObtaniaSmartPageItem>, pagedResource: ObtaniaPagedResource) {
        // Results that arrive after the search was cancelled are dropped so they don't overwrite
        // the default list.
        if (userIsSearching) {
          adapter.updateItems(pagedResource)
        }
      }
    })
  }
}
