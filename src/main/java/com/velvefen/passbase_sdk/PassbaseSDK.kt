package com.velvefen.passbase_sdk

import android.content.Context
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalListener
import com.velvefen.passbase_sdk.data.graph
import com.velvefen.passbase_sdk.data.passbaseExceptionHandler
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.di.ObjectGraph
import com.velvefen.passbase_sdk.extension.isEmail
import com.velvefen.passbase_sdk.ui.Customizer
import com.velvefen.passbase_sdk.zoom.PreInitZoom
import java.util.UUID

/**
 * @param context host context
 *
 * Initialize PassbaseSDK using [initialize] with your API key.
 *
 * Provide a [PassbaseSDKListener] via [callback] to listen to all callbacks.
 */
class PassbaseSDK(private val context: Context) {

    companion object {
        internal var bundleName = ""
            private set
        var source = 1
            private set
    }
    private var prefillUserEmail: String
    private var prefillCountry: String

    init {
        // pre-initialize Zoom
        PreInitZoom(context)
        // bundleName and source live in the companion, so they are shared by all instances and set
        // from the latest context.
        bundleName = context.packageName

        // graph is replaced on every construction; a second PassbaseSDK instance overwrites the
        // one built by the first.
        graph = ObjectGraph.create(context)
        // Each new instance resets testMode to false.
        Customizer.testMode = false
        prefillUserEmail = ""
        prefillCountry = ""
    }

    /**
     * PassbaseSDKListener implementation to listen sdk finish callback
     * @param listener PassbaseSDKListener (providing callback to the host app where the sdk process has been finished)
     */
    fun callback(listener: PassbaseSDKListener) {
        globalListener = listener
    }

    /**
     * @param apiKey your unique key to identify which app verification belongs to
     */
    fun initialize(apiKey: String) {
        apiData.apiKey = apiKey
        Customizer.firstUI(context = context)
    }

    /**
     * Prefills the user's email; it is applied only if the value is a valid email
     */
    fun setPrefillUserEmail(value: String) {
        prefillUserEmail = value
        // An invalid value is still stored in prefillUserEmail but leaves apiData.email and
        // isPrefillEmail untouched.
        if(value.isEmail()){
            apiData.email = value
            apiData.isPrefillEmail = true
        }
    }

    /**
     * Starts SDK flow
     */
    fun startVerification() {
        passbaseExceptionHandler.init()
        // A fresh session id is generated on every start, so repeated calls never share one.
        apiData.sessionId = UUID.randomUUID().toString()
        // The router opens the flow's screens from the host's context.
        router.setContext(context)
        router.start()

        // The email is reapplied after router.start(), so a valid prefilled address ends up in
        // apiData once the flow has started.
        if(prefillUserEmail.isEmail())
            apiData.email = prefillUserEmail
    }

}
