/*
 * Hosts two pages, following and followers, for one user; each page is a FollowListFragment built
 * from the user id passed in the arguments. It keeps the selected page index, so page buttons
 * created later start on that page, and it offers one RecyclerView pool that its pages can share.
 * The page buttons are built and colored once, then linked to the host activity's radio group
 * whenever that activity implements RadioGroupActivity.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeMultiPageFragment.Companion.PageWrapper
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.SharedRecyclerViewPoolFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.PageButtonsComponent

class FollowTabbedFragment() : HomeMultiPageFragment(), SharedRecyclerViewPoolFragment {

    private var poolValue: RecyclerView.RecycledViewPool? = null
    /**
     * Created on first access and then reused, so every caller gets the same pool.
     */
    override val pool: RecyclerView.RecycledViewPool
        get() {
            if (poolValue == null) {
                poolValue = RecyclerView.RecycledViewPool()
            }

            return poolValue!!
        }

    companion object {
        fun newInstance(userId: Int): FollowTabbedFragment {
            val fragment = FollowTabbedFragment()
            val args = Bundle()
            // Read back in onCreate; a missing key leaves userId at -1.
            args.putInt("USER_ID", userId)
            fragment.arguments = args
            return fragment
        }
    }

    private var userId = -1
    private var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getInt("USER_ID", -1) ?: -1
    }

    override fun onCreatePages(): List<PageWrapper> {
        return mutableListOf<PageWrapper>().apply {
            // Page order sets the button titles and indexes: 0 is Following and 1 is Followers.
            add(PageWrapper(R.string.Following) { FollowListFragment.newInstance(userId, FollowList.Following) })
            add(PageWrapper(R.string.Followers) { FollowListFragment.newInstance(userId, FollowList.Followers) })
        }
    }

    override fun onPageChanged(currentPage: Int) {
        this.currentPage = currentPage
    }

    override fun onSetupPageButtons() {
        // This guard stops repeated setup calls from adding a second component.
        if (pageButtonsComponent == null) {
            pageButtonsComponent = PageButtonsComponent(
                this,
                ArrayList(pages?.map { it.titleIdRes.asString() } ?: emptyList()),
                currentPage
            )

            addComponent(AppComponentId.PageButtons, pageButtonsComponent)
            pageButtonsComponent?.setColors(
                R.color.white_100_100.asColor(requireContext()), R.color.white_100_100.asColor(requireContext()),
                R.color.darkPurple.asColor(requireContext()), R.color.gray_100_70.asColor(requireContext()), 1.5F.dpToPxInt(),
                R.color.darkPurple.asColor(requireContext()), R.color.gray_100_70.asColor(requireContext())
            )
        }

        (getActivity() as? RadioGroupActivity)?.let {
            // Runs on every setup call, even when the buttons already existed. It is skipped when
            // the activity does not implement RadioGroupActivity.
            pageButtonsComponent?.setRadioGroup(it.getRadioGroup())
        }
    }
}
