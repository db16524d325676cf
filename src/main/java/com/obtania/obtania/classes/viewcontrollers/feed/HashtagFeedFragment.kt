/*
 * Shows a hashtag's posts on two pages, Trending and New, each a HashtagFeedListFragment, inside a
 * non-swipeable pager whose tab strip is hidden. Callers build arguments with getLaunchBundle and
 * pass them to StartMe. onCreate reads the hashtag name and trending flag before onViewCreated
 * hands the name to the view model and builds the pages. currentPage and currentPageIndex decide
 * which list receives refresh and scroll-to-top calls, and the tab listener is attached only
 * between onResume and onPause.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.HashtagFeedViewModel
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.NonSwipeableViewPager
import com.obtania.obtania.quiddcore.sources.ui.viewpager.Page
import com.obtania.obtania.quiddcore.sources.ui.viewpager.ScreenSlidePagerAdapter
import com.obtania.obtania.ui.extensions.gone

/**
 * The fragment to display for a given hashtag.
 * @see HashtagFeedListFragment
 */
class HashtagFeedFragment: BackStackHomeFragment() {
    companion object {
        /**
         * Inside HomeActivity the bundle is pushed onto its fragment back stack after expanding
         * the toolbar; any other context opens HomeFeedActivity with the same bundle instead.
         */
        fun StartMe(context: Context, launchBundle: Bundle) {
            if(context is HomeActivity) {
                val homeActivity = context as HomeActivity
                homeActivity.expandToolbar()
                homeActivity.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                HomeFeedActivity.StartHashtagFeedActivity(context, launchBundle)
            }
        }

        /**
         * The name, color and trending keys are read back by onCreate and getActionBarColor. The
         * back stack id is stored as the enum ordinal, so reordering FragmentBackStackIds changes
         * the stored value.
         */
        fun getLaunchBundle(hashtagName: String, actionBarColor: Int, isTrending: Boolean = false): Bundle {
            val bundle = Bundle()
            bundle.putString("KEY_HASHTAG_NAME", hashtagName)
            bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.HashtagFeed.ordinal)
            bundle.putBoolean("KEY_IS_TRENDING_HASHTAG", isTrending)
            return bundle
        }

        fun newInstance(): HashtagFeedFragment {
            return HashtagFeedFragment()
        }
    }

    private var hashtagName: String = ""
    private var isTrendingHashtag = false

    private val hashtagFeedViewModel by viewModels<HashtagFeedViewModel>()
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var screenSlidePagerAdapter: ScreenSlidePagerAdapter<ObtaniaBaseRefreshFragment>
    private lateinit var currentPage: Page<ObtaniaBaseRefreshFragment>
    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener
    /**
     * Starts at 1, which is the New page in onCreatePages, so the feed opens on New rather than
     * Trending.
     */
    private var currentPageIndex = 1

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_base_nonswipable_tab_layout
    }

    //region HomeFragment
    override fun getScreenTitle(): String {
        return "#$hashtagName"
    }

    override fun getActionBarColor(): Int {
        // Zero counts as unset, so the color is resolved once and cached. Missing arguments or a
        // missing key fall back to barColorListing.
        if(mActionBarColor == 0) {
            mActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorListing))
                ?: ResourceManager.getResourceColor(R.color.barColorListing)
        }
        return mActionBarColor
    }
    //endregion

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no name the title from getScreenTitle is just "#".
        hashtagName = arguments?.getString("KEY_HASHTAG_NAME", "") ?: ""
        isTrendingHashtag = arguments?.getBoolean("KEY_IS_TRENDING_HASHTAG", false) ?: false

        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if(tab != null) {
                    setSelectedPage(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // TabLayout reports the unselect before the select, so currentPage still refers to
                // the page being left.
                currentPage.fragment.onNavigateAway()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                getCurrentFragment()?.scrollToTop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Adding here and removing in onPause keeps exactly one registration across repeated
        // resume cycles.
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun onPause() {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hashtagFeedViewModel.setHashtag(hashtagName)

        tabLayout = view.findViewById(R.id.tablayout)
        viewPager = view.findViewById(R.id.viewpager)

        screenSlidePagerAdapter = ScreenSlidePagerAdapter(childFragmentManager, onCreatePages())
        // currentPage is lateinit and must be assigned before any tab callback or
        // getCurrentFragment runs.
        currentPage = screenSlidePagerAdapter.pages[currentPageIndex]
        viewPager.adapter = screenSlidePagerAdapter

        // The tabs stay linked to the pager while hidden, so pages change only through
        // setSelectedPage.
        tabLayout.gone()
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = currentPageIndex

        setSelectedPage(currentPageIndex)

        val activity = lifecycleActivity
        // HomeActivity reloads its own title, while FragmentDrivenActivity is given the title
        // string; other activities get no title update.
        when (activity) {
            is HomeActivity -> {
                activity.reloadTitle()
            }
            is FragmentDrivenActivity -> {
                activity.updateTitle(getScreenTitle())
            }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        getCurrentFragment()?.refresh()
    }

    override fun scrollToTop() {
        getCurrentFragment()?.scrollToTop()
    }
    //endregion

    //region PageSelection
    private fun getCurrentFragment(): HashtagFeedListFragment? {
        // The as? cast yields null for any other fragment type, which turns refresh and
        // scroll-to-top into no-ops.
        return currentPage.fragment as? HashtagFeedListFragment
    }

    /**
     * List order fixes the indices: 0 is Trending and 1 is New. Each page gets a factory lambda,
     * and both pass the same trending flag.
     */
    private fun onCreatePages(): ArrayList<Page<ObtaniaBaseRefreshFragment>> {
        val pages: ArrayList<Page<ObtaniaBaseRefreshFragment>> =  ArrayList()

        pages.add(
            Page(ResourceManager.getResourceString(R.string.Trending), {
                HashtagFeedListFragment.newInstance(HashtagFeedListFragment.Type.TRENDING, isTrendingHashtag)
            }, null)
        )

        pages.add(
            Page(ResourceManager.getResourceString(R.string.New), {
                HashtagFeedListFragment.newInstance(HashtagFeedListFragment.Type.NEW, isTrendingHashtag)
            }, null)
        )

        return pages
    }

    /**
     * Tab positions equal page indices because setupWithViewPager makes one tab per adapter page,
     * so a tab position can index pages directly.
     */
    private fun setSelectedPage(pageIndex: Int) {
        currentPageIndex = pageIndex
        currentPage = screenSlidePagerAdapter.pages[currentPageIndex]
        viewPager.currentItem = currentPageIndex
    }
    //endregion
}
