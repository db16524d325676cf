/*
 * Exposes Realm query results as LiveData, using a network request to refresh the cached rows.
 * When an observer becomes active, the Realm change listener is attached and a request is started
 * through onStartNetworkRequest. The request callback records the outcome in networkResource, lets
 * onUpdateRealm write a successful response into Realm, and then re-emits. postRealmUpdate wraps
 * the current RealmResults in a resource whose status follows the last network outcome.
 * updateNetworkArguments swaps the query and restarts the request, and a generation counter
 * discards replies from superseded requests.
 */
package com.obtania.obtania.classes.components.quiddsmartlivedata

import androidx.lifecycle.MutableLiveData

import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.RealmResults

/**
 * NETWORK FIRST (primary source is the api with caching to realm).
 * Network Response CAN BE LIST or coming from network without realm data
 * REALM RUNS ON MAIN THREAD always. NOT SUITABLE FOR HUGE REALM REQUESTS!
 */

abstract class ObtaniaSmartNetworkRealmLiveData<RealmType : RealmObject?, NetworkResponse>(
    private var realm: Realm,
    private var args: Map<String, Any?>?
) : MutableLiveData<ObtaniaResource<out RealmResults<RealmType>>>() {
    /**
     * Latest network outcome; its status decides how the Realm rows are wrapped, and while it is
     * null postRealmUpdate emits nothing.
     */
    private var networkResource: ObtaniaResource<out NetworkResponse>? = null
    /**
     * When non-null, a non-null response goes through parseResult first; a null parse result falls
     * back to the raw response.
     */
    private var customParser: ObtaniaSmartApiParser<NetworkResponse>? = null
    private var lastRealmResult: RealmResults<RealmType>? = null
    /**
     * True from the start of a request until its callback runs; onActive does not start a second
     * request while it is set.
     */
    private var running = false
    /**
     * Bumped once per request and captured by its callback. Starts at -1, so the first request is
     * generation 0.
     */
    private var waitApiGeneration = -1

    //==============================================================================================
    init {
        // With null args there is no query, and no request is made until updateNetworkArguments
        // supplies arguments.
        args?.let { lastRealmResult = onCreateRealmResult(it, realm) };
    }

    //==============================================================================================
    abstract fun onCreateRealmResult(args : Map<String, Any?>, realm: Realm?) : RealmResults<RealmType>?
    abstract fun onStartNetworkRequest(args : Map<String, Any?>, callback: (NetworkResponse?, Int?, String?)->Unit)
    /**
     * Called only on success, before the emission, with the parsed response, which may be null.
     */
    open fun onUpdateRealm(arguments: Map<String, Any?>, response: NetworkResponse?) {
        // override this to update realm
    }

    //==============================================================================================
    private fun executeNetworkCall() {
        val safeArgs = args ?: return
        running = true

        // Example: request 0 is pending and updateNetworkArguments starts request 1, so the
        // counter is 1; when reply 0 arrives it fails the check and is dropped.
        val generation = ++waitApiGeneration
        onStartNetworkRequest(safeArgs) { response, errorCode, errorMessage ->
            if (waitApiGeneration != generation) return@onStartNetworkRequest

            // Counts as an error whenever a code is present, even if no message accompanies it.
            if (errorCode != null) {
                // Realm is left untouched on error, so the cached rows are emitted with error
                // status.
                networkResource = ObtaniaResource.error(errorCode, errorMessage ?: "")
                postRealmUpdate()
                running = false
                return@onStartNetworkRequest
            }

            // A null response stays null and skips the parser.
            val finalResponse = response?.let {
                customParser?.parseResult(it) ?: it
            }

            // If the server did not send a response
            // just make resource success with data as null
            networkResource = ObtaniaResource.success(finalResponse)
            onUpdateRealm(safeArgs, finalResponse)
            postRealmUpdate()
            running = false
        }
    }

    //==============================================================================================
    fun getCustomParser(): ObtaniaSmartApiParser<NetworkResponse>? {
        return customParser
    }

    //==============================================================================================
    // LISTENER WHEN DATA IS CHANGED
    private val dataRealmListener = RealmChangeListener<RealmResults<RealmType>> { results ->
        lastRealmResult = results

        // Before the first network reply, changes are stored but not emitted, because
        // networkResource is still null.
        postRealmUpdate()
    }

    override fun onActive() {
        super.onActive()

        lastRealmResult?.addChangeListener(dataRealmListener)

        // Each activation refetches unless a request is still pending.
        if (running)
            return

        executeNetworkCall()
    }

    override fun onInactive() {
        super.onInactive()

        lastRealmResult?.removeChangeListener(dataRealmListener)
    }

    //==============================================================================================
    private fun postRealmUpdate() {
        // The Realm rows are always the data; only the status, error code and message come from
        // the network outcome.
        when (networkResource?.status) {
            ObtaniaResourceStatus.LOADING -> {
                value = ObtaniaResource.loading(lastRealmResult)
            }

            ObtaniaResourceStatus.ERROR -> {
                val errorCode = networkResource?.errorCode
                val errorMessage = networkResource?.errorMessage
                value = ObtaniaResource.error(lastRealmResult, errorCode, errorMessage)
            }

            ObtaniaResourceStatus.SUCCESS-> {
                value = ObtaniaResource.success(lastRealmResult)
            }

            ObtaniaResourceStatus.REFRESHING -> {
                value = ObtaniaResource.refreshing(lastRealmResult)
            }

            else -> {}
        }
    }

    //==============================================================================================
    fun updateNetworkArguments(newArgs: Map<String, Any?>) {
        args = newArgs
        running = false

        // Detached first so the old query stops posting into this LiveData.
        lastRealmResult?.removeChangeListener(dataRealmListener)
        lastRealmResult = null

        args?.let {
            lastRealmResult = onCreateRealmResult(it, realm)
            // The listener is attached here only when observers are active; otherwise onActive
            // attaches it later.
            if (hasActiveObservers()) {
                lastRealmResult?.addChangeListener(dataRealmListener)
            }
        }

        // networkResource keeps the previous outcome until the new reply, so changes in the new
        // query are emitted with the old status meanwhile.
        executeNetworkCall()
    }
}
