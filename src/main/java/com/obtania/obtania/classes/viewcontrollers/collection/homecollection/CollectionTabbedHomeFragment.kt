/*
 * Shows the collection home as three tabbed pages (Checklists, Albums, Items) and tints them with
 * the collection bar color. It also adjusts the toolbar icon and options menu to the selected
 * page. onPageChanged stores the page index and then asks the activity to rebuild its menu, and
 * setMenuItemsVisibility reads that index during the rebuild. The parent's toolbar is looked up
 * lazily and cached. Menu clicks go to whichever page fragment is current.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.AlbumChannelListFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal.CollectionItemsFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment.Companion.PageWrapper
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent

class CollectionTabbedHomeFragment: HomeMultiPageFragment() {
    companion object {
        fun newInstance(): CollectionTabbedHomeFragment = CollectionTabbedHomeFragment()

        /**
         * Stores the ordinal of the back stack id, so reordering the FragmentBackStackIds enum
         * changes the stored number.
         */
        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.CollectionTabbedHomeFragment.ordinal)
            return bundle
        }
    }

    /**
     * Index into the onCreatePages list (0 Checklists, 1 Albums, 2 Items); setMenuItemsVisibility
     * and onPageChanged compare it against these literals, so reordering pages means updating them
     * too.
     */
    private var currentPage: Int = 0
    private var toolbar: Toolbar? = null

    override fun getSwipeRefreshColorSchemeColors(): IntArray = intArrayOf(getActionBarColor())
    override fun getActionBarColor(): Int = R.color.barColorCollection.asColor()
    override fun highlightColor(): Int = getActionBarColor()

    /**
     * List order defines page positions; each page is built by a factory lambda rather than
     * created here.
     */
    override fun onCreatePages(): List<PageWrapper> = listOf(
        PageWrapper(R.string.Checklists) { ChecklistFragment.newInstance() },
        PageWrapper(R.string.Albums) { AlbumChannelListFragment.newInstance() },
        PageWrapper(R.string.Items) { CollectionItemsFragment.newInstance() }
    )

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        // Search shows only on the Items page (2), archive and gift only on Checklists (0); all stay
        // hidden whenever visible is false.
        menu?.findItem(R.id.menu_item_search)?.isVisible = visible && currentPage == 2
        menu?.findItem(R.id.menu_item_archive)?.isVisible = visible && currentPage == 0
        menu?.findItem(R.id.menu_item_gift)?.isVisible = visible && currentPage == 0
    }

    /**
     * Returns false when there is no current page fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = currentPageFragment?.onOptionsItemSelected(item) ?: false

    override fun onPageChanged(position: Int) {
        this.currentPage = position

        // The toolbar is cached after the first successful lookup; if the parent has no toolbar
        // component it stays null and the lookup is retried on the next page change.
        if(toolbar == null) {
            toolbar = (findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent)?.getToolbar()
        }

        // Only the Checklists page (0) gets the present icon; every other page clears it, and the
        // menu is then invalidated so visibility is recomputed for the new page.
        toolbar?.let {
            when (position) {
                0 -> {
                    it.setNavigationIcon(R.drawable.stateful_present)
                }
                else -> {
                    it.navigationIcon = null
                }
            }
        }

        (lifecycleActivity as? AppCompatActivity)?.invalidateOptionsMenu()
    }

    /**
     * Example: on first display the Albums page (1) is selected, so search (needs 2) and archive
     * and gift (need 0) all stay hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Open on the Albums tab
        setPageSelected(1)
        super.onViewCreated(view, savedInstanceState)
        // Disable swipe gestures for tabbed pages
        binding?.viewPager?.isUserInputEnabled = false
    }
}
