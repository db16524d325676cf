/*
 * Shows one checklist's details as a single-column list, fed by a view model shared with the host
 * activity. The arguments built by newInstance carry the checklist id and a deep-link flag.
 * onViewCreated reads them, wires an adapter whose callbacks either go to the view model or start
 * other activities, and observes the view model's list and the billing purchase events. onResume
 * then hands the id to the view model, after the observers are in place. Without arguments, none
 * of this setup runs and the id stays -1.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.rank.ChecklistRankActivity
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentHomeCollectionBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel

class ChecklistDetailsFragment: ObtaniaBaseRefreshFragment() {
    /**
     * Stays -1 until read from the arguments, and is sent to the view model on every resume.
     */
    private var checklistID = -1

    private lateinit var viewBinding: FragmentHomeCollectionBinding
    private var deepLinked = false

    /**
     * Scoped to the host activity, so it outlives this fragment's view and can be shared with
     * other fragments of that activity.
     */
    private val viewModel: ChecklistDetailsViewModel by activityViewModels()
    private val billingViewModel: BillingViewModel by applicationViewModels()

    private lateinit var checklistDetailsAdapter: ChecklistDetailsAdapter

    override fun getLayoutForFragment(): Int = R.layout.fragment_home_collection

    override fun getActionBarColor(): Int {
        return R.color.barColorCollection.asColor()
    }

    override fun getScreenTitle(): String {
        return R.string.Checklist.asString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = FragmentHomeCollectionBinding.bind(view)


        val bundle = arguments

        if(bundle != null) {
            checklistID = bundle.getInt(CHECKLIST_ID)
            deepLinked = arguments?.getBoolean(DEEP_LINKED) ?: false

            // Row clicks look the item up by index in the adapter's current list, so the index
            // must match what is on screen. A rank click does nothing when checklistData has no
            // value or lacks an id.
            checklistDetailsAdapter = ChecklistDetailsAdapter(
                onViewHolderClicked = { index -> viewModel.onViewHolderClicked(checklistDetailsAdapter.currentList[index]) },
                onRewardBannerClicked = { viewModel.navigateTo("rewards") },
                onObtaniaClicked = { ItemDetailsActivity.startMe(requireContext(), it.id) },
                onRankClicked = {
                    val checklistDetails = (viewModel.checklistData.value as ChecklistItem?)?.checklistDetails
                    checklistDetails?.id?.let { ChecklistRankActivity.startMe(requireContext(), it) }
                }
            )
            viewBinding.recyclerview
                .let { recyclerView ->
                    recyclerView.adapter = checklistDetailsAdapter
                    // A span count of 1 gives one column, so the grid behaves as a vertical list.
                    recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
                }
            // Null emissions are skipped, so the adapter keeps showing its last list.
            viewModel.checklistDetails.observe(viewLifecycleOwner) {
                if (it != null) checklistDetailsAdapter.submitList(it)
            }

            billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
                // Only a successful purchase triggers a reload; every other status is ignored.
                if (it?.purchaseFlow?.purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) onRefresh()
            }
        }
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.CheckListDetails)
    }

    override fun onRefresh() {
        viewModel.onRefresh()
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, not just the first, so the view model gets the id again whenever
        // the fragment returns to the foreground.
        viewModel.setChecklistId(checklistID, deepLinked)
    }

    companion object  {
        private const val CHECKLIST_ID = "CHECKLIST_ID"
        private const val DEEP_LINKED = "DEEP_LINKED"

        /**
         * The argument keys are private, so this is how callers supply the bundle that
         * onViewCreated reads.
         */
        fun newInstance(checklistId: Int, deepLinked: Boolean): ChecklistDetailsFragment {
            val myFragment = ChecklistDetailsFragment()
            val args = Bundle()
            args.putInt(CHECKLIST_ID, checklistId)
            args.putBoolean(DEEP_LINKED, deepLinked)
            myFragment.arguments = args
            return myFragment
        }
    }
}
