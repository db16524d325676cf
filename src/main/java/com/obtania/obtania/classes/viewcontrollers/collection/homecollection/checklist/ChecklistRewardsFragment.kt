/*
 * Shows a checklist's rewards as a one-column list that the activity-scoped
 * ChecklistDetailsViewModel fills, and refreshes it when the application-scoped BillingViewModel
 * reports a successful purchase. Taps from the adapter either open a bundle purchase result or
 * claim the reward, and both are handed to the parent view model along with the hosting activity.
 * An ActiveBoostComponent is built in onViewCreated and then driven by onResume, onPause and
 * onDestroyView, so it must exist before those callbacks run.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.databinding.FragmentBaseLinearRecyclerViewBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ChecklistReward
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel

class ChecklistRewardsFragment : ObtaniaBaseRefreshFragment() {
    /**
     * Scoped to the hosting activity rather than this fragment, so the list, claims and navigation
     * go through one instance shared with the activity.
     */
    private val parentViewModel: ChecklistDetailsViewModel by activityViewModels()
    private val billingViewModel: BillingViewModel by applicationViewModels()
    private lateinit var viewBinding: FragmentBaseLinearRecyclerViewBinding
    private lateinit var checklistRewardsAdapter: ChecklistRewardsAdapter
    private lateinit var activeBoostComponent: ActiveBoostComponent

    companion object {
        fun newInstance(): ChecklistRewardsFragment {
            return ChecklistRewardsFragment()
        }
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_base_linear_recycler_view
    }

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.CheckListRewards)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = FragmentBaseLinearRecyclerViewBinding.bind(view)

        // The adapter's callback passes a flag: true opens the purchase result for that reward,
        // false claims it.
        checklistRewardsAdapter = ChecklistRewardsAdapter { reward, openItemReveal ->
            if (openItemReveal) {
                viewBundlePurchaseResult(reward)
            }
            else {
                claimRewardById(reward)
            }
        }

        viewBinding.recyclerview.apply {
            adapter = checklistRewardsAdapter
            // A grid with a span count of 1 lays the rewards out as a single column.
            layoutManager = GridLayoutManager(requireContext(), 1)
        }

        // Built from the root view and registered under AppComponentId.ActiveBoost; the lateinit
        // field must be set here because onResume, onPause and onDestroyView use it without a
        // check.
        activeBoostComponent = ActiveBoostComponent(view).apply {
            onViewCreated()
        }.also {
            addComponent(AppComponentId.ActiveBoost, it)
        }

        parentViewModel.checklistRewards.observe(viewLifecycleOwner) { rewardsListUI ->
            if (rewardsListUI == null) return@observe
            checklistRewardsAdapter.submitList(rewardsListUI)
        }

        billingViewModel.currentPurchaseFlowStatusLiveData.observe(viewLifecycleOwner) { obtaniaInAppPurchase ->
            val isPurchaseSuccessful =
                obtaniaInAppPurchase?.purchaseFlow?.purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL

            if (isPurchaseSuccessful) {
                // Only PURCHASE_SUCCESSFUL reloads the data; every other status leaves the list as
                // it is.
                onRefresh()
            }
        }
    }

    private fun claimRewardById(reward: ChecklistReward) {
        // When obtaniaBaseActivity is null the tap does nothing.
        obtaniaBaseActivity?.let {
            parentViewModel.claimReward(reward, it)
        }
    }

    private fun viewBundlePurchaseResult(reward: ChecklistReward) {
        obtaniaBaseActivity?.let {
            parentViewModel.viewBundlePurchaseResult(reward, it)
        }
    }

    override fun onBackPressed(): Boolean {
        // Tells the parent to show the "details" page before the base class handles back.
        parentViewModel.navigateTo("details")

        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

        // The banner is always requested, and each update only rewrites the component's text.
        activeBoostComponent.onResume(object : ActiveBoostComponent.UpdateListener {
            override fun shouldShowBanner() = true

            override fun onReceivedUpdate() {
                activeBoostComponent.refreshText()
            }
        })
    }

    override fun onPause() {
        // The component is paused before the base class, and it is released before the view goes
        // in onDestroyView.
        activeBoostComponent.onPause()

        super.onPause()
    }

    override fun onDestroyView() {
        activeBoostComponent.onViewDestroyed()

        super.onDestroyView()
    }

    override fun onRefresh() {
        parentViewModel.onRefresh()
    }
}
