/*
 * Runs the bundle buy, reserve, cancel, lookup and listing calls on background dispatchers and
 * mirrors purchase results into Realm. The buy and purchase-lookup paths share one flow: `parse`
 * turns the Retrofit response into an ObtaniaResponse, which also covers error bodies. The
 * returned print JSON is then written through `onUpdateArrayObjectRealm`, and the results are read
 * with Gson. Finally, one Realm transaction recomputes each print's owned count from the caller's
 * earlier counts and saves the prints. All class methods except `getBundleById` and
 * `enrichObtaniaBundlesWithSkuDetails` catch exceptions, print the stack trace and return null.
 */
package com.obtania.obtania.classes.components.repositories

import android.util.SparseIntArray
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.obtania.networking.ApiError
import com.obtania.networking.executeSafely
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.ext.asObject
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.utils.RealmUtils
import io.realm.RealmObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * Holds no state; every call goes through the shared API service, Gson and Realm singletons, so
 * one instance can serve any number of callers.
 */
class ObtaniaBundleRepository {

    /*
   Buys the bundle and updates the owned print counts of the purchased quidds locally
    */
    suspend fun buyBundleAndGetPrintsCounts(bundle: ObtaniaBundle, oldPrintCounts: SparseIntArray?): ObtaniaResponse<ObtaniaBundlePurchaseResults>? {
        // Runs on the IO dispatcher, so the network call, the JSON parsing and the Realm writes
        // all leave the caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                val jsonBody = hashMapOf<String, Any>()
                // The body carries exactly one key: "price" when the bundle has an in-app product,
                // and "c" with the bundle cost when it does not.
                bundle.inAppProduct?.let {
                    jsonBody["price"] = it.cashPrice
                } ?: kotlin.run {
                    jsonBody["c"] = bundle.bundleCost
                }
                val call = ApiServiceKotlin.apiService.buyBundleAsJsonObject(bundle.identifier, jsonBody)
                // `parse` yields null only when the response has neither an error body nor a body,
                // and this caller then gets null.
                val bodyResponse = call.parse() ?: return@withContext null
                // Stays null when the results are not a JSON object, so the returned response can
                // hold the server's error and warning with no data.
                var obtaniaBundlePurchaseResults: ObtaniaBundlePurchaseResults? = null
                (bodyResponse.results as? JsonObject)?.let {
                    //handle prints and the quidds they're associated with from scratch
                    it.get("p")?.asJsonArray?.let { printsJsonArray -> onUpdateArrayObjectRealm(printsJsonArray, ObtaniaPrint::class.java) }
                    //return results as object
                    obtaniaBundlePurchaseResults = GsonUtils.getDefaultGson().fromJson(it, ObtaniaBundlePurchaseResults::class.java)
                    obtaniaBundlePurchaseResults?.apply {
                        // The caller's pre-purchase counts are kept on the result as given, even
                        // when null.
                        printCountBeforePurchase = oldPrintCounts
                        ObtaniaDispatchers.realm {
                            // `use` closes the Realm instance once the transaction ends, including
                            // when the transaction throws.
                            RealmManager.getDefaultRealm().use { realm ->
                                realm.executeTransaction { r ->
                                    val counts : SparseIntArray = oldPrintCounts ?: SparseIntArray()
                                    // The purchased amount counts every print in this result with
                                    // the same obtaniaId. Two prints of obtania 7 with an old
                                    // count of 3 each compute 2 + 3 = 5, so both write the same
                                    // total.
                                    obtaniaPrints?.forEach {print ->
                                        val purchasedAmount = obtaniaPrints?.filter { p -> p.obtaniaId == print.obtaniaId }?.size ?: 0
                                        // counts.get returns 0 for a obtania absent from
                                        // oldPrintCounts, so a null map or an unseen obtania counts
                                        // only the prints bought in this purchase.
                                        val countOfOldPrints = counts.get(print.obtaniaId, 0)
                                        val newPrintsCount = purchasedAmount + countOfOldPrints
                                        //set the new Prints count before we save to realm...
                                        print.obtania?.countPrintsOwned = newPrintsCount
                                        //Now that we know new count, let's update obtania locally
                                        RealmUtils.findObtania(r, print.obtaniaId)?.let { obtaniaFromRealm ->
                                            val q = r.copyFromRealm(obtaniaFromRealm)
                                            // `copyFromRealm` gives an unmanaged copy of the
                                            // stored obtania, so its count can be set here and
                                            // then saved with the print.
                                            q.countPrintsOwned = newPrintsCount
                                            // The print now points to the stored obtania's fields,
                                            // not the ones from the response, and carries the new
                                            // count.
                                            print.obtania = q
                                        }
                                    }
                                    // Saving runs after the loop, so every print already carries
                                    // its obtania with the final count; a null print list saves
                                    // nothing.
                                    r.copyToRealmOrUpdate(obtaniaPrints ?: emptyList())
                                }
                            }
                        }
                    }
                }
                // Error, warning and offer are copied from the parsed body, so callers see server
                // messages beside the purchase data.
                ObtaniaResponse<ObtaniaBundlePurchaseResults>(obtaniaBundlePurchaseResults).also {response ->
                    response.error = bodyResponse.error
                    response.warning = bodyResponse.warning
                    response.offer = bodyResponse.offer
                }
            } catch (e: Exception) {
                // Any failure, including a failed Realm transaction, returns null, and the
                // server's error details are then lost.
                e.printStackTrace()
                null
            }
        }
    }


    suspend fun cancelReservedBundle(obtaniaBundleId: Long): JsonObject? {
        return withContext(Dispatchers.IO){
            try {
                // There is no `parse` step here, so the call's results are returned as they are.
                val response = ApiServiceKotlin.apiService.cancelReservedBundle(obtaniaBundleId)
                response.results
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun getBundleById(bundleId: Long): ObtaniaBundle? {
        return withContext(Dispatchers.IO){
            // This method has no catch of its own, so an exception raised outside `executeSafely`
            // reaches the caller. A null from that call or missing results gives null.
            val obtaniaBundleCall = NetworkHelper.getApiService().getBundleDetails(bundleId)
            obtaniaBundleCall.executeSafely()?.results
        }
    }


    /**
     * Follows the same Realm update as the buy path, but returns only the data, so any error or
     * warning in the response is dropped.
     */
    suspend fun getBundlePurchase(bundleId: Long, oldPrintCounts: SparseIntArray?): ObtaniaBundlePurchaseResults? {
        return withContext(Dispatchers.IO){
            try {
                val result = ApiServiceKotlin.apiService.getBundlePurchase(bundleId).parse()
                var obtaniaBundlePurchaseResult: ObtaniaBundlePurchaseResults? = null
                // A null response, or null results, skips all Realm work and returns null.
                if (result?.results != null) {
                    (result.results as? JsonObject)?.let {
                        //handle prints and the quidds they're associated with from scratch
                        it.get("p")?.asJsonArray?.let { printsJsonArray -> onUpdateArrayObjectRealm(printsJsonArray, ObtaniaPrint::class.java) }
                        //return results as object
                        obtaniaBundlePurchaseResult = GsonUtils.getDefaultGson().fromJson(it, ObtaniaBundlePurchaseResults::class.java)
                        obtaniaBundlePurchaseResult?.apply {
                            printCountBeforePurchase = oldPrintCounts
                            ObtaniaDispatchers.realm {
                                RealmManager.getDefaultRealm().use { realm ->
                                    realm.executeTransaction { r ->
                                        val counts = oldPrintCounts ?: SparseIntArray()
                                        // Same count rule as the purchase path: prints of the same
                                        // obtania in this result plus that obtania's prior count, or
                                        // zero when it has none.
                                        obtaniaPrints?.forEach {print ->
                                            val purchasedAmount = obtaniaPrints?.filter { p -> p.obtaniaId == print.obtaniaId }?.size ?: 0
                                            val countOfOldPrints = counts.get(print.obtaniaId, 0)
                                            val newPrintsCount = purchasedAmount + countOfOldPrints
                                            //set the new Prints count before we save to realm...
                                            print.obtania?.countPrintsOwned = newPrintsCount
                                            //Now that we know new count, let's update obtania locally
                                            RealmUtils.findObtania(r, print.obtaniaId)?.let { obtaniaFromRealm ->
                                                val q = r.copyFromRealm(obtaniaFromRealm)
                                                q.countPrintsOwned = newPrintsCount
                                                print.obtania = q
                                            }
                                        }
                                        // Saving happens after the loop, so every print already
                                        // carries its obtania with the final count.
                                        r.copyToRealmOrUpdate(obtaniaPrints ?: emptyList())
                                    }
                                }
                            }
                        }
                    }
                }
                // Null when the results are not a JSON object or Gson yields null.
                obtaniaBundlePurchaseResult
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun getBundlesForObtaniaSetId(setId: Int, enrich: Boolean): ArrayList<ObtaniaBundle>? {

       return  withContext(Dispatchers.IO){
            try {
                val response = ApiServiceKotlin.apiService.getBundlesForObtaniaSetId(setId)
                // A safe cast: results that are not an ArrayList make the whole call return null
                // rather than throw.
                val bundleList = response.results as? ArrayList<ObtaniaBundle>
                bundleList?.apply {
                    // Only the SKU details set on each bundle take effect here. The filtered list
                    // the call returns is not used, so this list keeps every bundle.
                    if (enrich) enrichObtaniaBundlesWithSkuDetails(this@apply)
                    // Sorting runs after enrichment, so the comparator sees any attached SKU
                    // details.
                    sortWith(ObtaniaBundle.ComparatorPrizeThenPublishDateDescending())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    //make a bundle reservation
    suspend fun reserveBundle(bundle: ObtaniaBundle): ObtaniaResponse<ObtaniaBundlePurchaseResults>? {
        return withContext(Dispatchers.IO){
            try {
                val jsonBody = hashMapOf<String, Any>()
                bundle.inAppProduct?.let {
                    jsonBody["price"] = it.cashPrice
                } ?: kotlin.run {
                    jsonBody["c"] = bundle.bundleCost
                }

                val call = ApiServiceKotlin.apiService.reserveBundleAsJsonObject(bundle.identifier)
                val bodyResponse = call.parse() ?: return@withContext null
                // The reservation results are only read by Gson; unlike the buy path, no prints or
                // counts are written to Realm.
                val obtaniaBundlePurchaseResults = (bodyResponse.results as? JsonObject)?.let {
                    GsonUtils.getDefaultGson().fromJson(it, ObtaniaBundlePurchaseResults::class.java)
                }
                  // Server messages are copied over just as in the buy path.
                  ObtaniaResponse<ObtaniaBundlePurchaseResults>(obtaniaBundlePurchaseResults).also { response ->
                    response.error = bodyResponse.error
                    response.warning = bodyResponse.warning
                    response.offer = bodyResponse.offer
                }
            } catch (e : Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * Updates the bundles' skuDetails with the product info queried from Google Play
     * @param bundles - bundles to be updated
     */
    suspend fun enrichObtaniaBundlesWithSkuDetails(bundles: List<ObtaniaBundle>): List<ObtaniaBundle>? {
        // Runs on the Default dispatcher; the work is filtering and matching in memory around one
        // SKU query.
        return withContext(Dispatchers.Default) {
            //add skuDetails to bundles if they're available
            val directPurchaseBundles = bundles.filter { it.isDirectPurchaseBundle() }
            //skip if no inappProductsToQuery
            if (directPurchaseBundles.isNotEmpty()) {
                // Null identifiers are removed before the query, so only real product ids are sent
                // to billing.
                val inappProductsToQuery: ArrayList<String?> = directPurchaseBundles.map {
                    it.inAppProduct!!.productIdentifier
                } as ArrayList<String?>
                //query the skuDetails from this ID
                val skuDetailsList = ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.querySkuDetails(inappProductsToQuery.filterNotNull()) ?: listOf()
                //attach the matching skuDetails to each bundle
                for (singleBundle in directPurchaseBundles) {
                    // A bundle without an in-app product is skipped, not failed.
                    val inAppProduct = singleBundle.inAppProduct ?: continue
                    // Takes the first SKU whose id matches. If the billing view model is
                    // unavailable, the list is empty and every direct-purchase bundle gets null.
                    val skuDetails = skuDetailsList.firstOrNull { s -> s.sku == inAppProduct.productIdentifier }
                    inAppProduct.skuDetails = skuDetails
                }
                // Direct-purchase bundles still lacking SKU details are dropped, and all other
                // bundles are kept. With three bundles, one of them direct-purchase with no match,
                // two are returned.
                bundles.filter {
                    if (it.isDirectPurchaseBundle()) it.inAppProduct?.skuDetails != null else true
                }
            } else bundles
        }
    }
}

/**
 * Converts a Gson array into an org.json array, because Realm's bulk JSON import takes org.json
 * types, and then upserts it in one transaction.
 */
suspend fun onUpdateArrayObjectRealm(
    array: JsonArray,
    clazz: Class<out RealmObject>
) {
    // An empty array returns before any conversion or Realm access.
    if (array.count() <= 0) return

    val jsonArray = JSONArray()
    for (it in array) {
        // Elements for which the converter returns null are skipped silently.
        GsonUtils.convertToRealmJson(it, clazz)?.let { json ->
            jsonArray.put(JSONObject(json))
        }
    }

    // If every element was skipped, no transaction is opened.
    if (jsonArray.length() <= 0) return

    // Opens and closes the Realm instance on the Realm dispatcher's thread, so the instance is
    // used only on the thread that opened it.
    withContext(ObtaniaDispatchers.getRealm()) {
        val realm = RealmManager.getDefaultRealm()
        realm.use { r ->
            r.executeTransaction {
                // Rows whose primary key already exists are updated, and the rest are inserted.
                it.createOrUpdateAllFromJson(clazz, jsonArray)
            }
        }
    }
}

/**
 * Turns a Retrofit response into an ObtaniaResponse. An error body takes priority over the success
 * body.
 */
fun <T> Response<ObtaniaResponse<T>>.parse(): ObtaniaResponse<T>? {
    // OkHttp's error body stream can be read only once, so the text is held in `error` and used
    // for both parse attempts.
    errorBody()?.string()?.let { error ->
        return try {
            val apiError = error.asObject(ObtaniaResponse::class.java)
            // When an error body exists, `body()` is usually null, so the results are usually null
            // while the error fields are filled.
            ObtaniaResponse<T>(body()?.results).also {
                it.error = apiError.error
                it.warning = apiError.warning
                it.offer = apiError.offer
            }
        } catch (e: JsonSyntaxException) {
            ObtaniaResponse<T>(body()?.results).also {
                // An error body that is not valid JSON becomes an ApiError with the raw text and
                // code -1000.
                it.error = ApiError(error, -1000)
            }
        }
    }

    // A successful response is returned unchanged and may itself be null.
    return body()
}
