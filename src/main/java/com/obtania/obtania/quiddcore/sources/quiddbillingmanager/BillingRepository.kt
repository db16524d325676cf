/*
 * Connects the backend's product and purchase calls with Google Play Billing SKU lookups and the
 * local Realm store. The three product-list methods fetch a server list on the IO dispatcher, then
 * attach SkuDetails through the callback-based querySkuDetails, which the suspend overload wraps
 * into a coroutine. Products that get no details are dropped. buyProduct and validateIAPPurchase
 * call the server, then apply the returned balance, coins and, for validation, print counts in one
 * Realm transaction on the realm dispatcher. Any exception is printed and turned into a null
 * result, so callers must treat null as failure.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import android.util.Log
import android.util.SparseIntArray
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.networking.responses.ValidatePurchaseResponse
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealm
import com.obtania.obtania.classes.components.repositories.parse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.data.ValidatePurchaseBody
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.ProductPurchaseResult
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin.apiService
import com.obtania.obtania.utils.RealmUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingRepository(private val billingClient: BillingClient) {

   /**
    * SKU-keyed cache, filled only by OK responses in querySkuDetails, never cleared here, and read
    * by getCachedSkuDetails.
    */
   private val skuDetailsMap = hashMapOf<String, SkuDetails>()

   /**
    * Returns null when parsing yields null or anything throws, including the Realm write, so a
    * server response is discarded if the local update fails; with null results the response is
    * returned without touching Realm.
    */
   suspend fun buyProduct(product: InAppProduct): ObtaniaResponse<ProductPurchaseResult>? = withContext(Dispatchers.IO) {
      try {
         val response = apiService.buyProduct(product.identifier).parse()
         if (response == null) {
            return@withContext null
         }
         response.results?.also { results ->
            withContext(ObtaniaDispatchers.realm) {
               RealmManager.getDefaultRealm().use { realm ->
                  realm.executeTransaction { dynamicRealm ->
                     var cashStatistics: CashStatistics? = dynamicRealm.getCashStatisticsFromRealm(results.userId)
                     // A user with no stored statistics gets a new object, and copyToRealmOrUpdate
                     // then inserts it or replaces the existing one.
                     if (cashStatistics == null) cashStatistics = CashStatistics(results.userId)
                     cashStatistics.userCashBalance = results.cashBalance
                     dynamicRealm.copyToRealmOrUpdate(cashStatistics)
                     // Coins change only when the local account is the response's user; otherwise
                     // only that user's cash statistics are written.
                     RealmUtils.findLocalUserAccount(dynamicRealm)?.let { userAccount ->
                        if (userAccount.identifier == results.userId) userAccount.updateCoinAmount(results.coins)
                     }
                  }
               }
            }
         }
         return@withContext response
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return@withContext null
   }

   // Queries the SKU details of the queried products and keeps those of the products that got details.
   private suspend fun attachSkuDetails(products: List<InAppProduct>, queried: List<InAppProduct>): List<InAppProduct> {
      // The `!!` throws for a queried product without productIdentifier, which each caller catches
      // and turns into a null list.
      val skus = queried.map { it.productIdentifier!! }
      // A failed query becomes an empty list, so every product is then dropped rather than
      // returned without details.
      val callResult = querySkuDetails(skus) ?: emptyList()
      // Every product is matched against the returned details by SKU, not just the queried ones,
      // and its skuDetails field is overwritten, with null when unmatched.
      return products.mapNotNull { item ->
         val details = callResult.firstOrNull { it.sku == item.productIdentifier }
         item.skuDetails = details
         if (item.skuDetails != null) item else null
      }
   }

   suspend fun getInAppCashProductList(): List<InAppProduct>? = withContext(Dispatchers.IO) {
      try {
         val response = apiService.getInAppCashProductList()
         // Null server results give an empty list, which callers can tell apart from the null
         // returned after an exception.
         val results = response.results ?: return@withContext emptyList<InAppProduct>()
         return@withContext attachSkuDetails(results, results)
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return@withContext null
   }

   suspend fun getInAppProductList(): List<InAppProduct>? = withContext(Dispatchers.IO) {
      try {
         val response = apiService.getInAppProductList()
         val results = response.results ?: return@withContext emptyList<InAppProduct>()
         return@withContext attachSkuDetails(results, results)
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return@withContext null
   }

   suspend fun getSpecialInAppProductList(): List<InAppProduct>? = withContext(Dispatchers.IO) {
      try {
         val response = apiService.getSpecialInAppProductList()
         val results = response.results ?: return@withContext emptyList<InAppProduct>()
         // Only special offers have their SKUs queried, so other products survive only if an offer
         // shares their SKU.
         val queried = results.filter { it.isSpecialProductOffer }
         return@withContext attachSkuDetails(results, queried)
      } catch (e: Exception) {
         e.printStackTrace()
      }
      return@withContext null
   }

   /**
    * Always queries in-app SKUs; a success resumes with the details and a failure resumes with
    * null.
    */
   suspend fun querySkuDetails(skuList: List<String>): List<SkuDetails>? = suspendCoroutine { continuation ->
      querySkuDetails(skuList, true, object : ObtaniaBillingSkuListener {
         override fun onSuccessfulResults(skuDetailsList: List<SkuDetails>) {
            continuation.resume(skuDetailsList)
         }

         override fun onFailedResults(skus: List<String>) {
            continuation.resume(null)
         }
      })
   }

   /**
    * oldPrintCounts maps an obtania id to the prints owned before this purchase and may be null,
    * which counts as zero for every id.
    */
   suspend fun validateIAPPurchase(body: ValidatePurchaseBody, oldPrintCounts: SparseIntArray?): ObtaniaResponse<ValidatePurchaseResponse>? =
      withContext(Dispatchers.IO) {
         try {
            val response = apiService.validatePurchase(body).parse()
            if (response == null) {
               return@withContext null
            }
            response.results?.also { results ->
               withContext(ObtaniaDispatchers.realm) {
                  RealmManager.getDefaultRealm().use { realm ->
                     realm.executeTransaction { dynamicRealm ->
                        results.obtaniaPrintCountsBeforePurchase = oldPrintCounts
                        // Runs only when the bundle result carries prints; cash and coins below
                        // are updated either way.
                        results.obtaniaBundlePurchaseResults?.obtaniaPrints?.also { obtaniaPrints ->
                           val previousCounts = oldPrintCounts ?: SparseIntArray()
                           // Each print is counted against all prints in the response, so
                           // duplicates of one obtania all receive the same total.
                           for (newPrint in obtaniaPrints) {
                              // Owned count is this response's prints of the same obtania plus the
                              // count from before the purchase, e.g. 2 already owned and 3 in the
                              // response give 5.
                              val newPrintCount = obtaniaPrints.count { it.obtaniaId == newPrint.obtaniaId } + previousCounts.get(newPrint.obtaniaId, 0)
                              // set the print count on the obtania from the response as well
                              newPrint.obtania?.run { countPrintsOwned = newPrintCount }
                              // The stored obtania is detached with copyFromRealm before its count
                              // is set, and the detached copy replaces the print's obtania.
                              val privateObtania = RealmUtils.findObtania(dynamicRealm, newPrint.obtaniaId)
                              privateObtania?.let { obtania ->
                                 val publicObtania = dynamicRealm.copyFromRealm(obtania)
                                 publicObtania.also { it.countPrintsOwned = newPrintCount }
                                 newPrint.obtania = publicObtania
                              }
                           }
                           // copyToRealmOrUpdate also writes objects that the prints reference, so
                           // the detached obtania and its new count reach the store here.
                           dynamicRealm.copyToRealmOrUpdate(obtaniaPrints)
                        }
                        // Same cash and coin update as in buyProduct, done in the same transaction
                        // as the print writes.
                        var cashStatistics: CashStatistics? = dynamicRealm.getCashStatisticsFromRealm(results.userId)
                        if (cashStatistics == null) {
                           cashStatistics = CashStatistics(results.userId)
                        }
                        cashStatistics.userCashBalance = results.cashBalance
                        dynamicRealm.copyToRealmOrUpdate(cashStatistics)
                        RealmUtils.findLocalUserAccount(dynamicRealm)?.let { userAccount ->
                           if (userAccount.identifier == results.userId) userAccount.updateCoinAmount(results.coins)
                        }
                     }
                  }
               }
            }
            return@withContext response
         } catch (e: Exception) {
            e.printStackTrace()
         }
         return@withContext null
      }

   /**
    * All or nothing: with SKUs a and b requested and only a cached, it returns empty and the
    * caller queries both from the network.
    */
   private fun getCachedSkuDetails(skuList: List<String>): List<SkuDetails> {
      val needDetails = java.util.ArrayList<SkuDetails>()
      for (sku in skuList) {
         if (skuDetailsMap.containsKey(sku)) {
            // containsKey was checked just before, and the map's values are non-null.
            needDetails.add(skuDetailsMap[sku]!!)
         } else {
            return emptyList()
         }
      }
      return needDetails
   }

   fun querySkuDetails(skuList: List<String>, isInApp: Boolean, skuListener: ObtaniaBillingSkuListener) {
      Log.d("BillingViewModel", "querySkuDetails")
      // Blank SKUs are removed; if none remain the listener gets an empty success without any
      // billing call.
      val list = skuList.filter { it.isNotEmpty() }
      if (list.isEmpty()) {
         skuListener.onSuccessfulResults(emptyList())
         return
      }
      val type = if (isInApp) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
      // A cache hit answers immediately, even if the client is not ready.
      val cachedSkuDetails = getCachedSkuDetails(list)
      if (cachedSkuDetails.isNotEmpty()) {
         skuListener.onSuccessfulResults(cachedSkuDetails)
         return
      }
      // With a client that is not ready, the listener fails at once and no query starts.
      if (!billingClient.isReady) {
         skuListener.onFailedResults(list)
         return
      }
      billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(list).setType(type).build()) { result: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
         val message = "${result.responseCode} ${result.debugMessage}"
         when (result.responseCode) {
            // These codes report the unfiltered skuList, blanks included, while the null-list
            // branch reports the filtered list.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR, BillingClient.BillingResponseCode.ERROR -> {
               Log.e("BillingViewModel", "onSkuDetailsResponse: $message")
               skuListener.onFailedResults(skuList)
            }
            BillingClient.BillingResponseCode.OK -> {
               Log.i("BillingViewModel", "onSkuDetailsResponse: $message")
               if (skuDetailsList == null) {
                  Log.w("BillingViewModel", "onSkuDetailsResponse: null SkuDetails list")
                  skuListener.onFailedResults(list)
               } else {
                  Log.i("BillingViewModel", "onSkuDetailsResponse: count " + skuDetailsList.size)
                  for (skuDetails in skuDetailsList) {
                     // Each returned detail is cached under its own SKU, so later requests for
                     // exactly these SKUs skip the network.
                     skuDetailsMap[skuDetails.sku] = skuDetails
                  }
                  skuListener.onSuccessfulResults(skuDetailsList)
               }
            }
            // These codes do not apply to a details query, so they are logged at wtf level and
            // reported as failure.
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
               Log.wtf("BillingViewModel", "onSkuDetailsResponse: $message")
               skuListener.onFailedResults(skuList)
            }
         }
      }
   }
}
