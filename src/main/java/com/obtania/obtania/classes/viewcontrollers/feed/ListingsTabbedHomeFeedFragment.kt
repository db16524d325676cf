/*
 * Builds a three-page tabbed listings feed on HomeMultiPageFragment (for sale, top sales,
 * wishlist) and tints the bar, refresh spinner and highlight with the listing bar color. On each
 * page change it records the page index, asks the host AppCompatActivity to rebuild its options
 * menu, and restyles the toolbar's expandable search view. When setMenuItemsVisibility runs, it
 * reads that recorded index to choose how the search-and-filter item is attached and whether the
 * search view collapses. So currentPage must be set before the menu is invalidated.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingFragment
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSalesTopBrandFragment
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistFeedFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment.Companion.PageWrapper
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent
import com.obtania.obtania.quiddcore.sources.ui.expandablesearchandfilterview.ExpandableSearchAndFilterView

class ListingsTabbedHomeFeedFragment : HomeMultiPageFragment() {
    /**
     * Index of the page last reported by onPageChanged; it starts at 0, the For Sale page, and
     * drives the first-page checks in setMenuItemsVisibility.
     */
    private var currentPage: Int = 0

    override fun getActionBarColor(): Int {
        return R.color.barColorListing.asColor()
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        return intArrayOf(getActionBarColor())
    }

    override fun highlightColor(): Int {
        return getActionBarColor()
    }

    /**
     * Page order fixes the indices (0 For Sale, 1 Top Sales, 2 Wishlist), and the currentPage == 0
     * checks below rely on For Sale staying first. Each page is given as a lambda that builds its
     * fragment, not as a ready instance.
     */
    override fun onCreatePages(): List<PageWrapper> {
        val pages: MutableList<PageWrapper> = ArrayList()
        pages.add(PageWrapper(R.string.For_Sale) { ListingFragment() })
        pages.add(PageWrapper(R.string.Top_Sales) { TopSalesTopBrandFragment() })
        pages.add(PageWrapper(R.string.Wishlist) { WishlistFeedFragment() })
        return pages
    }

    override fun onPageChanged(position: Int) {
        // Stored before invalidateOptionsMenu so that menu code run from the invalidation sees the
        // new page.
        currentPage = position

        val activity = getActivity()
        // Hosts that are not an AppCompatActivity skip the menu rebuild but still get the toolbar
        // restyle below.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).invalidateOptionsMenu()
        }

        val toolbarComponent = findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent
        if (toolbarComponent != null) {
            // Reapplied on every page change, so the search view always has its collapse icon
            // disabled and the listing colors whatever page is shown.
            toolbarComponent.getExpandableSearchAndFilterView()?.apply {
                setCollapseIconEnable(false)
                setToolbarColor(R.color.barColorListing.asColor())
                setIconColor(R.color.lightTextColor.asColor())
            }
        }
    }

    /**
     * Returning false consumes no item here and lets normal menu handling continue.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    override fun setMenuItemsVisibility(menu: Menu?, visibility: Boolean) {
        if (menu != null) {
            val item = menu.findItem(R.id.menu_item_expandable_search_and_filter)
            if (item != null) {
                item.isVisible = visibility

                val toolbarComponent = findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent
                if (toolbarComponent != null) {
                    // The last argument is true only on page 0; for example, on Wishlist (index 2)
                    // it is false.
                    ExpandableSearchAndFilterView.attachMenuItemListener(
                        item,
                        toolbarComponent,
                        currentPage == 0,
                    )
                    // Any page other than For Sale collapses the search view, so an expanded
                    // search does not stay open after leaving page 0.
                    if (currentPage != 0) {
                        toolbarComponent.getExpandableSearchAndFilterView()?.collapse(false)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores the enum ordinal, so reordering FragmentBackStackIds changes the value written
         * here.
         */
        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.HomeFeed.ordinal)
            return bundle
        }

        fun newInstance(): ListingsTabbedHomeFeedFragment {
            return ListingsTabbedHomeFeedFragment()
        }
    }
}
