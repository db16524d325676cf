package com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton

import android.support.v7.widget.RecyclerView
import android.util.LongSparseArray

import com.google.gson.JsonObject
import com.obtania.obtania.Classes.Models.Enums.BundleStatus
import com.obtania.obtania.Classes.Models.Enums.ExploreScreenContentType
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle
import com.obtania.obtania.Classes.ViewControllers.Explore.Adapters.ExploreScreenRowAdapter
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaBundlePurchaseResultApiCallback
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface
import com.obtania.obtania.Classes.ViewControllers.Shop.BundleRowAdapter
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.InAppPurchaseManager
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback
import com.obtania.obtania.Networking.ApiCallbacks.IapBundleReservationResultApiCallback
import com.obtania.obtania.Networking.ApiError
import com.obtania.obtania.Networking.ApiError.ApiErrorCode
import com.obtania.obtania.Networking.ApiRequest
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.Networking.Responses.ValidatePurchaseResponse
import com.obtania.obtania.Networking.Results.ObtaniaBundlePurchaseResults
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ConfirmationDialog
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager
import kotlin.math.max

/**
 * Handles taps on a bundle purchase button: free bundles are bought directly, and in-app bundles
 * are reserved on the server before the store purchase runs.
 */
class DefaultBundlePurchaseButtonListener : BundlePurchaseButtonListener {

    var bundlePurchaseButton: BundlePurchaseButton? = null
        private set
    var lastPurchaseTime = 0L
        private set

    override fun onFirstClick(bundlePurchaseButton: BundlePurchaseButton) {}

