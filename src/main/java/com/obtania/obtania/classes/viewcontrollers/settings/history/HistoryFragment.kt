/*
 * Hosts HistoryAdapter in the layout's RecyclerView and reloads it on swipe-to-refresh, or when a
 * "BROADCAST_BUNDLE_PURCHASE" broadcast arrives while the fragment is resumed. The receiver is
 * created in onViewCreated, registered in onResume and unregistered in onPause, so onViewCreated
 * must run before onResume. Tapping a BundleAward or BundlePurchase entry that has a
 * bundlePurchase fetches that purchase behind a blocking loading screen. A result with prints
 * opens the bundle purchase viewer, and an empty result or an error shows a retry-failed dialog.
 */
package com.obtania.obtania.classes.viewcontrollers.settings.history

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.LedgerType
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.ext.hasShiny
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.UserInteraction
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.GetBundlePurchaseApiCallback
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog

class HistoryFragment : BackStackHomeFragment() {

    private var historyRecyclerView: RecyclerView? = null
    private var adapter: HistoryAdapter? = null
    private lateinit var purchaseBroadcastReceiver: BroadcastReceiver

    //region LifeCycle Override Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The receiver refreshes only while the fragment is added and its activity exists and is
        // not finishing, so a late broadcast does not touch a detached view.
        purchaseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                adapter?.let {
                    if (isAdded && lifecycleActivity != null && !lifecycleActivity!!.isFinishing) {
                        it.refresh()
                    }
                }
            }
        }

        adapter = HistoryAdapter()
        adapter?.setHistoryItemClickListener(object : HistoryAdapter.HistoryItemClicked {
            override fun onHandleItemClick(historyItem: UserInteraction?, adapterPosition: Int) {
                historyItem?.run {
                    // Other ledger types, and bundle entries without a bundlePurchase, ignore the
                    // tap.
                    if((ledgerType == LedgerType.BundleAward || ledgerType == LedgerType.BundlePurchase) && bundlePurchase != null) {
                        bundlePurchase?.run {
                            // Uses the purchase's identifier to fetch it and its bundle for the
                            // callback.
                            loadBundlePurchase(identifier, bundle)
                        }
                    }
                }
            }
        })

        historyRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        historyRecyclerView?.adapter = adapter
    }

    override fun onRefresh() {
        // The `!!` throws if refresh is requested before onViewCreated has created the adapter.
        adapter!!.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so purchase broadcasts reload the list only while
        // the screen is resumed.
        requireActivity().registerReceiver(purchaseBroadcastReceiver, IntentFilter("BROADCAST_BUNDLE_PURCHASE"))
    }

    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(purchaseBroadcastReceiver)
    }
    //endregion

    //region Static Methods
    companion object {
        fun getLaunchBundle(): Bundle {
            val bundle = Bundle()
            // Stores the enum ordinal, so reordering FragmentBackStackIds changes the stored
            // value.
            bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.History.ordinal)

            return bundle
        }

        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }
    //endregion

    //region Override Stub Methods
    override fun getActionBarColor(): Int = ResourceManager.getResourceColor(R.color.barColorProfile)

    override fun getScreenTitle(): String = ResourceManager.getResourceString(R.string.history_screen_title)

    override fun scrollToTop() {
        // Nothing scrolls when the RecyclerView has no layout manager.
        historyRecyclerView!!.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun getLayoutForFragment(): Int = R.layout.fragment_base_linear_recycler_view

    override fun getSwipeRefreshColorSchemeColors(): IntArray? = null

    override fun getSwipeRefreshColorSchemeResources(): IntArray = intArrayOf(R.color.barColorProfile)
    //endregion

    //region PopUp Related
    private fun loadBundlePurchase(identifier: Long, bundle: ObtaniaBundle) {
        // Does nothing when the activity is finishing or the fragment is detached, so no loader or
        // dialog is shown on a dead screen.
        if (lifecycleActivity?.isFinishing != true && this.isAdded) {
            obtaniaBaseActivity?.showBlockingLoadingScreen()
            NetworkHelper.GetUserBundlePurchased(identifier, object : GetBundlePurchaseApiCallback(bundle) {
                override fun onGotResult(result: ObtaniaBundlePurchaseResults) {
                    // The base callback handles the result first, then the loading screen is
                    // closed before either the viewer or the error dialog appears.
                    super.onGotResult(result)
                    obtaniaBaseActivity?.dismissLoadingScreen(null)
                    // Null and empty print lists are both treated as a failed retrieval.
                    if (!result.obtaniaPrints.isNullOrEmpty()) {
                        ObtaniaViewerHelper.startBundlePurchaseViewer(
                                AppPrefs.getLocalUserId(),
                                result.obtaniaPrints,
                                result.obtaniaPrints.hasShiny(),
                                result.bundle)
                    } else {
                        showFailedRetrievePurchaseError()
                    }
                }

                override fun onErrorCaught() {
                    super.onErrorCaught()
                    // The loader is dismissed on the error path too, so the blocking screen never
                    // stays up after a failure.
                    obtaniaBaseActivity?.dismissLoadingScreen(null)
                    showFailedRetrievePurchaseError()
                }
            })
        }
    }

    private fun showFailedRetrievePurchaseError() {
        val failedDialog = SingleButtonDialog(R.string.Network_Error, R.string.Failed_to_retrieve_your_previous_purchase).setAcceptText(R.string.OK)
        // No dialog is shown when obtaniaBaseActivity is null.
        obtaniaBaseActivity?.run { FloatingViewManager.addDialog(this, failedDialog) }
    }
    //endregion
}
