/*
 * Pairs a purchase flow with an in-progress flag that defaults to true.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

data class ObtaniaBillingPurchaseFlowStatus(var purchaseFlow: PurchaseFlow = PurchaseFlow(),
                                          var purchaseItemInProgress: Boolean = true) {
    /**
     * Copies the status with the same PurchaseFlow but with the progress flag cleared.
     */
    fun asFinishPurchaseFlow(): ObtaniaBillingPurchaseFlowStatus {
        return ObtaniaBillingPurchaseFlowStatus(purchaseFlow = this.purchaseFlow, purchaseItemInProgress = false)
    }
}
