/*
 * Hosts a ViewPager2 of page fragments supplied by subclasses and keeps it in step with a
 * PageButtonsComponent row of page buttons. onViewCreated binds the layout, asks onCreatePages for
 * the page list and hands it to HomeMultiPageFragmentStateAdapter. It then sets up the buttons and
 * selects the saved or current page. Button taps arrive through onTabItemSelected, which moves the
 * pager and reports the page to onPageChanged, while swipes go the other way and select the
 * matching button. Refresh and scroll-to-top requests go to whichever page fragment is current,
 * and the current index survives recreation under the "LAST_PAGE" key.
 */
package com.obtania.obtania.classes.viewcontrollers.home

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.users.follow.RadioGroupActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentHomeMultiPageContainerBinding
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.PageButtonsComponent

abstract class HomeMultiPageFragment : BackStackHomeFragment(), PageButtonsComponent.PageButtonsComponentInterface {

    companion object {
        /**
         * Pairs a button title with a factory that the adapter calls each time it needs a page
         * fragment for that position.
         */
        data class PageWrapper(@StringRes val titleIdRes: Int, val fragmentPageCreator: () -> ObtaniaBaseRefreshFragment)
    }

    var pageButtonsComponent: PageButtonsComponent? = null

    private var _binding: FragmentHomeMultiPageContainerBinding? = null
    /**
     * Non-null only between onViewCreated and onDestroyView, so every use goes through a safe
     * call.
     */
    val binding get() = _binding

    private var pageAdapter: HomeMultiPageFragmentStateAdapter? = null
    var pages: List<PageWrapper>? = null
        private set

    /**
     * Finds the live fragment for currentPage through the adapter's fragment tag; it is null
     * before an adapter exists or before the pager has created that page.
     */
    val currentPageFragment: Fragment?
        get() = pageAdapter?.getFragment(currentPage)

    /**
     * Shared index for buttons and pager, written by onTabItemSelected and setPageSelected and
     * saved in onSaveInstanceState.
     */
    private var currentPage: Int = 0

    abstract fun onCreatePages(): List<PageWrapper>

    abstract fun onPageChanged(page: Int)

    override fun getLayoutForFragment(): Int = R.layout.fragment_home_multi_page_container

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getScreenTitle(): String = ""

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun onRefresh() {
        // Only the current page is refreshed, and a page that is not an ObtaniaBaseRefreshFragment
        // or not yet created is left alone.
        val pageFragment = currentPageFragment
        ((pageFragment as? ObtaniaBaseRefreshFragment)?.onRefresh())
    }

    override fun onPageReselected() {
        scrollToTop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentHomeMultiPageContainerBinding.bind(view)
        val pages = onCreatePages()
        val adapter = HomeMultiPageFragmentStateAdapter(this, pages)
        pageAdapter = adapter
        this.pages = pages

        binding?.viewPager?.apply {
            setAdapter(adapter)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Keeps the button row marking the page the user swiped to.
                    pageButtonsComponent?.selectPage(position)
                }
            })
        }
        // Runs after pages is set so titles can be read, and before setPageSelected so there is a
        // component to mark. With a saved page 2, the component starts at index 0 and
        // setPageSelected(2) then selects it.
        onSetupPageButtons()
        setPageSelected(savedInstanceState?.getInt("LAST_PAGE") ?: currentPage)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("LAST_PAGE", currentPage)
    }

    open fun onSetupPageButtons() {
        // Built once per fragment instance, so a recreated view reuses the existing component and
        // only reattaches it to the activity below.
        if (pageButtonsComponent == null) {
            val pageTitles = mutableListOf<String>()
            pages?.forEach { wrapper ->
                pageTitles.add(wrapper.titleIdRes.asString())
            }

            pageButtonsComponent = PageButtonsComponent(pageButtonsComponentInterfaces = this, titles = ArrayList(pageTitles), startPageIndex = currentPage).also {
                addComponent(AppComponentId.PageButtons, it)
                it.setColors(textColor = R.color.lightTextColor.asColor(requireContext()), primaryColor = getActionBarColor())
            }
        }
        // HomeActivity and FragmentDrivenActivity receive the component, a RadioGroupActivity
        // gives its radio group to it instead, and any other host gets nothing.
        lifecycleActivity?.apply {
            if (this is HomeActivity) {
                setPageButtonsComponent(this@HomeMultiPageFragment.pageButtonsComponent)
            } else if (this is FragmentDrivenActivity) {
                setPageButtonsComponent(this@HomeMultiPageFragment.pageButtonsComponent)
            } else if (this is RadioGroupActivity) {
                this@HomeMultiPageFragment.pageButtonsComponent?.setRadioGroup(radioGroup = getRadioGroup())
            }
        }
    }

    override fun scrollToTop() {
        (currentPageFragment as? HomeFragment)?.scrollToTop()
    }

    override fun onTabItemSelected(page: Int) {
        // Before the pager's first layout (a start page other than 0) the page is set at once: a smooth scroll asked
        // for then never runs (RecyclerView's smooth scroller stops with no rows laid out), which left the pager
        // settling on page 0 under another page's button, its page fragment never resumed.
        binding?.viewPager?.let { it.setCurrentItem(page, it.isLaidOut) }
        // The pager moves even when detached, but currentPage and onPageChanged change only while
        // an activity is attached.
        if (lifecycleActivity != null && !isDetached) {
            currentPage = page
            this.onPageChanged(page = currentPage)
        }
    }

    fun setPageSelected(selectedPage: Int) {
        // Records the index and marks the button, without scrolling the pager itself.
        this.currentPage = selectedPage
        pageButtonsComponent?.selectPage(selectedPage)
    }
}
