/*
 * Shows a global search screen: a grid list backed by a GlobalSearchAdapter that starts with every
 * Realm channel sorted by title, and a search field taken from a toolbar menu item's action view.
 * Each edit to the field reschedules searchRunnable on a shared Handler 500 ms later, so only the
 * last edit in that window sends a request; refresh and view creation post it at once. Each run
 * first flags the previous GlobalSearchResultsCallback as canceled, then puts the adapter into its
 * empty-search, loading or empty-results state. When the launch bundle sets
 * KEY_CREATE_OWN_OPTIONS_MENU, the fragment hides the host activity's menu items and shows and
 * widens its own search field, then hides and narrows it again on detach. Companion helpers build
 * that bundle and send it to HomeActivity's back stack or to GlobalSearchActivity.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.globalsearch

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.actionBarColor
import com.obtania.obtania.classes.viewcontrollers.toolbarColor
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.data.GlobalSearchResults
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.GlobalSearchResultsCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView

class GlobalSearchFragment : BackStackHomeFragment() {
    private var searchEditText: EditText? = null
    /**
     * Uses the Looper of the thread that constructs the fragment; searchRunnable is posted to and
     * removed from this one queue, so a pending search can be replaced before it runs.
     */
    val handler = Handler()
    /**
     * Callback of the request currently in flight; it is reassigned on every search and set to
     * null when any result arrives, and onDetach flags it as canceled.
     */
    private var currentGlobalSearchResultsCallback: GlobalSearchResultsCallback? = null
    private var visibleMenuItemIds: IntArray? = null
    /**
     * Menu received in onCreateOptionsMenu, kept so onDetach can hide the search item again.
     */
    private var menu: Menu? = null
    override var recyclerView: GridRecyclerView? = null
    val adapter = GlobalSearchAdapter(this)

    /**
     * Turns the refresh spinner off right away, then drops any delayed search and runs one
     * immediately; the cast throws if the host activity is not an ObtaniaBaseRefreshActivity.
     */
    override fun onRefresh() {
        val activity: ObtaniaBaseRefreshActivity = lifecycleActivity as ObtaniaBaseRefreshActivity
        activity.setRefreshing(false)
        handler.removeCallbacks(searchRunnable)
        handler.post(searchRunnable)
    }


    /**
     * Runs one search for the trimmed field text: a missing field or blank text such as "  "
     * becomes "", which shows the empty-search view and sends nothing; any other term shows the
     * loading view and sends a request with a new callback.
     */
    val searchRunnable = Runnable {
        val searchTerm = searchEditText?.text?.toString()?.trim() ?: ""
        // Flags the older request before anything else, even for a blank term, so its late result
        // is ignored and cannot replace the current view.
        currentGlobalSearchResultsCallback?.isCanceled = true
        if (searchTerm == "") {
            adapter.showEmptySearchView()
            return@Runnable
        }

        currentGlobalSearchResultsCallback = object : GlobalSearchResultsCallback() {
            // On failure or error the empty-results view is shown whether or not the request was
            // canceled; only the superclass handling is skipped for canceled requests.
            override fun onFailResult() {
                currentGlobalSearchResultsCallback = null
                adapter.showEmptyResultsView()
                if (this.isCanceled) {
                    return
                }

                super.onFailResult()
            }

            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                currentGlobalSearchResultsCallback = null
                adapter.showEmptyResultsView()
                if (this.isCanceled) {
                    return
                }

                super.onErrorResult(obtaniaResponse)
            }

            override fun onSuccessResult(response: ObtaniaResponse<GlobalSearchResults>?) {
                currentGlobalSearchResultsCallback = null
                if (this.isCanceled) {
                    return
                }

                // A null response or null results returns without touching the adapter.
                if (response?.results == null) {
                    return
                }

                adapter.setData(response.results!!)
            }
        }

        // The loading view goes up before the request is sent, so it shows until a callback
        // changes the adapter.
        adapter.showLoadingView()
        NetworkHelper.GetGlobalSearchResults(searchTerm, currentGlobalSearchResultsCallback!!)
    }

    /**
     * Queries the default Realm on every access and returns unmanaged copies from copyFromRealm,
     * so the list does not depend on the Realm staying open.
     */
    val allChannelsAlphabetically: List<Channel>
        get() {
            val realm = RealmManager.getDefaultRealm()
            return realm.copyFromRealm(realm.where(Channel::class.java).sort("title").findAll())
        }

    fun setCurrentGlobalSearchResultsCallback(currentGlobalSearchResultsCallback: GlobalSearchResultsCallback?) {
        this.currentGlobalSearchResultsCallback = currentGlobalSearchResultsCallback
    }

    /**
     * Only stores the menu; nothing is inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
    }
    /**
     * Applies only in own-menu mode: the activity's items are hidden first, then this fragment's
     * override shows the search item and binds the field to it.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val launchBundle = arguments
        if (launchBundle != null && launchBundle.getBoolean("KEY_CREATE_OWN_OPTIONS_MENU", false)) {
            val activity = lifecycleActivity
            if (activity is ObtaniaBaseActivity) {
                activity.setMenuItemsVisibility(menu, false)
            }

            setMenuItemsVisibility(menu, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the channel list and the empty-search state before any search runs.
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView?.adapter = adapter
        adapter.setChannelsFromRealm(allChannelsAlphabetically)
        adapter.showEmptySearchView()

        val launchBundle = arguments
        if (launchBundle != null && launchBundle.getBoolean("KEY_CREATE_OWN_OPTIONS_MENU", false)) {
            // Without setHasOptionsMenu(true) the fragment's options-menu callbacks are not
            // called, so the search field would never be bound.
            setHasOptionsMenu(true)
            visibleMenuItemIds = IntArray(0)
        }

        // Copies a non-empty KEY_SEARCH_TERM into the field; a null or empty term is ignored, and
        // if setMenuItemsVisibility has not bound the field yet, searchEditText is null and the
        // term is dropped.
        fun handleIntent(legacyIntent: Bundle?) {
            if (legacyIntent == null) {
                return
            }

            if (legacyIntent.containsKey("KEY_SEARCH_TERM")) {
                val searchString = legacyIntent.getString("KEY_SEARCH_TERM")
                if (!TextUtils.isEmpty(searchString)) {
                    searchEditText?.setText(searchString)
                }
            }
        }

        if (launchBundle != null) {
            handleIntent(launchBundle)
        }

        // Only when a field is bound: the cursor moves to the end of the text and a search is
        // posted with no delay.
        val text = searchEditText?.text
        if (text != null) {
            searchEditText?.setSelection(text.length)

            handler.post(searchRunnable)
        }
    }

    /**
     * Removes the padding and restores the width recorded when the field was shown; does nothing
     * until both views are bound.
     */
    private fun collapseSearchView() {
        if (searchRelativeLayout == null || searchEditText == null) {
            return
        }

        searchRelativeLayout!!.setPadding(0, 0, 0, 0)

        searchEditText!!.layoutParams.also {
            it?.width = searchEditTextOriginalWidth
            searchEditText!!.layoutParams = it
        }
    }

    /**
     * Adds right padding equal to activity_vertical_margin, keeps the bottom padding, and
     * stretches the field to MATCH_PARENT.
     */
    private fun expandSearchView() {
        if (searchRelativeLayout == null || searchEditText == null) {
            return
        }

        val marginPadding = resources.getDimension(R.dimen.activity_vertical_margin).toInt()

        searchRelativeLayout!!.setPadding(0, 0, marginPadding, searchRelativeLayout!!.paddingBottom)

        searchEditText!!.layoutParams.also {
            it?.width = ViewGroup.LayoutParams.MATCH_PARENT
            searchEditText!!.layoutParams = it
        }
    }

    private var searchRelativeLayout: RelativeLayout? = null
    /**
     * Width restored on collapse; 100 is used until a field has been measured.
     */
    private var searchEditTextOriginalWidth = 100
    /**
     * If the menu is null or lacks the search item, the watcher is removed and the field narrowed.
     * Showing the item binds the layout and field from its action view, attaches the watcher,
     * records the width and widens the field; hiding it removes the watcher and narrows the field.
     */
    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        val editTextMenuItem = menu?.findItem(R.id.menu_item_edittext)
        if (editTextMenuItem == null) {
            searchEditText?.removeTextChangedListener(searchTextWatcher)

            collapseSearchView()
        } else {
            editTextMenuItem.isVisible = visible
            if (visible) {
                searchRelativeLayout = editTextMenuItem.actionView as RelativeLayout
                searchEditText = searchRelativeLayout!!.findViewById(R.id.search_edittext)
                searchEditText?.addTextChangedListener(searchTextWatcher)

                // measuredWidth is 0 if the field has not been measured yet; the fallback of 100
                // applies only when the field is null.
                searchEditTextOriginalWidth = searchEditText?.measuredWidth ?: 100
                expandSearchView()
            } else {
                searchEditText?.removeTextChangedListener(searchTextWatcher)

                collapseSearchView()
            }
        }
    }


    /**
     * Flags any in-flight request as canceled so its result is ignored; in own-menu mode the
     * search item is also hidden, which removes the watcher.
     */
    override fun onDetach() {
        currentGlobalSearchResultsCallback?.isCanceled = true

        val menu: Menu? = menu
        val launchBundle = arguments
        //Hide the menu items this fragment set up when it created its own options menu.
        if (launchBundle != null && launchBundle.getBoolean("KEY_CREATE_OWN_OPTIONS_MENU", false) && menu != null) {
            setMenuItemsVisibility(menu, false)
        }

        super.onDetach()
    }

    private val searchTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // For example, typing "cat" with keystrokes 200 ms apart cancels the runs queued after "c"
        // and "ca", so one search for "cat" runs 500 ms after the last keystroke.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //Removes latest queued up search and starts a new one if the user is already typing. Also delays execution of the search by 500 ms
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 500)
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Setting the text fires the watcher when it is attached, which schedules the delayed search;
     * then the cursor moves to the end and the keyboard is hidden.
     */
    fun setSearchString(searchString: String) {
        searchEditText?.setText(searchString)
        searchEditText?.let { it.setSelection(it.text?.length ?: 0) }

        hideSoftKeyboard()
    }

    override fun getActionBarColor(): Int {
        // Inside HomeActivity the bar takes the current page color; any other activity must be a
        // ObtaniaBaseActivity or the cast fails.
        val activity = lifecycleActivity
        if (activity != null) {
            if (activity is HomeActivity) {
                return ResourceManager.getResourceColor(activity.currentPageColorResource)
            }

            return (activity as ObtaniaBaseActivity).toolbarColor
        }

        // With no activity attached, the explore bar color is used.
        return ResourceManager.getResourceColor(R.color.barColorExplore)
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(R.color.barColorExplore)
    }

    override fun highlightColor(): Int {
        return actionBarColor
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_global_search
    }

    override fun scrollToTop() {
        recyclerView?.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    /**
     * Returning false leaves every menu selection unhandled by this fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    companion object {
        /**
         * Inside HomeActivity the bundle goes onto its fragment back stack; any other activity,
         * including null, is passed to GlobalSearchActivity.StartMe.
         */
        fun StartMe(activity: FragmentActivity?, launchBundle: Bundle) {
            if (activity is HomeActivity) {
                activity.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                GlobalSearchActivity.StartMe(activity, launchBundle)
            }
        }

        /**
         * The back-stack id is the ordinal of FragmentBackStackIds.GlobalSearch. A null searchTerm
         * is still stored under its key, but onViewCreated reads it back as null, finds it empty
         * and skips it.
         */
        fun getLaunchBundle(createOwnOptionsMenu: Boolean, searchTerm: String? = null): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.GlobalSearch.ordinal)
            bundle.putBoolean("KEY_CREATE_OWN_OPTIONS_MENU", createOwnOptionsMenu)
            bundle.putString("KEY_SEARCH_TERM", searchTerm)

            return bundle
        }

        fun newInstance(): GlobalSearchFragment {
            return GlobalSearchFragment()
        }
    }
}
