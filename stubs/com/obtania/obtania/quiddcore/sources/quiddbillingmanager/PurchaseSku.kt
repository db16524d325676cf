// Stand-in for Play Billing 3.x's Purchase.getSku() (billing 3 is not served; the served 4.0.0 has only
// getSkus()): the first SKU of the purchase. No purchase is made here: billing answers unpaid.
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.android.billingclient.api.Purchase

internal val Purchase.sku: String
    get() = skus.firstOrNull() ?: ""
