/*
 * Shows one user's showcases as a three-column grid. The user id is read from the arguments in
 * onCreateView, before the view exists. onViewCreated then wires the adapter and layout, and asks
 * UserProfileViewModel for that user's showcases. Each emitted list that carries data is handed to
 * the adapter.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.core.managers.resource.ResourceManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.Classes.Components.ResourceData.Resource
import com.obtania.obtania.classes.components.viewmodels.UserProfileViewModel
import com.obtania.obtania.models.realm.ShowcaseBody
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

class ShowcasesGridFragment : BackStackHomeFragment() {
    /**
     * Stays -1 only when arguments are null; Bundle.getInt on an absent key returns 0, so a bundle
     * without KEY_USER_ID yields 0.
     */
    private var userId: Int = -1
    private lateinit var gridRecyclerView: GridRecyclerView
    private lateinit var profileMediaAdapter: ProfileMediaAdapter

    override fun getActionBarColor(): Int {
        if (mActionBarColor == 0) {
            mActionBarColor = arguments?.getInt("KEY_ACTION_BAR_COLOR", ResourceManager.getResourceColor(2131034147))
                    ?: ResourceManager.getResourceColor(2131034147)
        }
        return mActionBarColor
    }

    override fun getLayoutForFragment(): Int = 2131427431

    // The grid is not a home tab, so nothing asks it to scroll to the top.
    override fun scrollToTop() {}

    override val pullToRefreshEnabled: Boolean
        get() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be set before onViewCreated, which passes userId to the view model.
        userId = arguments?.getInt("KEY_USER_ID") ?: -1

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profileMediaAdapter = ProfileMediaAdapter()
        gridRecyclerView = view.findViewById(R.id.recyclerview)
        gridRecyclerView.adapter = profileMediaAdapter
        // Three columns, so for example 7 showcases lay out as rows of 3, 3 and 1.
        gridRecyclerView.layoutManager = GridLayoutManager(gridRecyclerView.context, 3)
        ObtaniaViewUtils.modifyBackground(gridRecyclerView, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(2131034337))

        // Scoping the provider to this fragment gives the grid its own view model instance.
        val userProfileViewModel = ViewModelProvider(this).get(UserProfileViewModel::class.java)
        userProfileViewModel.getUserShowcase(userId).observe(this, object : Observer<Resource<MutableList<ShowcaseBody>>?> {
            override fun onChanged(resource: Resource<MutableList<ShowcaseBody>>?) {
                // A null resource or a resource without data is skipped, so the adapter keeps the
                // last list it was given.
                val showcaseList = resource?.data
                if (showcaseList != null) {
                    profileMediaAdapter.submitShowcaseData(showcaseList)
                }
            }
        })
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        return intArrayOf(getActionBarColor())
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray {
        return intArrayOf(getActionBarColor())
    }

    companion object {
        fun newInstance(): ShowcasesGridFragment {
            return ShowcasesGridFragment()
        }

        fun getLaunchBundle(actionBarColor: Int, userId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", 999)
            bundle.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
            bundle.putInt("KEY_USER_ID", userId)
            return bundle
        }
    }
}
