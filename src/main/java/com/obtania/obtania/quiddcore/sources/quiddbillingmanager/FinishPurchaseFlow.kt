package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults

// Completes the purchase flow once the purchase has been redeemed on Google Play.
suspend fun BillingViewModel.completePurchaseFlow(results: ObtaniaBundlePurchaseResults?) {
    // Null results finish nothing.
    results?.let { finishPurchaseFlow(it) }
}
