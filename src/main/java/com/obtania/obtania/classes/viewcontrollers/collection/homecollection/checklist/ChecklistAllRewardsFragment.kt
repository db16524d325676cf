/*
 * Shows every checklist reward in a one-column grid and lets the user claim them. The view model's
 * checklistRewards LiveData feeds the adapter, and its isRefreshing LiveData drives the host
 * activity's refresh indicator. onRefresh asks the view model to reload. A claim tapped in the
 * list goes to the view model together with the hosting base activity, and a successful purchase
 * reported by the billing view model also triggers a reload. An active-boost banner component is
 * created with the view and follows the fragment's resume, pause and view-destroy callbacks.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentBaseLinearRecyclerViewBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ChecklistReward
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel

class ChecklistAllRewardsFragment : ObtaniaBaseRefreshFragment() {
    private val viewModel: com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistAllRewardsViewModel by viewModels()
    /**
     * This view model is obtained through applicationViewModels rather than viewModels, so its
     * scope differs from this fragment's own view model.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()

    /**
     * These lateinit fields are assigned in onViewCreated, and reading them earlier throws.
     * onResume relies on the fragment lifecycle running onViewCreated first.
     */
    private lateinit var viewBinding: FragmentBaseLinearRecyclerViewBinding
    private lateinit var activeBoostComponent: ActiveBoostComponent
    private lateinit var checklistRewardsAdapter: com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistAllRewardsAdapter

    companion object {
        fun newInstance(): com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistAllRewardsFragment {
            return com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistAllRewardsFragment()
        }
    }
    override fun getActionBarColor(): Int = R.color.barColorCollection.asColor()
    override fun getScreenTitle(): String =  R.string.Checklist.asString()
    override fun getLayoutForFragment(): Int = R.layout.fragment_base_linear_recycler_view

    override fun onNavigateTo() {
        AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.CheckListAllRewards)
    }

    override fun onRefresh() {
        viewModel.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = FragmentBaseLinearRecyclerViewBinding.bind(view)

        // The second callback argument, shouldOpenStore, is ignored here, so every tap goes
        // through claimRewardById.
        checklistRewardsAdapter = com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.ChecklistAllRewardsAdapter { reward, _ ->
            claimRewardById(reward)
        }

        viewBinding.recyclerview.adapter = checklistRewardsAdapter
        // A span count of 1 makes the grid lay rows out as a single vertical column.
        viewBinding.recyclerview.layoutManager = GridLayoutManager(requireContext(), 1)

        // The component is set up and registered under AppComponentId.ActiveBoost before onResume,
        // onPause and onDestroyView call into it.
        activeBoostComponent = ActiveBoostComponent(view).apply {
            onViewCreated()
        }.also {
            addComponent(AppComponentId.ActiveBoost, it)
        }

        viewModel.checklistRewards.observe(viewLifecycleOwner) { wrappers ->
            wrappers?.let {
                checklistRewardsAdapter.submitList(it)
            }
        }

        // If the host isn't an ObtaniaBaseRefreshActivity, the cast yields null and the indicator
        // update is skipped.
        viewModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
            (lifecycleActivity as? ObtaniaBaseRefreshActivity)?.setRefreshing(isRefreshing)
        }


        billingViewModel.currentPurchaseFlowStatusLiveData.observe(viewLifecycleOwner) {
            // Any status other than PURCHASE_SUCCESSFUL is ignored, including a null status or a
            // null purchase flow.
            val faucetPurchaseStatus = it?.purchaseFlow?.purchaseStatus
            if (faucetPurchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                //upon successful purchase we want to refresh the rewards.
                onRefresh()
            }
        }

        // Loads the rewards once all observers are attached.
        onRefresh()
    }

    override fun onResume() {
        super.onResume()

        // A new listener is handed over on every resume. It always asks for the banner to be shown
        // and refreshes the banner text on each update.
        activeBoostComponent.onResume(object : ActiveBoostComponent.UpdateListener {
            override fun shouldShowBanner(): Boolean {
                return true
            }

            override fun onReceivedUpdate() {
                activeBoostComponent.refreshText()
            }
        })
    }

    override fun onPause() {
        // The component is paused before the base class runs its onPause. Likewise, onDestroyView
        // tears it down before the base view teardown.
        activeBoostComponent.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        activeBoostComponent.onViewDestroyed()
        super.onDestroyView()
    }


    private fun claimRewardById(reward: ChecklistReward) {
        // If the fragment has no ObtaniaBaseActivity host at the moment, the claim tap is dropped.
        obtaniaBaseActivity?.let { activity -> viewModel.claimReward(reward, activity) }
    }

}
