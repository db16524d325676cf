/*
 * Callback for SKU detail lookups: found details on success, the requested SKU strings on failure.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import com.android.billingclient.api.SkuDetails

interface ObtaniaBillingSkuListener {
    fun onSuccessfulResults(skuDetailsList: List<SkuDetails>)
    fun onFailedResults(skus: List<String>)
}
