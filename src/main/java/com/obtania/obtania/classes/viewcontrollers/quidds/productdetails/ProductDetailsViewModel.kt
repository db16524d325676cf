/*
 * Supplies a product details screen with live data for one item and for the set it belongs to.
 * Each getter builds its stream lazily, once per identifier, as a MediatorLiveData fed by an
 * ObtaniaLiveData that wraps a Retrofit call and carries an id from 1 to 5. The item and set
 * streams first show the locally stored Realm copy and then take the server result. Bundle results
 * also go through a billing SKU query and are posted again once sku details are attached. The
 * identifiers should be set before the getters are called; a new id drops every cached stream, and
 * an equal id re-runs the existing calls.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import androidx.annotation.MainThread
import androidx.lifecycle.MediatorLiveData
import com.android.billingclient.api.SkuDetails
import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.livedata.ObtaniaLiveData
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.models.ext.ifManaged
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.ObtaniaBillingSkuListener
import com.obtania.obtania.utils.RealmUtils
import io.realm.RealmChangeListener
import io.realm.RealmObject
import retrofit2.Call
import java.lang.ref.WeakReference

class ProductDetailsViewModel : RealmViewModel() {

    /**
     * Holds a Realm object as LiveData, and while it has active observers, pushes that object's
     * Realm changes to them through a change listener that is removed again when it goes inactive.
     */
    class RealmObjectMutableLiveData<T : RealmObject>(obj : T?) : MediatorLiveData<T?>() {

        /**
         * Assigns the changed object back as the value, so observers get the updated fields
         * without a new query.
         */
        private val changeListener =
            RealmChangeListener<T> { value = it }

        init {
            value = obj
        }

        override fun onActive() {
            value?.ifManaged()?.apply {
                addChangeListener(
                    changeListener
                )
            }
            // Re-emits the current value asynchronously once the listener is attached, so an
            // observer that becomes active gets the object again.
            postValue(value)
            super.onActive()
        }

        override fun onInactive() {
            value?.ifManaged()?.apply {
                removeChangeListener(
                    changeListener
                )
            }
            super.onInactive()
        }
    }

    /**
     * Application-scoped billing model, looked up through the application taken from the static
     * context; it is used only for the SKU lookup on bundles.
     */
    private val billingViewModel : BillingViewModel by applicationViewModels(ObtaniaApplication.getStaticContext() as ObtaniaApplication)

    /**
     * Held weakly so the view model does not keep the fragment alive; until
     * setProductDetailsFragment runs, any ObtaniaLiveData built here receives a null fragment.
     */
    private var productDetailsFragmentWeakReference : WeakReference<ProductDetailsFragment> = WeakReference(null)

    /**
     * API streams, each the source of one mediator below; they are kept so resetLiveData can
     * detach them and onRefresh can run the calls again.
     */
    private var obtaniaApiCallLiveData : ObtaniaLiveData<ObtaniaResponse<Obtania>?>? = null
    private var obtaniaBundlesApiLiveData : ObtaniaLiveData<CountResponse<ArrayList<ObtaniaBundle>>?>? = null
    private var obtaniaRecentOwnersApiCallLiveData : ObtaniaLiveData<ObtaniaResponse<ArrayList<Rank>>?>? = null
    private var obtaniaSetApiCallLiveData : ObtaniaLiveData<ObtaniaResponse<ObtaniaSet>?>? = null
    private var obtaniaSetItemsApiLiveData : ObtaniaLiveData<ObtaniaResponse<ArrayList<Obtania>>?>? = null


    /**
     * Starts at 0, so passing 0 as the first identifier counts as the same id and refreshes
     * instead of resetting.
     */
    private var obtaniaIdentifier : Int = 0
    private var obtaniaLiveData: RealmObjectMutableLiveData<Obtania>? = null
    internal var obtaniaBundleArrayListLiveData: MediatorLiveData<ArrayList<ObtaniaBundle>>? = null

    private var obtaniaSetIdentifier : Int = 0
    private var obtaniaSetLiveData : RealmObjectMutableLiveData<ObtaniaSet>? = null
    private var obtaniaRecentOwnersArrayListLiveData: MediatorLiveData<ArrayList<Rank>>? = null
    private var obtaniaSetItemsArrayListLiveData: MediatorLiveData<ArrayList<Obtania>>? = null

    /**
     * Detaches each API source from its mediator and then clears both, so the next getter call
     * builds new streams from the current identifiers; observers still holding the old mediators
     * get no more data from these calls.
     */
    private fun resetLiveData(){

        obtaniaApiCallLiveData?.apply { obtaniaLiveData?.removeSource(this) }
        obtaniaBundlesApiLiveData?.apply { obtaniaBundleArrayListLiveData?.removeSource(this) }
        obtaniaSetApiCallLiveData?.apply { obtaniaSetLiveData?.removeSource(this) }
        obtaniaRecentOwnersApiCallLiveData?.apply { obtaniaRecentOwnersArrayListLiveData?.removeSource(this) }
        obtaniaSetItemsApiLiveData?.apply { obtaniaSetItemsArrayListLiveData?.removeSource(this) }

        obtaniaLiveData = null
        obtaniaApiCallLiveData = null
        obtaniaBundleArrayListLiveData = null
        obtaniaBundlesApiLiveData = null

        obtaniaSetLiveData = null
        obtaniaSetApiCallLiveData = null
        obtaniaRecentOwnersArrayListLiveData = null
        obtaniaRecentOwnersApiCallLiveData = null
        obtaniaSetItemsArrayListLiveData = null
        obtaniaSetItemsApiLiveData = null
    }

    @MainThread
    fun getObtania() : RealmObjectMutableLiveData<Obtania> {
        // Only the first call per identifier builds the stream; later calls return the same
        // object.
        if (obtaniaLiveData == null) {
            // The locally stored obtania, or null, is shown first; the server result then replaces
            // it.
            val obtaniaCopy = realm.where(Obtania::class.java).equalTo("identifier", obtaniaIdentifier).findFirst()
            obtaniaLiveData = RealmObjectMutableLiveData(obtaniaCopy)

            val obtaniaApiCall: Call<ObtaniaResponse<Obtania>?> = NetworkHelper.getApiService().getObtaniaDetails(obtaniaIdentifier)
            // Id 1 is the one onRefresh marks pending for this call.
            obtaniaApiCallLiveData = ObtaniaLiveData(obtaniaApiCall, productDetailsFragmentWeakReference.get(), 1)
            obtaniaLiveData?.addSource(obtaniaApiCallLiveData!!) {
                    // The server result replaces the local copy; a null response posts null, which
                    // clears the shown item.
                    obtania -> obtaniaLiveData?.postValue(obtania?.results)
            }
        }

        return obtaniaLiveData!!
    }

    @MainThread
    fun getObtaniaBundles() : MediatorLiveData<ArrayList<ObtaniaBundle>> {
        if (obtaniaBundleArrayListLiveData == null) {
            obtaniaBundleArrayListLiveData = MediatorLiveData()

            val bundleApiCall: Call<CountResponse<ArrayList<ObtaniaBundle>>?> = NetworkHelper.getApiService().getBundlesForObtaniaId(obtaniaIdentifier)
            obtaniaBundlesApiLiveData = ObtaniaLiveData(bundleApiCall, productDetailsFragmentWeakReference.get(), 2)
            obtaniaBundleArrayListLiveData?.addSource(obtaniaBundlesApiLiveData!!){

                // The bundles are posted at once, without sku details, so the list can show before
                // the billing lookup finishes.
                obtaniaBundleArrayListLiveData?.postValue(it?.results)

                val results = it?.results ?: return@addSource
                val skuDetailList = arrayListOf<String>()
                // Only direct-purchase bundles that have a product identifier add a SKU; for
                // example, three bundles of which two are direct purchases with ids "a" and "b"
                // give the query list ["a", "b"].
                results.filter{bundle -> bundle.isDirectPurchaseBundle()}
                    .forEach { obtaniaBundle -> obtaniaBundle.inAppProduct?.productIdentifier?.let { productId -> skuDetailList.add(productId) } }
                if (skuDetailList.isEmpty())
                    return@addSource

                    billingViewModel.billingRepository.querySkuDetails(skuDetailList, true, object : ObtaniaBillingSkuListener{
                        override fun onSuccessfulResults(skuDetailList: List<SkuDetails>) {
                            // Every bundle that has an in-app product gets the first SkuDetails
                            // whose sku equals its product identifier, or null when none matches,
                            // including bundles that were not part of the query.
                            results.forEach { bundle ->
                                val inAppProduct = bundle.inAppProduct ?: return@forEach
                                inAppProduct.skuDetails = skuDetailList.firstOrNull { inAppProduct.productIdentifier == it.sku }
                            }
                            // Posts the same list that was posted before, now mutated with sku
                            // details, so observers get it a second time.
                            obtaniaBundleArrayListLiveData?.postValue(results)
                        }

                        // On failure nothing is posted, so the earlier posting without sku details
                        // is what stays shown.
                        override fun onFailedResults(skus: List<String>) {
                            return
                        }
                    })
            }
        }
        return obtaniaBundleArrayListLiveData!!
    }

    @MainThread
    fun getObtaniaRecentOwners(): MediatorLiveData<ArrayList<Rank>> {

        if (obtaniaRecentOwnersArrayListLiveData == null) {
            obtaniaRecentOwnersArrayListLiveData =
                MediatorLiveData<ArrayList<Rank>>()

            // This uses the set identifier, not the item identifier, so setObtaniaSetIdentifier
            // must run first for the owners to match the set.
            val obtaniaRecentOwnersApiCall: Call<ObtaniaResponse<ArrayList<Rank>>?> =
                NetworkHelper.getApiService()
                    .getUsersWhoRecentlyBoughtObtaniaSet(obtaniaSetIdentifier, "r-desc", 0, 20)
            obtaniaRecentOwnersApiCallLiveData =
                ObtaniaLiveData(obtaniaRecentOwnersApiCall, productDetailsFragmentWeakReference.get(), 4)
            obtaniaRecentOwnersArrayListLiveData!!.addSource(
                obtaniaRecentOwnersApiCallLiveData!!
            ) { recentBuyers -> obtaniaRecentOwnersArrayListLiveData!!.postValue(recentBuyers?.results) }
        }
        return obtaniaRecentOwnersArrayListLiveData!!
    }

    @MainThread
    fun getObtaniaSet(): RealmObjectMutableLiveData<ObtaniaSet> {

        if (obtaniaSetLiveData == null) {
            // The local set is found through RealmUtils and may be null until the server result
            // arrives.
            val obtaniaSetCopy =
                RealmUtils.findObtaniaSet(realm, obtaniaSetIdentifier)
            obtaniaSetLiveData = RealmObjectMutableLiveData(obtaniaSetCopy)

            val obtaniaSetApiCall: Call<ObtaniaResponse<ObtaniaSet>?> =
                NetworkHelper.getApiService().getObtaniaSetDetails(obtaniaSetIdentifier)
            obtaniaSetApiCallLiveData =
                ObtaniaLiveData(obtaniaSetApiCall, productDetailsFragmentWeakReference.get(), 3)
            obtaniaSetLiveData!!.addSource(
                obtaniaSetApiCallLiveData!!
            ) { obtaniaSet -> obtaniaSetLiveData?.postValue(obtaniaSet?.results) }
        }
        return obtaniaSetLiveData!!
    }

    @MainThread
    fun getObtaniaSetItems(): MediatorLiveData<ArrayList<Obtania>> {
        if (obtaniaSetItemsArrayListLiveData == null) {
            obtaniaSetItemsArrayListLiveData =
                MediatorLiveData<ArrayList<Obtania>>()

            // Also keyed by the set identifier; the server list replaces whatever the mediator
            // held, and a null response posts null.
            val obtaniaSetItemsApiCall: Call<ObtaniaResponse<ArrayList<Obtania>>?> =
                NetworkHelper.getApiService().getQuiddsForObtaniaSetId(obtaniaSetIdentifier)
            obtaniaSetItemsApiLiveData =
                ObtaniaLiveData(obtaniaSetItemsApiCall, productDetailsFragmentWeakReference.get(), 5)
            obtaniaSetItemsArrayListLiveData!!.addSource(
                obtaniaSetItemsApiLiveData!!
            ) { quidds -> obtaniaSetItemsArrayListLiveData!!.postValue(quidds?.results) }
        }
        return obtaniaSetItemsArrayListLiveData!!
    }

    /**
     * Reaches the fragment through the weak reference; if it is gone, no ids are marked pending,
     * but the existing calls still refresh.
     */
    fun onRefresh() {

        val productDetailsFragment = productDetailsFragmentWeakReference.get()
        productDetailsFragment?.apply{
            // These ids match the ones given to each ObtaniaLiveData. All five are marked pending
            // even when some streams were never created, and so are never refreshed.
            addPendingApiCallId(1)
            addPendingApiCallId(2)
            addPendingApiCallId(3)
            addPendingApiCallId(4)
            addPendingApiCallId(5)
        }

        // Only streams that a getter has built are refreshed; those never requested stay null and
        // are skipped.
        obtaniaApiCallLiveData?.refresh()
        obtaniaBundlesApiLiveData?.refresh()
        obtaniaSetApiCallLiveData?.refresh()
        obtaniaRecentOwnersApiCallLiveData?.refresh()
        obtaniaSetItemsApiLiveData?.refresh()
    }

    fun setProductDetailsFragment(productDetailsFragment : ProductDetailsFragment){
        productDetailsFragmentWeakReference = WeakReference(productDetailsFragment)
    }

    fun setObtaniaIdentifier(obtaniaIdentifier: Int){

        // An equal id keeps the cached streams and only re-runs their calls.
        if (obtaniaIdentifier == this.obtaniaIdentifier)
            onRefresh()
        else {
            this.obtaniaIdentifier = obtaniaIdentifier
            // Clears the set streams as well as the item streams, since resetLiveData drops all
            // five together.
            resetLiveData()
        }
    }

    fun setObtaniaSetIdentifier(obtaniaSetIdentifier : Int){

        // Same rule as for the obtania identifier: an equal id refreshes, a new id drops all cached
        // streams.
        if (obtaniaSetIdentifier == this.obtaniaSetIdentifier)
            onRefresh()
        else {
            this.obtaniaSetIdentifier = obtaniaSetIdentifier
            resetLiveData()
        }
    }

    companion object{

    }

}
