/*
 * Builds the explore screen's row list and publishes it through the supplied MediatorLiveData as
 * loading, success or error resources. A full refresh fetches the screen layout, keeps supported
 * row types, fetches each non-ad row's contents, enriches bundle and product rows with billing SKU
 * details, and drops rows that end up empty. Bundles shown in rows are registered by identifier so
 * that, after each refresh, per-bundle data and event LiveData sources can be attached and push
 * updates into the same bundle objects the rows hold. An atomic flag lets only one refresh run at
 * a time; a partial refresh re-fetches only chosen row types while reusing the rest. Each refresh
 * first detaches the previous bundle sources and only reattaches them once the new rows are
 * validated.
 */
package com.obtania.obtania.classes.components.repositories

import android.util.Log
import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.components.viewmodels.ObtaniaBundleViewModel
import com.obtania.obtania.classes.components.viewmodels.ObtaniaEventsViewModel
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.enums.Enums.ExploreScreenContentType
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.AD
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.CHANNEL
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.FEATURE_BANNER
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.PRODUCT
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.OBTANIA
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.OBTANIA_BUNDLE
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.OBTANIA_SET
import com.obtania.obtania.models.data.ObtaniaEvent
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.models.realm.ExploreScreen
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.callbacks.ExploreScreenRowApiCallback
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class ExploreRepository(val liveData: MediatorLiveData<ObtaniaResource<List<ExploreScreenRow>>>) {
    /**
     * Throws at construction if the application has no BillingViewModel registered; the other two
     * view models are optional and, when missing, bundle sources are simply not attached.
     */
    private val billingViewModel: BillingViewModel = ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)!!
    private val bundleViewModel: ObtaniaBundleViewModel? = ObtaniaApplication.getApplicationViewModel(ObtaniaBundleViewModel::class.java)
    private val mqttEventsViewModel: ObtaniaEventsViewModel? = ObtaniaApplication.getApplicationViewModel(ObtaniaEventsViewModel::class.java)

    /**
     * Set by compareAndSet at the start of a refresh and cleared on every exit path, so a refresh
     * requested while another runs is silently skipped.
     */
    private val isCurrentlyRefreshing = AtomicBoolean(false)

    /**
     * Holds the rows last published as success, so refreshCertainRows can rebuild from what is
     * currently shown.
     */
    private var rowsToLoad = ArrayList<ExploreScreenRow>()
    /**
     * Maps bundle identifier to the single instance placed in the rows; live updates mutate this
     * instance, and it is cleared on every detach.
     */
    private val bundleItems = LongSparseArray<ObtaniaBundle>()
    /**
     * For each bundle identifier, first is the event source and second is the bundle data source,
     * kept so they can be removed later.
     */
    private val bundleSources = LongSparseArray<Pair<LiveData<ObtaniaEvent?>, LiveData<ObtaniaBundle>>>()

    private suspend fun attachObtaniaBundleSources() {
        withContext(Dispatchers.Main) {
            for (i in 0 until bundleItems.size()) {
                val bundleId = bundleItems.keyAt(i)
                // A missing view model ends the whole loop, not just this bundle, leaving the
                // remaining bundles without sources.
                val bundleDataSource = bundleViewModel?.getObtaniaBundle(bundleId) ?: return@withContext
                val bundleMqttEventDataSource = mqttEventsViewModel?.getObtaniaBundleEvent(bundleId) ?: return@withContext
                bundleSources.put(bundleId, Pair(bundleMqttEventDataSource, bundleDataSource))

                liveData.addSource(bundleDataSource) { data ->
                    if (data != null) {
                        // Mutates the bundle object already inside the published rows, then
                        // re-posts the current resource so observers redraw with the changed
                        // fields.
                        bundleItems[data.identifier]?.updateProperties(data)
                        liveData.postValue(liveData.value)
                    }
                }

                liveData.addSource(bundleMqttEventDataSource) { data ->
                    if (data != null) {
                        // "cr" carries the bundle count, "st" the bundle status ordinal
                        val mqttBundle = JSONObject(data.payload)
                        val bundleCount = mqttBundle.optInt("cr", 0)
                        val bundleStatus = BundleStatus.getByOrdinal(mqttBundle.optInt("st", -1))
                        // The parsed count and status are handed to the bundle view model, whose
                        // resulting update reaches this repository through the bundle data source
                        // above.
                        bundleViewModel.updateObtaniaBundleViaMQTT(bundleId, bundleCount, bundleStatus)
                    }
                }
            }
        }
    }

    private suspend fun detachObtaniaBundleSources() {
        withContext(Dispatchers.Main) {
            for (i in 0 until bundleSources.size()) {
                val sourcePair = bundleSources.valueAt(i)
                // A null pair is skipped; otherwise both sources are removed so stale bundles stop
                // posting into liveData.
                liveData.removeSource(sourcePair?.first ?: continue)
                liveData.removeSource(sourcePair.second)
            }
            bundleItems.clear()
        }
    }

    private suspend fun fetchExploreScreen() {
        withContext(Dispatchers.IO) {
            // Detaching first also clears bundleItems, so validateRow below rebuilds the bundle
            // registry from the new rows only.
            detachObtaniaBundleSources()

            // Loading carries the previous rows, so the screen can keep showing them while the
            // fetch runs.
            liveData.postValue(ObtaniaResource.loading(liveData.value?.data))

            rowsToLoad = ArrayList()
            val exploreScreenResponse = performExploreScreenApiRequest()
            if (exploreScreenResponse == null) {
                // On a failed layout request the error resource carries no rows and the flag is
                // released here because this path returns before the end.
                liveData.postValue(ObtaniaResource.error(null))
                isCurrentlyRefreshing.set(false)
                return@withContext
            }

            exploreScreenResponse.results?.rows?.let { nonNullRows ->
                rowsToLoad.addAll(nonNullRows.filter { row -> isSupportedRow(row) })
            }

            val rows = ArrayList<ExploreScreenRow>()

            for (rowToLoad in rowsToLoad) {
                // Ad rows have no remote contents; they are kept as is without fetching or
                // validation.
                if (rowToLoad.type === AD) {
                    rows.add(rowToLoad)
                } else {
                    val rowResultData = fetchExploreScreenRowData(rowToLoad)
                    parseExploreScreenRowData(rowToLoad, rowResultData)

                    if (validateRow(rowToLoad)) {
                        rows.add(rowToLoad)
                    }
                }
            }

            // Only validated rows are remembered, so rows dropped as empty are not retried by a
            // partial refresh.
            rowsToLoad = rows

            // Sources are attached only after validateRow has registered every bundle, because the
            // loop iterates bundleItems.
            attachObtaniaBundleSources()
            liveData.postValue(ObtaniaResource.success(rows))
            isCurrentlyRefreshing.set(false)
        }
    }

    private suspend fun fetchExploreScreenRowData(exploreScreenRow: ExploreScreenRow): List<Any> {
        return withContext(Dispatchers.IO) {
            // Suspends until the row callback reports parsed data; the continuation is resumed
            // only from onDataParsed.
            suspendCoroutine { continuation ->
                val url = if (exploreScreenRow.type === CHANNEL) {
                    // Channel rows get the query suffix appended to their URL; all other types use
                    // the URL unchanged.
                    exploreScreenRow.url + "?enrich="
                } else {
                    exploreScreenRow.url
                }

                NetworkHelper.GetUrlContent(url,
                    object : ExploreScreenRowApiCallback(exploreScreenRow) {
                        init {
                            // Row fetch errors show no toast.
                            setShowErrorToast(false)
                        }

                        override fun onDataParsed(data: List<Any>) {
                            super.onDataParsed(data)
                            continuation.resume(data)
                        }
                    })
            }
        }
    }

    /**
     * Types not listed here are removed right after the layout arrives and never fetched.
     */
    private fun isSupportedRow(row: ExploreScreenRow): Boolean {
        when (row.type) {
            OBTANIA_BUNDLE,
            OBTANIA,
            OBTANIA_SET,
            FEATURE_BANNER,
            PRODUCT,
            AD,
            CHANNEL,
            ExploreScreenContentType.COIN_AWARD -> {
                return true
            }
            else -> {}
        }

        return false
    }

    private suspend fun parseExploreScreenRowData(exploreScreenRow: ExploreScreenRow, rawData: List<Any>) {
        withContext(Dispatchers.IO) {
            // The row type's target class picks the parsing path: bundles and in-app products need
            // billing data, everything else is stored raw.
            when (exploreScreenRow.type.targetClass) {
                ObtaniaBundle::class.java -> {
                    val bundlesWithListings = rawData as List<ObtaniaBundle>
                    val directPurchaseBundles = bundlesWithListings.filter { it.isDirectPurchaseBundle() }

                    // Without direct-purchase bundles no billing query is needed and the list is
                    // stored unchanged.
                    if (directPurchaseBundles.isEmpty()) {
                        exploreScreenRow.data = rawData
                        return@withContext
                    }

                    val productIdentifiers = directPurchaseBundles.map {
                        // A direct-purchase bundle without a product identifier throws here; the
                        // exception propagates to the refresh method's catch, which releases the
                        // flag and rethrows.
                        it.inAppProduct?.productIdentifier!!
                    }

                    val skuDetails = billingViewModel.querySkuDetails(productIdentifiers)

                    for (bundle in directPurchaseBundles) {
                        val details = skuDetails?.find { skuDetails ->
                            skuDetails.sku == bundle.inAppProduct?.productIdentifier
                        } ?: continue

                        bundle.inAppProduct?.skuDetails = details
                    }

                    // Direct-purchase bundles with no matching SKU are dropped. Example: three
                    // bundles, two direct-purchase, billing returns details for one of them, so
                    // the row keeps two bundles.
                    exploreScreenRow.data = bundlesWithListings
                        .filter { !it.isDirectPurchaseBundle() || it.inAppProduct?.skuDetails != null }
                }
                InAppProduct::class.java -> {
                    if (rawData.isNotEmpty()) {
                        val products = rawData as List<InAppProduct>
                        val productIdentifiers = products.map { it.productIdentifier!! }

                        val skuDetails = billingViewModel.querySkuDetails(productIdentifiers)

                        // Each returned SKU detail is attached to the product with the same
                        // identifier; products with no match keep null skuDetails.
                        skuDetails?.iterator()?.forEach { details ->
                            val product = products.find { it.productIdentifier == details.sku }
                            product?.skuDetails = details
                        }

                        exploreScreenRow.data = products.filter { it.skuDetails != null }

                        exploreScreenRow.data = rawData
                        return@withContext
                    }

                    exploreScreenRow.data = rawData
                }
                else -> {
                    exploreScreenRow.data = rawData
                }
            }
        }
    }

    private suspend fun performExploreScreenApiRequest(): ObtaniaResponse<ExploreScreen>? {
        // Resumes exactly once with the response on success or with null on an error response or a
        // transport failure.
        return suspendCoroutine<ObtaniaResponse<ExploreScreen>?> { continuation ->
            NetworkHelper.GetExploreScreen(object : BaseApiCallback<ObtaniaResponse<ExploreScreen>>() {
                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<ExploreScreen>>) {
                    super.onErrorAlwaysCalled(response)
                    Log.d("ExploreRepo", "performExploreScreenApiRequest onErrorAlwaysCalled $response")
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<ExploreScreen>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    Log.d("ExploreRepo", "performExploreScreenApiRequest onFailure $throwable")
                    continuation.resume(null)
                }

                override fun onSuccessResult(response: ObtaniaResponse<ExploreScreen>) {
                    Log.d("ExploreRepo", "performExploreScreenApiRequest onSuccessResult $response")
                    continuation.resume(response)
                }
            })
        }
    }

    /**
     * Returns whether a row should be shown; for bundle rows it also replaces the row's data with
     * registered, visible bundles.
     */
    private fun validateRow(exploreScreenRow: ExploreScreenRow): Boolean {
        if (exploreScreenRow.type === AD) {
            return true
        }

        // Non-ad rows with null or empty data are rejected.
        if (exploreScreenRow.data.isNullOrEmpty()) {
            return false
        }

        if (exploreScreenRow.type === OBTANIA_BUNDLE) {
            val data = exploreScreenRow.getConvertedData<Any>()
            val bundles = ArrayList<ObtaniaBundle>()
            (data as List<ObtaniaBundle>?)?.let { bundleList ->
                for (bundle in bundleList) {
                    bundle?.let {
                        // If the same bundle identifier appears in several rows, every row gets
                        // the first instance registered, so one live update changes all of them.
                        val bundleItemReference = bundleItems[bundle.identifier] ?: bundle
                        bundleItems.put(bundle.identifier, bundleItemReference)
                        bundleViewModel?.updateObtaniaBundleViaNetwork(bundleItemReference)
                        // Invisible bundles stay registered and observed but are left out of the
                        // row; a bundle row whose bundles are all invisible is still kept, with an
                        // empty list.
                        if (bundleItemReference.isVisibleToUser()) {
                            bundles.add(bundleItemReference)
                        }
                    }
                }
            }

            exploreScreenRow.data = bundles
        }

        return true
    }

    /**
     * Suspends until the claim callback fires and returns the response, or null on an error
     * response or failure; it does not touch the refresh flag or liveData.
     */
    suspend fun claimCoinAward(award: CoinAward): ObtaniaResponse<CoinAward>? {
        return suspendCoroutine<ObtaniaResponse<CoinAward>?> { continuation ->
            NetworkHelper.ClaimCoinAward(award.id, object : BaseApiCallback<ObtaniaResponse<CoinAward>>() {
                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<CoinAward>>) {
                    super.onErrorAlwaysCalled(response)
                    Log.d("ExploreRepo", "performExploreScreenApiRequest onErrorAlwaysCalled $response")
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<CoinAward>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    Log.d("ExploreRepo", "performExploreScreenApiRequest onFailure $throwable")
                    continuation.resume(null)
                }

                override fun onSuccessResult(response: ObtaniaResponse<CoinAward>) {
                    Log.d("ExploreRepo", "performExploreScreenApiRequest onSuccessResult $response")
                    continuation.resume(response)
                }
            })
        }
    }

    suspend fun refreshAll() {
        withContext(Dispatchers.IO) {
            // Only the caller that flips the flag from false to true runs the refresh;
            // fetchExploreScreen releases it on normal completion.
            if (isCurrentlyRefreshing.compareAndSet(false, true)) {
                try {
                    fetchExploreScreen()
                } catch (e: Throwable) {
                    // Releases the flag before rethrowing so a later refresh is not blocked
                    // forever.
                    isCurrentlyRefreshing.set(false)
                    throw e
                }
            }
        }
    }

    suspend fun refreshCertainRows(refreshableRows: Array<ExploreScreenContentType>) {
        withContext(Dispatchers.IO) {
            if (isCurrentlyRefreshing.compareAndSet(false, true)) {
                try {
                    // An empty type list posts nothing and leaves the current rows and sources
                    // untouched.
                    if (refreshableRows.isEmpty()) {
                        isCurrentlyRefreshing.set(false)
                        return@withContext
                    }

                    // Sources are detached and bundleItems cleared, so every row, even unchanged
                    // ones, must pass validateRow again to re-register its bundles.
                    detachObtaniaBundleSources()

                    liveData.postValue(ObtaniaResource.loading(liveData.value?.data))

                    val currentlyShownRows = ArrayList<ExploreScreenRow>()

                    for (currentlyShownRow in rowsToLoad) {
                        var rowToAddToList = currentlyShownRow

                        if (refreshableRows.contains(currentlyShownRow.type)) {
                            // The row is cloned before refetching so the row object in the list
                            // already published is not mutated mid-refresh.
                            rowToAddToList = ExploreScreenRow.clone(currentlyShownRow)
                            val rowResultData = fetchExploreScreenRowData(rowToAddToList)
                            parseExploreScreenRowData(rowToAddToList, rowResultData)
                        }

                        // Unrefreshed rows are validated again; a row whose refreshed data comes
                        // back empty is dropped from the list.
                        if (validateRow(rowToAddToList)) {
                            currentlyShownRows.add(rowToAddToList)
                        }
                    }

                    rowsToLoad = currentlyShownRows

                    attachObtaniaBundleSources()

                    // The flag is released before the success value is posted, unlike the full
                    // refresh, which posts first.
                    isCurrentlyRefreshing.set(false)

                    liveData.postValue(ObtaniaResource.success(currentlyShownRows))
                } catch (e: Throwable) {
                    isCurrentlyRefreshing.set(false)
                    throw e
                }
            }
        }
    }

    companion object
}
