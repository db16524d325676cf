/*
 * Shows the parent settings as a list with two sections: one for the age rating restriction and
 * one for every other restriction. Both sections are ParentCenterRowAdapter instances joined in a
 * MultipleAdapterAdapter, built in onViewCreated. Once the list is attached, it requests the
 * user's permissions over the network and, on success, rebinds every row so they show the fetched
 * values. The bar color comes from the launch arguments, falling back to barColorProfile.
 */
package com.obtania.obtania.classes.viewcontrollers.settings

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.CoppaRestrictionsResults
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.MultipleAdapterAdapter

class ParentCenterFragment : ObtaniaBaseFragment() {
    override lateinit var recyclerView: LinearRecyclerView
    private lateinit var adapter: MultipleAdapterAdapter

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_parent_center
    }

    override fun getActionBarColor(): Int {
        // With no arguments, as when ParentGateFragment creates this fragment through newInstance,
        // the default barColorProfile color is used.
        return arguments?.getInt("KEY_ACTION_BAR_COLOR_INT", R.color.barColorProfile.asColor()) ?: R.color.barColorProfile.asColor()
    }

    override fun getScreenTitle(): String {
        return ResourceManager.getResourceString(R.string.coppa_restrictions_page_action_bar_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MultipleAdapterAdapter()
        var headerTitle = getString(R.string.coppa_parent_center_item_header_age_rating)
        // The age rating section is added first, so it sits above the app details section.
        adapter.addAdapter(ParentCenterRowAdapter(headerTitle, ageRatingOption, lifecycleActivity as ParentCenterActivity?))
        headerTitle = getString(R.string.coppa_parent_center_item_header_app_details)
        adapter.addAdapter(ParentCenterRowAdapter(headerTitle, restrictionOptions, lifecycleActivity as ParentCenterActivity?))
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.adapter = adapter
        val dividerDecoration = DividerDecoration(recyclerView.context)
        // Index adapterCount - 1 is the app details section added last. Only its view type 1 rows
        // get dividers, with no divider after the final row.
        dividerDecoration.addViewTypeApplicable(adapter.getViewTypeIdForQuiddapterViewTypeId(adapter.adapterCount - 1, 1))
        dividerDecoration.addDividerAtEnd = false
        dividerDecoration.addExtraLeftMargin = true
        recyclerView.addItemDecoration(dividerDecoration)
        // Runs after the adapter is attached. The callback's base onSuccessResult handles the
        // response before the whole list is rebound.
        NetworkHelper.FetchUserPermissions(object : CoppaRestrictionsApiCallback() {
            public override fun onSuccessResult(response: ObtaniaResponse<CoppaRestrictionsResults>) {
                super.onSuccessResult(response)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Built fresh on each read from Restriction.values() in enum order, leaving out only
     * AgeRating. For example, if the enum held AgeRating plus three others, this returns those
     * three.
     */
    private val restrictionOptions: ArrayList<Enums.Restriction>
        get() {
            val restrictions = Enums.Restriction.values()
            val restrictionArrayList = ArrayList<Enums.Restriction>()
            for (restriction in restrictions) {
                if (restriction != Enums.Restriction.AgeRating) {
                    restrictionArrayList.add(restriction)
                }
            }
            return restrictionArrayList
        }
    /**
     * A one-item list, so the age rating can use the same row adapter as the other restrictions.
     */
    private val ageRatingOption: ArrayList<Enums.Restriction>
        get() {
            val restrictionArrayList = ArrayList<Enums.Restriction>()
            restrictionArrayList.add(Enums.Restriction.AgeRating)
            return restrictionArrayList
        }

    companion object {
        fun getLaunchBundle(@ColorInt actionBarColor: Int): Bundle {
            val fragmentArguments = Bundle()
            fragmentArguments.putInt("KEY_ACTION_BAR_COLOR_INT", actionBarColor)
            return fragmentArguments
        }

        fun newInstance(): ParentCenterFragment {
            return ParentCenterFragment()
        }
    }
}
