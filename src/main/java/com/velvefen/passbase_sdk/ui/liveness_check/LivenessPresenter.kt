/*
 * Drives the liveness face scan step. init registers a lifecycle observer that prepares the view
 * on ON_CREATE and, when re-authentication is allowed, starts a scan right away. handleZoomResult
 * reads the scan outcome from the returned Intent and uploads completed scans through sendData.
 * Failed scans and failed uploads go either to the re-auth error or to router.error.
 * canBeAuthenticated is shared state: upload response codes overwrite it, and result handling and
 * showErrorScreen read it, so setLifecycle must run before init.
 */
package com.velvefen.passbase_sdk.ui.liveness_check

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jalvolia.zoom.sdk.ZoomSessionActivity
import com.jalvolia.zoom.sdk.ZoomSessionResult
import com.jalvolia.zoom.sdk.ZoomSessionStatus
import com.velvefen.passbase_sdk.data.API
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.Parse
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.router.MappedSteps
import java.util.UUID

internal class LivenessPresenter(private val screenView: LivenessView, var canBeAuthenticated: Boolean) {

    private var lifecycle: Lifecycle? = null

    private fun logZoomImageUploaded(
        isSuccessful: Boolean,
        accessToken: String?,
        requestStartTime: Long,
        zoomSessionResult: ZoomSessionResult
    ) {
        // With countOfZoomSessionsPerformed 1, zoomSessionNumber is 0. The faceMap size uses
        // integer division by 1024, so 5000 gives 4, and any size under 1024 or a missing faceMap
        // gives 0.
        val requestDuration = System.currentTimeMillis() - requestStartTime
        val zoomSessionNumber = zoomSessionResult.countOfZoomSessionsPerformed.toInt() - 1
        val imageDataSize = (zoomSessionResult.faceMetrics?.faceMap?.size ?: 0) / 1024
        APILog().logZoomUploadingTime(isSuccessful, accessToken ?: "", zoomSessionNumber, requestDuration, imageDataSize)
    }

    /**
     * Returns the scan status name, or null when no Intent came back.
     */
    fun handleZoomResult(intent: Intent?): String? {
        APILog().addToFileLog("LivenessScreen sendZoomResult")

        // With no Intent there is no result to read, so the method stops the animation and logs no
        // status.
        if (intent == null) {
            screenView.uploadAnimation(false)
            return null
        }

        val zoomSessionResult = ZoomSessionActivity.getZoomSessionResultFromActivityResult(intent)
        val zoomVerificationStatus = zoomSessionResult.status.name
        APILog().addToFileLog("LivenessScreen sendZoomResult zoomSessionResult.status.name ${zoomSessionResult.status.name}")
        return if (zoomSessionResult.status == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
            screenView.uploadAnimation(true)
            // Data is uploaded only when face metrics exist. Otherwise the method only logs an
            // error message.
            if (zoomSessionResult.faceMetrics != null) {
                sendData(zoomSessionResult)
            } else {
                APILog().sendMessage("zoomSessionId is nil", APILog.APILogType.ERROR)
            }
            zoomSessionResult.status.name
        } else {
            // When re-authentication is not possible, a cancellation by the user, including the
            // hardware button, skips router.error. Any other failure status calls router.error.
            val cancelledZoom =
                zoomSessionResult.status == ZoomSessionStatus.USER_CANCELLED || zoomSessionResult.status == ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON
            APILog().sendMessage("ZoomVerificationStatus $zoomVerificationStatus", APILog.APILogType.WARNING)
            screenView.uploadAnimation(false)
            if (canBeAuthenticated) {
                screenView.showReAuthError()
            } else {
                if (!cancelledZoom) router.error(false, null)
            }
            zoomSessionResult.status.name
        }
    }

