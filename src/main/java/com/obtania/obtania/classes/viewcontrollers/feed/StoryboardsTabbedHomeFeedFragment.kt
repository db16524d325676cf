package com.obtania.obtania.classes.viewcontrollers.feed

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment.Companion.PageWrapper
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent

class StoryboardsTabbedHomeFeedFragment : HomeMultiPageFragment() {
    /**
     * Last page index reported by onPageChanged; starts at 0 until the first page change arrives.
     */
    private var currentPage: Int = 0

    override fun highlightColor(): Int {
        return actionBarColor
    }

    override val actionBarColor: Int
        get() = asColor(R.color.barColorStoryboards)

    override fun getSwipeRefreshColorSchemeColors() = intArrayOf(actionBarColor)

    override fun onPageChanged(currentPage: Int) {
        this.currentPage = currentPage
        (lifecycleActivity as? AppCompatActivity)?.invalidateOptionsMenu()

        // The toolbar may be absent or of another type; every step below is then skipped.
        val toolbarComponent = findComponentInParent(AppComponentId.Toolbar) as? ToolbarComponent

        toolbarComponent?.getExpandableSearchAndFilterView()?.apply {
            // Search and filter are restyled with listing colours and the filter view is disabled
            // on every page change.
            setCollapseIconEnable(false)
            setToolbarColor(asColor(R.color.barColorListing))
            setIconColor(asColor(R.color.lightTextColor))
        }

        toolbarComponent?.appliedFilterView?.apply {
            setToolbarColor(asColor(R.color.barColorListing))
            setTextColor(asColor(R.color.lightTextColor))
            isEnabled = false
            updateVisibility()
        }
    }

    override fun onCreatePages(): MutableList<PageWrapper> {
        return mutableListOf(
            PageWrapper(R.string.Public) { StoryboardsFragment.newInstance(2) },
            PageWrapper(R.string.Following) { StoryboardsFragment.newInstance(0) },
            PageWrapper(R.string.Friends) { StoryboardsFragment.newInstance(1) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swiping between pages is turned off, so pages change only through the tabs; this runs
        // after super so the binding exists.
        binding?.viewPager?.isUserInputEnabled = false
    }


    companion object {

        fun newInstance(): StoryboardsTabbedHomeFeedFragment {
            return StoryboardsTabbedHomeFeedFragment()
        }

        /**
         * A new bundle is built on each access; it carries the Storyboards back stack id as its
         * enum ordinal.
         */
        val launchBundle: Bundle
            get() {
                val bundle = Bundle()
                bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.Storyboards.ordinal)
                return bundle
            }
    }
}
