/*
 * Hosts the home Trades area as two tabbed pages: the trade post list and the user's own trades.
 * The selected tab is saved to preferences on every change and restored when the view is created.
 * An action bar color passed in the launch bundle is read once into a cached field and reused for
 * the action bar, the highlight and the refresh spinner. The menu's add item opens a help popup,
 * and the filter item forwards to the post list page when that page is current.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ObtaniaHelpView
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.R

class HomeTradeMultiPageFragment : HomeMultiPageFragment() {
    private var definedActionBarColor: Int = 0
    private var obtaniaHelpView: ObtaniaHelpView? = null
    private var menuVisible = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appPrefs = AppPrefs.getInstance()
        // Restores the tab saved by onPageChanged; it is applied before super.onViewCreated runs.
        setPageSelected(appPrefs.retrieveHomeTradesSelectedPageId())
        super.onViewCreated(view, savedInstanceState)

        // The nudge is added on every view creation for as long as preferences report the key as
        // unviewed.
        if (appPrefs.isNudgeUnviewed("NUDGE_TRADE_LIST_KEY"))
            FloatingViewManager.addNudge(activity as ObtaniaBaseActivity, getString(R.string.trade_list_nudge))
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Trade)
    }

    /**
     * Tab order follows list order, so index 0 is the post list and index 1 is the user's trades;
     * these indexes are what onPageChanged stores. The lambdas create the page fragments; this
     * method does not.
     */
    override fun onCreatePages(): List<HomeMultiPageFragment.Companion.PageWrapper> {
        val pages = ArrayList<HomeMultiPageFragment.Companion.PageWrapper>()
        pages.add(HomeMultiPageFragment.Companion.PageWrapper(R.string.view_trades) { HomeTradePostListFragment() })
        pages.add(HomeMultiPageFragment.Companion.PageWrapper(R.string.your_trades) { HomeTradeFragment() })
        return pages
    }

    override fun onPageChanged(page: Int) {
        AppPrefs.getInstance().storeHomeTradesSelectedPageId(page)
        // Reapplies the last visibility to the host menu so the filter item follows the new page.
        // Outside HomeActivity, only the page id is saved.
        if (activity is HomeActivity) {
            val menu = (activity as HomeActivity).menu
            menu?.let { setMenuItemsVisibility(it, menuVisible) }
        }
    }

    override fun getActionBarColor(): Int {
            // Zero marks the color as not yet resolved, and colorPrimary is used only when the
            // fragment has no arguments. The two methods below repeat the same lazy read, so
            // whichever of the three runs first fills the cache.
            if (definedActionBarColor == 0)
                definedActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR") ?: ResourceManager.getResourceColor(R.color.colorPrimary)
            return definedActionBarColor
        }

    override fun highlightColor(): Int {
        if (definedActionBarColor == 0)
            definedActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR") ?: ResourceManager.getResourceColor(R.color.colorPrimary)
        return definedActionBarColor
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        if (definedActionBarColor == 0)
            definedActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR") ?: ResourceManager.getResourceColor(R.color.colorPrimary)
        return intArrayOf(definedActionBarColor)
    }

    override fun onPause() {
        // Hides the help popup when the fragment pauses; the instance is kept for the next tap.
        obtaniaHelpView?.hide()
        super.onPause()
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        if (menu == null) return
        // Remembered so that onPageChanged can reapply the same visibility after a tab switch.
        menuVisible = visible
        menu.findItem(R.id.add_item).isVisible = visible
        // The filter item is only shown on the trade post list page
        menu.findItem(R.id.filter_trade_posts).let {
            // Hidden first so it stays off whenever there is no current page or the current page
            // is the user's trades.
            it.isVisible = false
            currentPageFragment?.apply {
                if (this is HomeTradePostListFragment)
                    it.isVisible = visible
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_item -> {
                // Built on the first tap and reused afterwards.
                if (obtaniaHelpView == null)
                    obtaniaHelpView = ObtaniaHelpView(activity as ObtaniaBaseActivity, ResourceManager.getResourceString(R.string.trades_help_title), ResourceManager.getResourceString(R.string.trades_help_message), ObtaniaHelpView.Type.TradeList)
                obtaniaHelpView?.show()
                return true
            }
            R.id.filter_trade_posts -> {
                currentPageFragment
                    ?.apply {
                        if (this is HomeTradePostListFragment)
                            // Throws if the fragment is detached from its activity when the item
                            // is tapped.
                            showTradePostFilterDialog(this@HomeTradeMultiPageFragment.activity!!)
                    }
                return true
            }
            else -> return false
        }
    }

    companion object {
        fun newInstance(): HomeTradeMultiPageFragment {
            return HomeTradeMultiPageFragment()
        }

        val launchBundle: Bundle
            get() = getLaunchBundle(ResourceManager.getResourceColor(R.color.colorPrimary))

        fun getLaunchBundle(actionBarColor: Int): Bundle {
            val launchBundle = Bundle()
            // Back stack id used by the hosting activity for this fragment (the older code held the
            // number of another build's list, 40).
            launchBundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.HomeTradeMultiPage.ordinal)
            // Read back under the same key by getActionBarColor, highlightColor and
            // getSwipeRefreshColorSchemeColors.
            launchBundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            return launchBundle
        }
    }
}
