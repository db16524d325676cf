package com.obtania.obtania.classes.viewcontrollers.quidds.producttimeline

import androidx.lifecycle.MediatorLiveData

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.livedata.ObtaniaLiveData
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.ifManaged
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.utils.RealmUtils

import io.realm.RealmChangeListener
import io.realm.RealmObject

import java.lang.ref.WeakReference

/**
 * Keeps three lazily built streams (obtania, set, prints), each fed by one API call tagged with ids
 * 1 to 3 for the fragment's pending-call tracking.
 */
class ProductTimelineViewModel : RealmViewModel() {
    private var obtaniaLiveData: RealmObjectMutableLiveData<Obtania>? = null
    private var obtaniaApiCallLiveData: ObtaniaLiveData<ObtaniaResponse<Obtania>>? = null

    private var obtaniaSetLiveData: RealmObjectMutableLiveData<ObtaniaSet>? = null
    private var obtaniaSetApiCallLiveData: ObtaniaLiveData<ObtaniaResponse<ObtaniaSet>>? = null

    private var obtaniaPrintsLiveData: MediatorLiveData<ArrayList<ObtaniaPrint>>? = null
    private var obtaniaPrintsApiCallLiveData: ObtaniaLiveData<ObtaniaResponse<ArrayList<ObtaniaPrint>>>? = null

    private var obtaniaIdentifier = 0
    private var obtaniaSetIdentifier = 0
    private var userId = 0
    private var productTimelineFragmentWeakReference = WeakReference<ProductTimelineFragment>(null)

    companion object

    /**
     * Sources are detached before the fields are cleared, so a late response from an old call can
     * no longer post into a mediator. The next getter call builds fresh streams for the new ids.
     */
    private fun resetLiveData() {
        obtaniaApiCallLiveData?.also { source ->
            obtaniaLiveData?.removeSource(source)
        }
        obtaniaSetApiCallLiveData?.also { source ->
            obtaniaSetLiveData?.removeSource(source)
        }
        obtaniaPrintsApiCallLiveData?.also { source ->
            obtaniaPrintsLiveData?.removeSource(source)
        }
        obtaniaLiveData = null
        obtaniaApiCallLiveData = null

        obtaniaSetLiveData = null
        obtaniaSetApiCallLiveData = null

        obtaniaPrintsLiveData = null
        obtaniaPrintsApiCallLiveData = null
    }

    fun getObtania(): RealmObjectMutableLiveData<Obtania> {
        if (obtaniaLiveData == null) {
            val realm = realm
            // The local copy is only used when viewing the local user's own obtania
            val obtaniaObj = if (userId == AppPrefs.getLocalUserId()) {
                realm.where(Obtania::class.java).equalTo("identifier", obtaniaIdentifier).findFirst()
            } else null
            obtaniaLiveData = RealmObjectMutableLiveData(obtaniaObj)

            // Api call id 1: product details
            obtaniaApiCallLiveData = ObtaniaLiveData(NetworkHelper.getApiService().getObtaniaForUser(userId, obtaniaIdentifier), productTimelineFragmentWeakReference.get(), 1).also { liveData ->
                obtaniaLiveData?.addSource(liveData) { obtania ->
                    obtania?.results?.also { obtaniaValue ->
                        // First look for the obtania set in the database
                        if (obtaniaValue.obtaniaSet == null) {
                            // A response without an embedded set is linked to the locally stored
                            // one first.
                            obtaniaValue.obtaniaSet = RealmUtils.findObtaniaSet(realm, obtaniaValue.obtaniaSetIdentifier)
                        }

                        // Otherwise keep the set of the obtania currently shown
                        if (obtaniaValue.obtaniaSet == null) {
                            // This reads the value shown before this response is posted, so a set
                            // attached earlier is not lost when the new object has none.
                            obtaniaValue.obtaniaSet = obtaniaLiveData?.value?.obtaniaSet
                        }
                    }

                    // A failed or empty response posts null.
                    obtaniaLiveData?.postValue(obtania?.results)
                }
            }
        }

        return obtaniaLiveData!!
    }

    fun getObtaniaPrints(): MediatorLiveData<ArrayList<ObtaniaPrint>> {
        if (obtaniaPrintsLiveData == null) {
            obtaniaPrintsLiveData = MediatorLiveData()
            // Api call id 3: product prints
            obtaniaPrintsApiCallLiveData = ObtaniaLiveData(NetworkHelper.getApiService().getObtaniaPrintsForASpecificUsersObtania(userId, obtaniaIdentifier, "n-asc"), productTimelineFragmentWeakReference.get(), 3).also { liveData ->
                obtaniaPrintsLiveData?.addSource(liveData) { prints ->
                    obtaniaPrintsLiveData?.postValue(prints?.results)
                }
            }
        }
        return obtaniaPrintsLiveData!!
    }

