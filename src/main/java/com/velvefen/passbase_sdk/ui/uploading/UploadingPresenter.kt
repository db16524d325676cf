/*
 * Drives the upload step of the verification flow, sending the collected document images to the
 * API and moving the router on. When the attached lifecycle reaches ON_CREATE, the view gets its
 * progress values from the router and sets up its screen. uploadData works on the shared apiData
 * state: it removes back-side images that are not needed, reuses or fetches an identity access
 * token, and then stores the identity access key from the response. Success calls
 * router.nextStep(). Missing documents, a failed request, an empty key or a missing status go to
 * router.error instead.
 */
package com.velvefen.passbase_sdk.ui.uploading

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.API
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.Parse
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.documents
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.model.isNeedBack
import java.io.File

internal class UploadingPresenter(private val screenView: UploadingView) {
    /**
     * Must be assigned before init(); while it is null, the safe call skips adding the observer,
     * but setGlobalLanguage still runs.
     */
    var lifecycle: Lifecycle? = null

    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                // Passes both the router's previous and current progress, so the view gets a start
                // value and a target value.
                screenView.setProgressValue(router.getPreviousProgress(), router.getCurrentProgress())
                screenView.initScreen()
                screenView.hideTips()
                screenView.setCustomization()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {

            }
        })
        screenView.setGlobalLanguage()
    }

    fun showTip(id: Int) {
        screenView.hideTips()
        screenView.showTip(id)
    }

    private fun getToken(function: ((String?)-> Unit)) {
        // Fetches a token only when none is stored (null or empty), saves the parsed value in
        // apiData, and then calls the callback; otherwise it calls the callback at once with the
        // stored token.
        if (apiData.identityAccessToken.isNullOrEmpty()) API().postUser(
            apiData.apiKey,
            apiData.email,
            apiData.consentTimestamp,
            API.ResponseLambda { responseBody, _, _ ->
                apiData.identityAccessToken = Parse.getIdentityAccessKey(responseBody)
                function.invoke(apiData.identityAccessToken)
            }) else function.invoke(apiData.identityAccessToken)
    }

    internal fun goToError() {
        router.error(true, null)
    }

    internal fun logResourcesUploaded(isSuccess: Boolean, response: String?, time: Long) {
        // Elapsed milliseconds since uploadData recorded its start time before the request.
        val timeUploading = System.currentTimeMillis() - time
        //calculating resource size in KB
        var resourceSize = 0
        var numberOfResources = 0
        apiData.apiDocData.forEach { data ->
            numberOfResources++
            data.imageData.forEach { image ->
                resourceSize += (File(image.path).length() / 1024).toInt()
            }
        }
        APILog().logFinalResourceUploading(isSuccess, response ?: "", 0, timeUploading, resourceSize, numberOfResources)
    }

    fun uploadData() {
        // Goes straight to the error screen without ever showing the uploading state.
        if (!apiData.isDocsExists()) {
            goToError()
            return
        }
        screenView.showUploading(true)
        val time = System.currentTimeMillis()

        //remove back side images if they are not needed
        apiData.apiDocData.forEach { apiDocData ->
            if (!documents.isNeedBack(apiDocData.id))
                // Only documents for which isNeedBack is false lose their back-side images; other
                // documents keep all their images.
                apiDocData.imageData.removeAll { imageData -> imageData.isBackSide }
        }
        // Errors are logged and routed to the error screen when the document list itself is empty.
        if (apiData.apiDocData.isEmpty()) {
            APILog().sendMessage("UploadingPresenter documents isEmpty", APILog.APILogType.ERROR)
            goToError()
            return
        }
        // The callback's argument is ignored, because completeVerification reads
        // apiData.identityAccessToken, which getToken has filled by this point.
        getToken { _ ->
            API().completeVerification(
                apiData.apiKey,
                apiData.email,
                apiData.identityAccessToken,
                apiData.country,
                apiData.apiDocData,
                API.ResponseLambda { responseBody, isSuccess, code ->
                    apiData.identityAccessKey = Parse.getIdentityAccessKey(responseBody)
                    val status = Parse.isIdentityStatusExist(responseBody)
                    Log.v("uploading", "completeVerification $status")
                    logResourcesUploaded(isSuccess, responseBody, time)
                    // The uploading indicator is hidden before branching, whether the request
                    // succeeded or failed.
                    screenView.showUploading(false)
                    // Any one of the three conditions counts as failure: an unsuccessful response,
                    // an empty identity access key, or a false status check.
                    if (!isSuccess || apiData.identityAccessKey.isNullOrEmpty() || !status) {
                        APILog().sendMessage("identityAccessKey is empty after post /identities request code: $code, identityAccessKey:${apiData.identityAccessKey.isNullOrEmpty()}, status: $status", APILog.APILogType.ERROR)
                        goToError()
                        // Returning from the lambda keeps goToNextScreen from running after the
                        // error route.
                        return@ResponseLambda
                    }
                    goToNextScreen()
                })
        }
    }

    internal fun goToNextScreen() {
        router.nextStep()
    }

    fun finish() {
        router.closeConfirmation()
    }
}
