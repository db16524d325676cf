/*
 * Keeps one MediatorLiveData per bundle id and applies network and MQTT updates to it. Every write
 * goes through postBundle, which stores the value in latestPosted under a lock before posting it.
 * An MQTT update that arrives before the main thread has delivered an earlier post therefore
 * builds on that newer value. Network updates merge into the value already delivered, keeping
 * odds, set, set odds and SKU details that the incoming copy lacks. cleanUp posts null to entries
 * without observers but keeps them in the map.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.collection.LongSparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.models.realm.ObtaniaBundle

class ObtaniaBundleViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Entries are added only by getObtaniaBundle and removed only by onCleared. No lock guards
     * this map.
     */
    private val globalObtaniaBundle = LongSparseArray<MediatorLiveData<ObtaniaBundle>>()

    /**
     * Last value posted per bundle id, so a read sees it before the main thread delivers it.
     */
    private val latestPosted = LongSparseArray<ObtaniaBundle?>()

    /**
     * Storing and posting under one lock keeps latestPosted matched to the last value queued for
     * that id, even when two threads post at once.
     */
    private fun postBundle(bundleId: Long, live: MediatorLiveData<ObtaniaBundle>, bundle: ObtaniaBundle?) {
        synchronized(latestPosted) {
            latestPosted.put(bundleId, bundle)
            live.postValue(bundle)
        }
    }

    fun cleanUp(){

        fun MediatorLiveData<ObtaniaBundle>.shouldClean(): Boolean {
            return !this.hasObservers()
        }
        for (i in 0 until globalObtaniaBundle.size()){
            val obtaniaBundleLiveData = globalObtaniaBundle.valueAt(i)
            if (obtaniaBundleLiveData.shouldClean()) {
                // This also stores null in latestPosted. Later MQTT updates for this id then find
                // no bundle and are dropped until a network update posts one.
                postBundle(globalObtaniaBundle.keyAt(i), obtaniaBundleLiveData, null)
            }
        }
    }

    /**
     * Repeated calls with the same id return the same instance, so observers and later posts
     * always meet on one object.
     */
    fun getObtaniaBundle(
        bundleId: Long
    ): MediatorLiveData<ObtaniaBundle> {
        var live = globalObtaniaBundle[bundleId]

        if (live == null) {
            live = MediatorLiveData()
            globalObtaniaBundle.put(bundleId, live)
        }

        return live
    }

    override fun onCleared() {
        globalObtaniaBundle.clear()
        synchronized(latestPosted) {
            latestPosted.clear()
        }
        super.onCleared()
    }

    fun updateObtaniaBundleViaMQTT(
        bundleId: Long,
        cr: Int,
        newStatus: BundleStatus
    ) {

        val mediatorLiveData = getObtaniaBundle(bundleId)
        synchronized(latestPosted) {
            // Reads the latest posted value, including a postValue still waiting for the main
            // thread.
            val bundle = if (latestPosted.containsKey(bundleId)) latestPosted[bundleId] else mediatorLiveData.value
            // With nothing posted and no value set yet, the MQTT update is ignored.
            if (bundle != null) {
                postBundle(
                    bundleId,
                    mediatorLiveData,
                    bundle.copy(
                        countRemaining = cr,
                        status = newStatus,
                    )
                )
            }
        }
    }

    fun updateObtaniaBundleViaNetwork(networkObtaniaBundle: ObtaniaBundle) {

        val mediatorLiveData = getObtaniaBundle(networkObtaniaBundle.identifier)
        // This reads the value already delivered, not latestPosted, so a post still waiting for
        // the main thread is not merged in.
        val existingBundle = mediatorLiveData.value
        val tempBundle = networkObtaniaBundle.copy()

        if (existingBundle == null) {
            postBundle(networkObtaniaBundle.identifier, mediatorLiveData, tempBundle)
            return
        }

        if (tempBundle.obtaniaOdds == null) {
            tempBundle.obtaniaOdds = existingBundle.obtaniaOdds
        }

        //Keep SKU details from the existing bundle when the network copy has none
        if (tempBundle.inAppProduct?.skuDetails == null) {
            // If tempBundle has no inAppProduct, the safe call does nothing and no SKU details are
            // carried over.
            tempBundle.inAppProduct?.skuDetails = existingBundle.inAppProduct?.skuDetails
        }

        if (tempBundle.obtaniaSet == null) {
            tempBundle.obtaniaSet = existingBundle.obtaniaSet
        }

        if (tempBundle.obtaniaSetOdds == null) {
            tempBundle.obtaniaSetOdds = existingBundle.obtaniaSetOdds
        }

        postBundle(networkObtaniaBundle.identifier, mediatorLiveData, tempBundle)
    }

}
