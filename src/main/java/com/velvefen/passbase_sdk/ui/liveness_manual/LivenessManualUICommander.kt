/*
 * Turns liveness-challenge and video-upload outcomes into navigator and router calls, running each
 * one inside the base class's process block. On a successful upload it releases the presenter and
 * stores the access value parsed from the response in apiData. It then marks the router's zoom
 * status as successful and passes the parsed steps to the router. Error paths show the liveness
 * error screen: finishFlow passes null, onUploadVideoTryAgain passes true, and the others use the
 * default argument. The four lateinit collaborators must be assigned before any callback runs.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual

import android.util.Log
import com.velvefen.passbase_sdk.data.Parse
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.router.MappedSteps
import com.velvefen.passbase_sdk.ui.base.ui_commander.BaseUICommander
import com.velvefen.passbase_sdk.utils.res_manager.IResourceManager

internal class LivenessManualUICommander private constructor(): BaseUICommander(), LivenessManualContract.ILivenessManualUICommander {

    companion object {

        /**
         * The constructor is private, so this factory is the only way to get an instance; the
         * caller then fills in the lateinit fields.
         */
        fun create(): LivenessManualUICommander {
            return LivenessManualUICommander()
        }
    }

    lateinit var livenessManualNavigator: LivenessManualContract.ILivenessManualNavigator
    lateinit var resourceManager: IResourceManager
    lateinit var livenessManualView: LivenessManualContract.ILivenessManualView
    lateinit var livenessManualPresenter: LivenessManualContract.ILivenessManualPresenter

    override fun finishFlow() {
        process {
            livenessManualNavigator.showFullscreenProgress(false)
            livenessManualNavigator.showLivenessErrorScreen(null)
        }
    }

    override fun onStartChallengeError(code: Int?) {
        process {
            Log.d("LivenessUICommander", "onStartChallengeError() -> code: $code")
            livenessManualNavigator.showLivenessErrorScreen()
        }
    }

    override fun onUploadVideoSuccess(json: String?) {
        process {
            // The presenter is released before the response is parsed, so nothing else in the
            // presenter runs after a successful upload.
            livenessManualPresenter.release()
            Log.d("LivenessUICommander", "onUploadVideoSuccess()\n$json")
            apiData.identityAccessToken = Parse.getIdentityAccessKey(json)
            // Both apiData fields get the same parsed value.
            apiData.identityAccessKey = apiData.identityAccessToken
            val steps = Parse.getSteps(json)
            router.setZoomStatusSuccess()
            // Keep the progress overlay visible briefly after a successful upload
            delay(2000) {
                livenessManualNavigator.showFullscreenProgress(false)
            }
            // This runs right away, not after the two-second delay, so routing can begin while the
            // overlay is still visible; null steps become an empty MappedSteps.
            router.updateSteps(steps ?: MappedSteps(), Parse.canBeAuthenticated(json), "liveness_check")
        }
    }

    override fun onUploadVideoFailed() {
        process {
            livenessManualNavigator.showFullscreenProgress(false)
            livenessManualNavigator.showLivenessErrorScreen()
        }
    }

    override fun onUploadVideoTryAgain() {
        process {
            Log.d("LivenessUICommander", "onUploadVideoTryAgain()")
            livenessManualNavigator.showFullscreenProgress(false)
            livenessManualNavigator.showLivenessErrorScreen(true)
        }
    }
}