    /**
     * A bundle with no in-app product is bought through the API; otherwise the reservation flow
     * starts. Nothing happens if the button has no bundle.
     */
    override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
        // Kept so later delayed retries can post through this button's handler.
        this.bundlePurchaseButton = bundlePurchaseButton
        if (bundlePurchaseButton.inAppProduct == null) {
            val obtaniaBundlePurchaseResultApiCallback = ObtaniaBundlePurchaseResultApiCallback()

            obtaniaBundlePurchaseResultApiCallback.attachActivity(ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity())
            obtaniaBundlePurchaseResultApiCallback.setUpdateBundleInterface(bundlePurchaseButton.updateObtaniaBundleInterface)
            obtaniaBundlePurchaseResultApiCallback.setObtaniaBundleShopInterface(bundlePurchaseButton.obtaniaBundleShopInterface)
            val obtaniaBundle = bundlePurchaseButton.obtaniaBundle ?: return
            ApiRequest.BuyBundle(obtaniaBundle.identifier, obtaniaBundlePurchaseResultApiCallback)
        } else {
            // Falls back to the current fragment when the button has no shop interface; if neither
            // exists, the tap is dropped.
            val qbsi = bundlePurchaseButton.obtaniaBundleShopInterface ?: getCurrentObtaniaBundleShopInterface() ?: return
            bundlePurchaseButton.obtaniaBundle?.let { beginPurchaseFlow(it, qbsi) }
        }
    }

    override fun onStateChange(bundlePurchaseButton: BundlePurchaseButton, state: Boolean) {}

    private fun getCurrentObtaniaBundleShopInterface(): ObtaniaBundleShopInterface? {
        val obtaniaBaseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity()
        // The cast fails if the current fragment does not implement ObtaniaBundleShopInterface; a
        // null fragment gives null.
        return obtaniaBaseActivity?.currentObtaniaBaseFragment as ObtaniaBundleShopInterface?
    }

    /**
     * isFirstCall allows a single automatic retry after a "purchase in progress" error.
     */
    private fun beginPurchaseFlow(bundle: ObtaniaBundle, qbsi: ObtaniaBundleShopInterface, isFirstCall: Boolean = true) {
        qbsi.showBlockingLoadingScreen()
        // Set before the reservation request so that retry delays are measured from this attempt.
        lastPurchaseTime = System.currentTimeMillis()
        ApiRequest.ReserveIapBundle(bundle.identifier, object : IapBundleReservationResultApiCallback() {
            override fun onSuccessResult(response: ObtaniaResponse<ObtaniaBundlePurchaseResults>) {
                val iapResultInterface = DefaultIapResultInterface(bundle, qbsi)
                // The store purchase starts only after the server has reserved the bundle; a
                // missing SKU is passed on as an empty string.
                qbsi.theInAppPurchaseManager?.onBuyIap(0, bundle.inAppProduct?.skuDetails?.sku ?: "", iapResultInterface)
                qbsi.dismissLoadingScreen(null)
            }

            override fun onErrorResult(response: ObtaniaResponse<*>) {
                // Only the two "purchase in progress" codes lead to a refresh-and-retry or the
                // cancel dialog; every other error ends the flow and is reported.
                if (response.error.code == ApiErrorCode.PurchaseInProgress.code || response.error.code == ApiErrorCode.PurchaseOtherInProgress.code) {
                    if (isFirstCall) {
                        val purchaseManager = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity()?.currentObtaniaBaseFragment?.theInAppPurchaseManager

                        // With no purchase manager to refresh pending purchases, the user is asked
                        // to cancel the outstanding purchase straight away.
                        if (purchaseManager == null) {
                            showCancelBundleDialog(bundle, qbsi)
                        } else {
                            purchaseManager.onRefresh(  Runnable{
                                qbsi.showBlockingLoadingScreen()
                                // Retries wait until at least 5 s have passed since the last
                                // reservation attempt; e.g. 1.2 s elapsed gives a 3.8 s delay, and
                                // 7 s elapsed gives 0.
                                val delay = max(5000L - (System.currentTimeMillis() - lastPurchaseTime), 0L)
                                // The retry passes isFirstCall = false, so a second "in progress"
                                // error opens the cancel dialog instead of looping again.
                                bundlePurchaseButton?.postDelayed({ beginPurchaseFlow(bundle, qbsi, false) }, delay)
                            })
                        }
                    } else {
                        showCancelBundleDialog(bundle, qbsi)
                    }
                } else {
                    qbsi.dismissLoadingScreen(response.error)
                    super.onErrorResult(response)
                }
            }

            override fun onFailResult() {
                qbsi.dismissLoadingScreen(ApiError())
                super.onFailResult()
            }

        })
    }

    /**
     * Offers to cancel the earlier purchase. Declining only hides the loading screen, and the new
     * purchase is not retried.
     */
    private fun showCancelBundleDialog(bundle: ObtaniaBundle, qbsi: ObtaniaBundleShopInterface) {
        qbsi.dismissLoadingScreen(null)
        val dialog = ConfirmationDialog("Purchase in Progress",
                "You already have a purchase in progress.  You can either cancel the outstanding purchase to continue with this one or you can cancel this purchase and try again later.")
                .setDeclineText("Try Again Later")
                .setOnDeclineCallback { qbsi.dismissLoadingScreen(null) }
                .setAcceptText("Cancel Outstanding Purchase")
                .setOnAcceptCallback {
                    // The purchase is retried only after the cancel succeeds; on a cancel error
                    // the loading screen is dismissed and nothing is retried.
                    cancelBundle(bundle, qbsi, Runnable{
                        // Same 5 s spacing as the refresh retry, measured from the last
                        // reservation attempt, not from the cancel.
                        val delay = max(5000L - (System.currentTimeMillis() - lastPurchaseTime), 0L)
                        bundlePurchaseButton?.postDelayed({ beginPurchaseFlow(bundle, qbsi, false) }, delay)
                    })
                }
        FloatingViewManager.addDialog(ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity(), dialog)
    }

    /**
     * Cancels the server-side reservation. On success, bundles shown as in progress are marked
     * Available again before onSuccessCallback runs.
     */
    private fun cancelBundle(bundle: ObtaniaBundle, obtaniaBundleShopInterface: ObtaniaBundleShopInterface, onSuccessCallback: Runnable? = null) {
        obtaniaBundleShopInterface.showBlockingLoadingScreen()
        ApiRequest.CancelBundle(bundle.identifier, object : BaseApiCallback<ObtaniaResponse<JsonObject>>() {
            override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
                obtaniaBundleShopInterface.dismissLoadingScreen(null)
                makeObtaniaBundlesAvailableAgain(obtaniaBundleShopInterface.recyclerView)
                onSuccessCallback?.run()
            }

            override fun onErrorResult(response: ObtaniaResponse<*>) {
                obtaniaBundleShopInterface.dismissLoadingScreen(response.error)
                super.onErrorResult(response)
            }

            override fun onFailResult() {
                obtaniaBundleShopInterface.dismissLoadingScreen(ApiError())
                super.onFailResult()
            }
        })
    }

    /**
     * Only bound child views are updated. Off-screen rows pick up the reset status from the
     * adapter items when they are bound.
     */
    private fun makeObtaniaBundlesAvailableAgain(view: RecyclerView?) {
        if (view == null) return
        val adapter = view.adapter ?: return

        val inProgressBundles = getInProgressBundles(adapter)
        val bundles = ArrayList<ObtaniaBundle>()

        for (i in 0 until inProgressBundles.size()) {
            val bundle = inProgressBundles[inProgressBundles.keyAt(i)]

            if (bundle != null) {
                bundles.add(bundle)
            }
        }

        // If nothing was in progress, the visible holders are left untouched.
        if (bundles.isEmpty()) {
            return
        }

        for (i in 0 until view.childCount) {
            val viewHolder = view.getChildViewHolder(view.getChildAt(i))
            if (viewHolder != null && viewHolder is UpdateObtaniaBundleInterface) {
                val uqbi = viewHolder
                // A holder without a bundle id takes every freed bundle
                val updateAll = uqbi.bundleId == -1L

                for (bundle in bundles) {
                    if (updateAll || bundle.identifier == uqbi.bundleId) {
                        uqbi.updateBundle(bundle)
                    }
                }
            }
        }
    }

    /**
     * Mutates matching items to Available as it collects them, keyed by identifier, so a duplicate
     * id keeps the last item.
     */
    private fun getInProgressBundles(adapter: RecyclerView.Adapter<*>): LongSparseArray<ObtaniaBundle> {
        val bundles = LongSparseArray<ObtaniaBundle>()

        if (adapter is BundleRowAdapter) {
            val items = adapter.items

            if (items != null) {
                items.filter { it.status == BundleStatus.InProgress || it.status == BundleStatus.OtherInProgress }.forEach { bundle ->
                    bundle.status = BundleStatus.Available
                    bundles.put(bundle.identifier, bundle)
                }
            }
        } else if (adapter is ExploreScreenRowAdapter) {
            val items = adapter.currentRows

            if (items != null) {
                items.filter { it.type == ExploreScreenContentType.OBTANIA_BUNDLE }.forEach { row ->
                    row.data?.filter { it is ObtaniaBundle && (it.status == BundleStatus.InProgress || it.status == BundleStatus.OtherInProgress) }
                            ?.forEach { bundle ->
                                bundle as ObtaniaBundle
                                bundle.status = BundleStatus.Available
                                bundles.put(bundle.identifier, bundle)
                            }
                }
            }
        }

        return bundles
    }

    inner class DefaultIapResultInterface(
            private val obtaniaBundle: ObtaniaBundle,
            private val obtaniaBundleShopInterface: ObtaniaBundleShopInterface
    ) : InAppPurchaseManager.IapResultInterface {

        /**
         * After the receipt is validated, any in-progress markers left in the list are cleared.
         */
        override fun onReceiptValidated(validatePurchaseResponse: ValidatePurchaseResponse) {
            val obtaniaBaseActivity = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity()
            val qbfi = obtaniaBaseActivity.currentObtaniaBaseFragment
            ObtaniaBundlePurchaseResultApiCallback.handleObtaniaBundlePurchaseResults(validatePurchaseResponse, obtaniaBaseActivity, qbfi?.updateObtaniaBundleInterface, obtaniaBundleShopInterface)
            makeObtaniaBundlesAvailableAgain(obtaniaBundleShopInterface.recyclerView)
        }

        /**
         * A cancelled or failed store purchase releases the server reservation so the bundle does
         * not stay in progress.
         */
        override fun onCancelled(productId: String) {
            cancelBundle(obtaniaBundle, obtaniaBundleShopInterface)
        }

        override fun onFailed(productId: String) {
            cancelBundle(obtaniaBundle, obtaniaBundleShopInterface)
        }
    }
}
