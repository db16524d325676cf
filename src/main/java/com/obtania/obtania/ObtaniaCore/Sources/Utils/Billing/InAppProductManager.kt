/*
 * Fetches in-app product SKU details through IabHelper and keeps them in a shared five-minute
 * cache. A request first takes any fresh cached entries and reports them at once. The remaining
 * ids are queued in pendingProductIds. Then either the helper's setup is started, a query is run,
 * or a retry is scheduled three seconds later on the main thread. A query result stores each
 * returned SKU with the time it arrived, reports the found ones as successes and reports the ids
 * with no details as failures.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing

import android.os.Handler
import android.os.Looper
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.R

class InAppProductManager private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var iabHelper: IabHelper? = null
    private var pendingProductIds = ArrayList<String>()

    /**
     * A single request can receive both calls, or onSuccessfulResults twice: once for cached hits
     * and again for fetched details.
     */
    interface SkuDetailsRetrievedCallback {
        fun onSuccessfulResults(skuDetails: ArrayList<SkuDetails>)
        fun onFailedResults(failedProductIds: ArrayList<String>)
    }

    fun getInventoryForProductId(
        productId: String,
        skuDetailsRetrievedCallback: SkuDetailsRetrievedCallback
    ) {
        // Wraps the single id in a one-element list so it takes the same cache, queue and query
        // path as a batch.
        getInventoryForProductIds(ArrayList<String>(1).apply { add(productId) }, skuDetailsRetrievedCallback)
    }

    fun getInventoryForProductIds(productIds: List<String>, skuDetailsRetrievedCallback: SkuDetailsRetrievedCallback) {
        val productIdsNotCached = cullOutKnownProducts(productIds, skuDetailsRetrievedCallback)
        if (productIdsNotCached.isEmpty())
            return
        pendingProductIds.addAll(productIdsNotCached)

        // isSetupDone is read through a nullable helper, so only an explicit false starts setup.
        // After a successful setup the whole request is re-run. On a failed setup it returns
        // without calling either callback.
        if (false == iabHelper?.isSetupDone) {
            iabHelper?.startSetup(object: IabHelper.OnIabSetupFinishedListener {
                override fun onIabSetupFinished(result: IabResult?) {
                    result?.let { localResult ->
                        if (localResult.isFailure) {
                            return
                        }
                        else {
                            getInventoryForProductIds(productIdsNotCached, skuDetailsRetrievedCallback)
                        }
                    }
                }
            })
        }
        else {
            // Only one query runs at a time. While the helper reports a running async task, the
            // request is retried from the else branch.
            if (false == iabHelper?.isRunningAsyncTask) {
                // Swaps the queue into a local list, so ids queued while this query runs go into a
                // fresh list for the next query. This local list is then reduced to the ids that
                // got no details.
                val pendingProductIds = pendingProductIds
                this.pendingProductIds = ArrayList()
                iabHelper?.queryInventoryAsync(true, pendingProductIds, null, object: IabHelper.QueryInventoryFinishedListener {
                    override fun onQueryInventoryFinished(result: IabResult?, inventory: Inventory?) {
                        // A null inventory ends the query silently. Neither callback is called.
                        inventory?.let { inventory ->
                            val currentTime = System.currentTimeMillis()
                            ArrayList<SkuDetails>().let { skuDetailResults ->
                                inventory.mSkuMap.values.forEach { skuDetail ->
                                    retrievedProductSkuDetailsAndTimestamps[skuDetail.sku] = Pair(skuDetail, currentTime)
                                    skuDetailResults.add(skuDetail)
                                    // Each id that came back is removed, so whatever is left
                                    // afterwards is reported through onFailedResults.
                                    pendingProductIds.remove(skuDetail.sku)
                                }
                                if (skuDetailResults.size > 0)
                                    skuDetailsRetrievedCallback.onSuccessfulResults(skuDetailResults)
                                if (pendingProductIds.size > 0)
                                    skuDetailsRetrievedCallback.onFailedResults(pendingProductIds)
                            }
                        }
                    }
                })
            }
            else {
                // Retries after 3000 ms. The retry culls the cache again, so ids fetched by the
                // running query are then served from the cache.
                mainHandler.postDelayed(object: Runnable {
                    override fun run() {
                        getInventoryForProductIds(productIdsNotCached, skuDetailsRetrievedCallback)
                    }
                }, 3000)
            }
        }
    }

    companion object {
        val instance = InAppProductManager()
        /**
         * Maps a SKU id to its details and the System.currentTimeMillis() value at which they were
         * stored. It is shared by every caller.
         */
        val retrievedProductSkuDetailsAndTimestamps = HashMap<String, Pair<SkuDetails, Long>>()

        /**
         * 5 × 60 × 1000 = 300,000 ms, the age up to which a cached entry is still served.
         */
        private val maxProductCacheIntervalMillis = 5 * 60 * 1000

        /**
         * Walks the ids from last to first, so both the returned list and the cached results come
         * out in reverse input order. An entry counts as fresh when stored + 300,000 >= now. For
         * example, stored at 1,000,000 and checked at 1,250,000 gives 1,300,000 >= 1,250,000, so
         * it is served. Fresh hits are reported at once, and the ids that still need fetching are
         * returned.
         */
        private fun cullOutKnownProducts(productIds: List<String>, skuDetailsRetrievedCallback: SkuDetailsRetrievedCallback) : List<String> {
            val currentTime = System.currentTimeMillis()
            ArrayList<SkuDetails>().let { skuDetails ->
                ArrayList<String>().let { productIdsToGet ->
                    (productIds.size - 1).downTo(0).forEach { index ->
                        if (retrievedProductSkuDetailsAndTimestamps.containsKey(productIds[index])) {
                            val pair = retrievedProductSkuDetailsAndTimestamps[productIds[index]]
                            if (pair != null && pair.second + maxProductCacheIntervalMillis >= currentTime) {
                                skuDetails.add(pair.first)
                            }
                            else {
                                productIdsToGet.add(productIds[index])
                            }
                        }
                        else {
                            productIdsToGet.add(productIds[index])
                        }
                    }
                    if (skuDetails.size > 0)
                        skuDetailsRetrievedCallback.onSuccessfulResults(skuDetails)
                    return productIdsToGet
                }
            }
        }
    }

    init {
        // Builds the helper from the application context and a public key string resource, with
        // debug logging off. Setup itself is only started by the first request.
        iabHelper = IabHelper(ObtaniaApplication.getStaticContext(), ObtaniaApplication.getResourceString(R.string.iabHelperPublicKey)).apply {
            enableDebugLogging(false)
        }
    }
}