    fun getObtaniaSet(): RealmObjectMutableLiveData<ObtaniaSet> {
        if (obtaniaSetLiveData == null) {
            val realm = realm
            val obtaniaSetObj = RealmUtils.findObtaniaSet(realm, obtaniaSetIdentifier)
            obtaniaSetLiveData = RealmObjectMutableLiveData(obtaniaSetObj)
            // Api call id 2: set details
            obtaniaSetApiCallLiveData = ObtaniaLiveData(NetworkHelper.getApiService().getObtaniaSetDetails(obtaniaSetIdentifier), productTimelineFragmentWeakReference.get(), 2).also { liveData ->
                obtaniaSetLiveData?.addSource(liveData) { obtaniaSet ->
                    obtaniaSet?.results?.also { setValue ->
                        // First check to see if it is in the database. If not then save it! Save it!
                        RealmUtils.fixObtaniaSet(realm, setValue, true)
                        // Links the set to the obtania already shown when that obtania has none, then
                        // assigns value again so observers see the change.
                        obtaniaLiveData?.apply {
                            value?.apply {
                                // Check if it properly linked to the obtania set object! Add it!
                                if (value?.obtaniaSet == null) {
                                    val shownObtania = this
                                    val storedSet = RealmUtils.findObtaniaSet(realm, obtaniaSetIdentifier)
                                    if (shownObtania.ifManaged() != null) {
                                        realm.executeTransaction { shownObtania.obtaniaSet = storedSet }
                                    } else {
                                        shownObtania.obtaniaSet = storedSet ?: setValue
                                    }
                                    value = this
                                }
                            }
                        }
                    }
                    obtaniaSetLiveData?.postValue(obtaniaSet?.results)
                }
            }
        }

        return obtaniaSetLiveData!!
    }

    /**
     * Marks all three calls pending before refreshing, so the fragment can wait for every reply. A
     * call whose stream was never built is still marked pending.
     */
    fun onRefresh() {
        productTimelineFragmentWeakReference.get()?.apply {
            addPendingApiCallId(1)
            addPendingApiCallId(2)
            addPendingApiCallId(3)
        }
        obtaniaApiCallLiveData?.refresh()
        obtaniaSetApiCallLiveData?.refresh()
        obtaniaPrintsApiCallLiveData?.refresh()
    }

    /**
     * Each stream reports its call's completion to the fragment it was built with, so a new
     * fragment (one recreated with the same ids) gets new streams.
     */
    fun setProductTimelineFragment(productTimelineFragment: ProductTimelineFragment) {
        if (productTimelineFragmentWeakReference.get() != productTimelineFragment) resetLiveData()
        productTimelineFragmentWeakReference = WeakReference(productTimelineFragment)
    }

    /**
     * Passing the current id refreshes; a new id drops every stream, including set and prints, so
     * all are rebuilt with the new id on next access.
     */
    fun setObtaniaIdentifier(obtaniaId: Int) {
        if (obtaniaId == obtaniaIdentifier) onRefresh()
        else {
            obtaniaIdentifier = obtaniaId
            resetLiveData()
        }
    }

    fun setObtaniaSetIdentifier(obtaniaSetId: Int) {
        if (obtaniaSetId == obtaniaSetIdentifier) onRefresh()
        else {
            obtaniaSetIdentifier = obtaniaSetId
            resetLiveData()
        }
    }
    /**
     * Changing the user also changes which local obtania copy getObtania uses, because only the local
     * user's id reads the database.
     */
    fun setUserId(userId: Int) {
        if (userId == this.userId) onRefresh()
        else {
            this.userId = userId
            resetLiveData()
        }
    }

    /**
     * Mediator that also follows Realm changes of a managed object while it has active observers.
     */
    class RealmObjectMutableLiveData<T: RealmObject>(obj: T?): MediatorLiveData<T>() {
        private val changeListener = RealmChangeListener<T> { objChanged ->
            value = objChanged
        }

        init {
            value = obj
        }

        /**
         * The listener is attached only to managed objects. The current value is posted again so a
         * new observer gets it.
         */
        override fun onActive() {
            value?.apply {
                ifManaged()?.let { objectInThisThread ->
                    objectInThisThread.addChangeListener(changeListener)
                }
            }
            postValue(value)
            super.onActive()
        }

        /**
         * Removes the listener added in onActive, so an inactive stream no longer receives Realm
         * updates.
         */
        override fun onInactive() {
            value?.apply {
                ifManaged()?.let { objectInThisThread ->
                    objectInThisThread.removeChangeListener(changeListener)
                }
            }
            super.onInactive()
        }
    }
}
