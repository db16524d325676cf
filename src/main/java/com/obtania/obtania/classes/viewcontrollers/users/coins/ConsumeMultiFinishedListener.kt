/*
 * Handles the end of a multi-purchase consume by removing each consumed purchase, keyed by order
 * id, from a map supplied by the caller, then optionally notifying the purchase manager. One
 * listener is cached in the companion, and getInstance resets its map and flag on every call, so
 * settings from an earlier consume are replaced before the next one.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Coins

import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.IabHelper
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.IabResult
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.Purchase

class ConsumeMultiFinishedListener private constructor(val inAppPurchaseManager: InAppPurchaseManager) : IabHelper.OnConsumeMultiFinishedListener {

    private var purchaseHashMap: HashMap<String, Purchase>? = null
    private var callManagerOnApiCallFinish: Boolean = false

    fun setPurchaseHashMap(inPurchaseHashMap: HashMap<String, Purchase>?) {
        this.purchaseHashMap = inPurchaseHashMap
    }

    fun setCallManagerOnApiCallFinish(inCallManagerOnApiCallFinish: Boolean) {
        this.callManagerOnApiCallFinish = inCallManagerOnApiCallFinish
    }

    override fun onConsumeMultiFinished(purchases: List<Purchase>?, iabResults: List<IabResult>?) {
        // With no billing helper on the manager, the refresh is completed and neither the map nor
        // the finish callback is touched.
        if (inAppPurchaseManager.iabHelper == null) {
            inAppPurchaseManager.onRefreshComplete()
            return
        }

        // Removal changes the caller's own map, since the setter keeps its reference; e.g.
        // consuming orders A and B from a map of A, B and C leaves only C.
        if (purchases != null && !purchases.isEmpty() && purchaseHashMap != null && !purchaseHashMap!!.isEmpty()) {
            for (iterPurchase in purchases) {
                val purchase = purchaseHashMap?.remove(iterPurchase.orderId)
            }
        }

        // This runs whether or not any purchase was removed.
        if (callManagerOnApiCallFinish) {
            inAppPurchaseManager.managerOnApiCallFinish()
        }
    }

    companion object {

        var consumeMultiFinishedListener: ConsumeMultiFinishedListener? = null

        // Reuses the cached listener unless it belongs to a different manager
        fun getInstance(inAppPurchaseManager: InAppPurchaseManager, inPurchasesHashMap: HashMap<String, Purchase>, inCallManagerOnApiCallFinish: Boolean): ConsumeMultiFinishedListener {
            var tempConsumeMultiFinishedListener = consumeMultiFinishedListener
            // A different manager gets a fresh listener, because the manager is fixed at
            // construction.
            if (tempConsumeMultiFinishedListener == null || tempConsumeMultiFinishedListener.inAppPurchaseManager != inAppPurchaseManager) {
                tempConsumeMultiFinishedListener = ConsumeMultiFinishedListener(inAppPurchaseManager)
            }

            tempConsumeMultiFinishedListener.setPurchaseHashMap(inPurchasesHashMap)
            tempConsumeMultiFinishedListener.setCallManagerOnApiCallFinish(inCallManagerOnApiCallFinish)

            consumeMultiFinishedListener = tempConsumeMultiFinishedListener

            return tempConsumeMultiFinishedListener
        }
    }
}