    private fun sendData(zoomSessionResult: ZoomSessionResult) {
        // Each audit image gets the data URI prefix, and the images are joined with no separator.
        // A null or empty list leaves an empty string.
        var auditTrail = ""
        zoomSessionResult.faceMetrics?.auditTrailCompressedBase64?.forEach {
            auditTrail += "data:image/jpeg;base64,$it"
        }
        // The session id is sent in the face scan field. A null id becomes an empty string.
        val faceScanB64 = zoomSessionResult.sessionId ?: ""
        screenView.uploadAnimation(true)
        val requestStartTime = System.currentTimeMillis()

        API().saveUser(
            apiData.apiKey,
            apiData.email,
            apiData.zoomFacemapId,
            auditTrail,
            faceScanB64,
            apiData.consentTimestamp,
            API.ResponseLambda { accessToken, _, responseCode ->
                apiData.identityAccessToken = Parse.getIdentityAccessKey(accessToken)
                // Both token fields are set from the response before the status code is checked,
                // so they are overwritten on failed responses too.
                apiData.identityAccessKey = apiData.identityAccessToken

                // A null response code becomes 0. Since 0 is outside 200..299, it takes the
                // generic failure branch.
                val responseCodeValue = responseCode ?: 0
                val isSuccessful = responseCodeValue in 200..299
                logZoomImageUploaded(isSuccessful, accessToken, requestStartTime, zoomSessionResult)
                APILog().sendMessage("Zoom code $responseCodeValue", APILog.APILogType.INFO)

                // A 401 turns on re-authentication, so showErrorScreen offers the re-auth error.
                // Any other non-2xx code turns it off and leads to router.error(true, null).
                if (responseCodeValue == 401) {
                    canBeAuthenticated = true
                    showErrorScreen()
                } else if (responseCodeValue !in 200..299) {
                    canBeAuthenticated = false
                    showErrorScreen()
                } else {
                    setReAuthSteps(accessToken)
                }
                // The upload animation is stopped after every branch.
                delay {
                    screenView.uploadAnimation(false)
                }
            }
        )
    }

    /**
     * Reads the new steps and the re-auth flag from the access token and marks the scan as
     * successful. Null steps fall back to an empty MappedSteps.
     */
    private fun setReAuthSteps(accessToken: String?) {
        val mappedSteps = Parse.getSteps(accessToken)
        router.setZoomStatusSuccess()
        delay(1000) {
            screenView.uploadAnimation(false)
        }
        val canBeAuthenticatedTemp = Parse.canBeAuthenticated(accessToken)
        router.updateSteps(mappedSteps ?: MappedSteps(), canBeAuthenticatedTemp, "liveness_check")
    }

    private fun showErrorScreen() {

        // Reads the value that sendData has just assigned.
        if (canBeAuthenticated) {
            screenView.showReAuthError()
        } else {
            router.error(true, null)
        }
    }

    /**
     * Runs from the ON_CREATE observer. When re-authentication is allowed, it starts a new scan
     * and shows the overlay without waiting for user input.
     */
    fun checkReAuth() {
        if (canBeAuthenticated) {
            screenView.uploadAnimation(true, false)
            startZoom()
            screenView.showReAuthOverlay()
        }
    }

    fun finish() {
        router.closeConfirmation()
    }

    /**
     * Must be called before init. With a null lifecycle, init registers no observer and only sets
     * the language.
     */
    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }

    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                screenView.run {
                    setProgressValue(router.getPreviousProgress(), router.getCurrentProgress())
                    initScreen()
                    setCustomization()
                    // checkReAuth runs last, after the progress, screen setup and customisation
                    // are applied.
                    checkReAuth()
                }
            }
        })
        screenView.setGlobalLanguage()
    }

    fun startZoom() {
        // A new facemap id is made on every call, even when the permission or network check blocks
        // the scan. sendData later sends whichever id was assigned last.
        apiData.zoomFacemapId = UUID.randomUUID().toString()
        if (screenView.isAllPermissionGranted() && screenView.isInetExist()) {
            screenView.startZoom()
        }
    }
}
