/*
 * Base activity that turns billing events and connectivity changes into dialogs. In onCreate it
 * inflates the root layout and observes two LiveData sources from view models obtained through
 * applicationViewModels(). Each billing event that has not been handled yet goes to
 * handleBillingEvent, which picks an alert, a bottom sheet, a dialog fragment or a viewer screen.
 * Alerts built with MaterialAlertDialogBuilder are kept in the single currentDialog slot: a new
 * one usually dismisses the old one first, and each one's dismiss listener empties the slot.
 * Fragment dialogs are shown through supportFragmentManager and are not kept in that slot.
 */
package com.obtania.obtania.classes.viewcontrollers

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SetFilter
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper
import com.obtania.obtania.classes.viewcontrollers.settings.ParentCenterActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.CashAccountNotOldEnoughFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.PaymentPickerBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletPurchaseBottomDialogFragment
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.databinding.ActivityRootBinding
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingEvent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog.NotEnoughCoinsDialogFragment
import kotlinx.coroutines.launch

open class ObtaniaRootActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRootBinding
    /**
     * Its obtaniaBillingEventsLiveData feeds handleBillingEvent, and its purchase calls are made
     * from dialog buttons.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()
    val applicationViewModel: ApplicationViewModel by applicationViewModels()
    /**
     * Holds the one tracked AlertDialog; null means none is tracked, which lets
     * showNetworkOfflineDialog show its alert.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Dismisses the tracked alert if there is one and empties the slot, so the next alert can be
     * stored in it.
     */
    private fun dismissCurrentDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    /**
     * Branches on the event's subtype. The loading-screen events and any subtype not listed here
     * do nothing. Branches that show a fragment or a viewer call dismissCurrentDialog first,
     * except the cash-account and wallet-purchase branches, which leave any tracked alert open.
     */
    private fun handleBillingEvent(event: BillingEvent) {
        when (event) {
            is BillingEvent.BuySku -> {
                // performInAppPurchaseRequest runs in lifecycleScope with this activity passed in,
                // so the coroutine is cancelled if the activity is destroyed.
                lifecycleScope.launch {
                    billingViewModel.performInAppPurchaseRequest(this@ObtaniaRootActivity)
                }
            }
            is BillingEvent.ShowLoadingScreen -> {}
            is BillingEvent.HideLoadingScreen -> {}
            is BillingEvent.HideDialogs -> dismissCurrentDialog()

            is BillingEvent.ShowPendingPurchaseDialog -> {
                dismissCurrentDialog()
                currentDialog = MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.purchase_is_pending)
                        .setMessage(R.string.purchase_is_pending_description)
                        .setPositiveButton(resources.getString(R.string.OK)) { d, _ ->
                            d.dismiss()
                        }
                        .setOnDismissListener {
                            // Empties the slot however the alert closes, whether by its button,
                            // back press or an outside tap.
                            currentDialog = null
                        }
                        .show()
            }
            is BillingEvent.ShowPurchaseRestrictedDialog -> {
                dismissCurrentDialog()
                currentDialog = MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.Uh_ohExclamation)
                        .setMessage(R.string.ERROR_SUBCODE_USER_LACKS_PERMISSION)
                        .setPositiveButton(resources.getString(R.string.Restrictions)) { d, _ ->
                            d.dismiss()
                            // Dismisses first, then opens ParentCenterActivity, where the purchase
                            // restriction can be changed.
                            ParentCenterActivity.StartMe(this)
                        }
                        .setNegativeButton(resources.getString(R.string.Cancel)) { d, _ ->
                            d.dismiss()
                        }
                        .setOnDismissListener {
                            currentDialog = null
                        }
                        .show()
            }
            is BillingEvent.ShowPaymentMethodPickerDialog -> {
                // The picker is a fragment for event.product, so a later HideDialogs event will
                // not close it.
                dismissCurrentDialog()
                PaymentPickerBottomDialogFragment.newInstance(event.product)
                        .show(supportFragmentManager, "PaymentPickerFrag")
            }
            is BillingEvent.HideLoadingDialogAndShowDialog -> {
                dismissCurrentDialog()
                // Title and message come from the event itself rather than from string resources.
                currentDialog = MaterialAlertDialogBuilder(this)
                        .setTitle(event.title)
                        .setMessage(event.description)
                        .setPositiveButton(resources.getString(R.string.OK)) { d, _ ->
                            d.dismiss()
                        }
                        .setOnDismissListener {
                            currentDialog = null
                        }
                        .show()
            }
            is BillingEvent.ShowSeeListingsDialog -> {
                dismissCurrentDialog()
                currentDialog = MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.Uh_ohExclamation)
                        .setMessage(R.string.This_item_is_no_longer_available)
                        .setPositiveButton(resources.getString(R.string.See_More_Listings)) { d, _ ->
                            d.dismiss()
                            // launchWhenResumed starts ListingsActivity only once the activity is
                            // resumed. The filter holds just the event's set, and a null set title
                            // becomes an empty string.
                            lifecycleScope.launchWhenResumed {
                                ListingsActivity.newInstance(this@ObtaniaRootActivity, CurrentSortAndFilterOptions(setFilters = setOf(SetFilter(event.set.identifier, event.set.title.orEmpty()))))
                            }
                        }
                        .setNegativeButton(resources.getString(R.string.Cancel)) { d, _ ->
                            d.dismiss()
                        }
                        .setOnDismissListener {
                            currentDialog = null
                        }
                        .show()
            }
            is BillingEvent.ShowNotEnoughCoinsDialog -> {
                dismissCurrentDialog()
                // The coins dialog is a fragment and is not tracked in currentDialog.
                NotEnoughCoinsDialogFragment().show(supportFragmentManager, "NotEnoughCoinsDF")
            }
            is BillingEvent.ShowPurchaseInProgressErrorDialog -> {
                dismissCurrentDialog()
                // The positive button cancels the reserved bundle with event.bundleId, so the
                // earlier purchase stops blocking this one. The negative button only clears the
                // purchase flow.
                currentDialog = MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.Purchase_in_progress)
                        .setMessage(R.string.You_already_have_a_purchase_in_progress_dot_You_can_either_cancel_previous_purchase_to_continue_with_this_one_or_try_again_laterPeriod)
                        .setPositiveButton(resources.getString(R.string.Cancel_Outstanding_Purchase)) { d, _ ->
                            billingViewModel.cancelReservedBundle(event.bundleId)
                            d.dismiss()
                        }
                        .setNegativeButton(resources.getString(R.string.Try_Again_Later)) { d, _ ->
                            billingViewModel.clearPurchaseFlow()
                            d.dismiss()
                        }
                        .setOnDismissListener {
                            currentDialog = null
                        }
                        .show()
            }
            is BillingEvent.ShowObtaniaPrintDialog -> {
                dismissCurrentDialog()
                // Hands the event's print and this fragment manager to the listing purchase
                // viewer, with no alert left open.
                ObtaniaViewerHelper.startListingPurchaseViewer(this, event.obtaniaPrint, supportFragmentManager)
            }
            is BillingEvent.ShowBundlePurchaseViewer -> {
                dismissCurrentDialog()
                // Passes the event's user id, prints, shiny flag, bundle and earlier print count
                // to the bundle viewer, and no context is given.
                ObtaniaViewerHelper.startBundlePurchaseViewer(
                        event.localUserId,
                        event.prints,
                        event.hasShiny,
                        event.bundle,
                        event.printCountBeforePurchase
                )
            }
            is BillingEvent.ShowCashAccountDialog -> {
                // No dismissCurrentDialog here, so a tracked alert stays open under the fragment.
                CashAccountDialogFragment.newInstance().show(supportFragmentManager, "CashAccountDF")
            }
            is BillingEvent.ShowCashAccountNotOldEnoughDialog -> {
                CashAccountNotOldEnoughFragment.newInstance().show(supportFragmentManager, "CashAcctNotOldEnoughFrg")
            }
            is BillingEvent.ShowWalletPurchaseDialog -> {
                // A listing event always passes true as the first argument, the same slot that
                // takes event.isListingPurchase below, along with the listing's cash price.
                WalletPurchaseBottomDialogFragment.newInstance(true, event.listing.cashPrice).show(supportFragmentManager, "WalletPurchaseBttmFrag")
            }
            is BillingEvent.ShowPendingWithdrawalWalletPurchaseDialog -> {
                dismissCurrentDialog()
                currentDialog = MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.Uh_ohExclamation)
                        .setMessage(R.string.pending_withdrawal_funds_warning_dialog)
                        .setPositiveButton(resources.getString(R.string.add_funds)) { d, _ ->
                            d.dismiss()
                            // Reopens the wallet purchase sheet with the flag and price carried by
                            // the event, so adding funds resumes the same purchase.
                            WalletPurchaseBottomDialogFragment.newInstance(event.isListingPurchase, event.cashPrice).show(supportFragmentManager, "WalletPurchaseBttmFrag")
                        }
                        .setNegativeButton(resources.getString(R.string.Cancel)) { d, _ ->
                            d.dismiss()
                        }
                        .setOnDismissListener {
                            currentDialog = null
                        }
                        .show()
            }
            else -> {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObtaniaLog.log("onCreate()", javaClass.simpleName)
        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When the device goes offline, the offline alert is shown unless another alert is
        // tracked. When it comes back online, whatever alert is tracked is dismissed, even a
        // billing alert.
        applicationViewModel.networkLiveData.observe(this) { isConnected ->
            if (!isConnected) {
                showNetworkOfflineDialog()
            } else {
                currentDialog?.dismiss()
            }
        }
        // getContentIfNotHandled yields null for content that has already been taken, and ?.let
        // skips those events.
        billingViewModel.obtaniaBillingEventsLiveData.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                handleBillingEvent(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records this activity as the most recently resumed one on every resume.
        ApplicationActivityHolder.setMostRecentlyResumedActivity(this)
    }

    /**
     * Returns early when any alert is tracked, so the offline alert is never stacked twice and
     * never replaces an open billing alert.
     */
    fun showNetworkOfflineDialog() {
        if (currentDialog != null) {
            return
        }
        currentDialog = MaterialAlertDialogBuilder(this)
                .setTitle(R.string.We_lost_internet_connection_title)
                .setMessage(R.string.We_lost_internet_connection_message)
                .setPositiveButton(resources.getString(R.string.OK)) { d, _ ->
                    d.dismiss()
                }
                .setOnDismissListener {
                    currentDialog = null
                }
                .show()
    }
}
