/*
 * Drives a manual liveness check. It fetches face challenges from the API and hands each one to
 * the face detect view. It records a selfie video whenever the view asks for it. When the server
 * reports that no challenges are left, it uploads that video. onStart requests the first
 * challenge, each verified face requests the next one, and a 204 from either request ends the
 * loop. A timeout restarts from the first challenge. The face detect view must be delegated before
 * initialization, because callbacks are only registered on a view that is already set.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual

import com.velvefen.passbase_sdk.data.API
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.Parse
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.sizeInMb
import com.velvefen.passbase_sdk.model.GetChallengeResponse
import com.velvefen.passbase_sdk.ui.base.presenter.BasePresenter
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualContract.ILivenessManualNavigator
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualContract.ILivenessManualUICommander
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualContract.ILivenessManualView
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.ICameraService
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.IFaceDetect.IFaceDetectView
import com.velvefen.passbase_sdk.utils.res_manager.IResourceManager
import org.json.JSONArray
import java.io.File

/**
 * Built only through create(). Every lateinit dependency must be assigned before initialization or
 * onStart, or Kotlin throws UninitializedPropertyAccessException on first use.
 */
internal class LivenessManualPresenter private constructor(): BasePresenter(), LivenessManualContract.ILivenessManualPresenter {

    companion object {
        fun create(): LivenessManualPresenter = LivenessManualPresenter()
    }

    lateinit var resourceManager: IResourceManager
    lateinit var api: API
    lateinit var livenessManualNavigator: ILivenessManualNavigator
    lateinit var livenessManualUICommander: ILivenessManualUICommander
    lateinit var livenessManualView: ILivenessManualView
    lateinit var cameraService: ICameraService
    private var faceDetectView: IFaceDetectView? = null
    private var recordedSelfie: File? = null
    private var activeChallenge: GetChallengeResponse? = null
    lateinit var apiLog: APILog
    /**
     * Starts at -1 and is raised by logStartSelfie before each log, so the first recording logs 0
     * and the second logs 1. initialization resets it.
     */
    private var retrySelfieCount = -1
    /**
     * Guards start and stop. startRecord skips when this is set and stopRecord acts only when it
     * is set, so repeated callbacks do not start or stop the camera twice.
     */
    private var selfieRecording = false

    private fun stopRecord() {
        // Stopping runs on a new thread, so recordedSelfie is assigned asynchronously. A caller
        // that needs the file must wait, as challengesCompleted does.
        Thread{
            // todo :: think about record concurrent stoping. it presented here & on each challenge pass
            if (selfieRecording) {
                selfieRecording = false
                recordedSelfie = cameraService.stopRecord()
                logEndSelfie()
            }
        }.start()
    }

    private fun startRecord() {
        // recording starts 500 ms after the callback
        delay(500){
            // If a recording is already in progress this is a no-op, so a second start callback
            // during the same recording does not restart it.
            if (selfieRecording) return@delay
            logStartSelfie()
            selfieRecording = true
            cameraService.startRecord()
        }

    }

    private fun challengesCompleted() {
        stopRecord()
        faceDetectView?.destroyData()

        // recordedSelfie is set on the thread started by stopRecord, so it is read only after this
        // delay. If it is still null, the user is asked to try again instead of uploading.
        delay(500){
            // todo :: is recordedSelfie == null possible to happened ?
            recordedSelfie?.let {
                uploadLivenessVideo()
            } ?: run {
                APILog().sendMessage("LivenessManualPresenter: challengesCompleted recordedSelfie is null (empty)", APILog.APILogType.WARNING)
                livenessManualUICommander.onUploadVideoTryAgain()
            }
        }

    }

    private fun uploadLivenessVideo() {
        livenessManualNavigator.showFullscreenProgress(true)

        recordedSelfie?.let {
            it.sizeInMb
        }

        val selfieDurationInMillis = recordedSelfie?.let { resourceManager.getVideoVideoFileDuration(it) } ?: 0L
        val durationSeconds = selfieDurationInMillis / 1000
        val durationMillis = selfieDurationInMillis % 1000

        // The face detect view is released before the upload starts, so no further challenge
        // callbacks come from it.
        faceDetectView?.release()

        api.saveVideo(apiData.apiKey, apiData.email, apiData.sessionId, recordedSelfie, API.ResponseLambda { response, success, responseCode ->
            logLivenessVideoUploaded(success, response)
            // Codes are matched in order: 422 fails the upload, 401 asks to try again, and any 2xx
            // passes the response on. Every other code, for example 500, finishes the flow.
            when {
                responseCode == 422 -> {
                    livenessManualUICommander.onUploadVideoFailed()
                }
                responseCode == 401 -> {
                    livenessManualUICommander.onUploadVideoTryAgain()
                }
                responseCode in 200..299 -> {
                    livenessManualUICommander.onUploadVideoSuccess(response)
                }
                else -> {
                    livenessManualUICommander.finishFlow()
                }
            }
        })
    }

    private fun logLivenessVideoUploaded(success: Boolean, response: String?) {
        recordedSelfie?.let {
            val eventVideoDuration = resourceManager.getVideoVideoFileDuration(it)
            // Size is in whole kilobytes by integer division, so 2,500,000 bytes gives 2441.
            // Nothing is logged when there is no recorded file.
            val eventVideoSize = (it.length() / 1024).toInt()
            apiLog.logManualSelfieUploaded(success, response.orEmpty(), retrySelfieCount, eventVideoDuration, eventVideoSize)
        }
    }

    override fun delegateFaceDetectView(faceDetectView: IFaceDetectView) {
        this.faceDetectView = faceDetectView
    }

    override fun initialization() {
        livenessManualView.startCameraPreview()
        retrySelfieCount = -1
        cameraService.setFaceDetectionListener { faces ->
            livenessManualView.drawDetectedFace(faces)
        }
        // Surface size from the camera is forwarded to the face detect view so it can lay out its
        // overlay.
        cameraService.setOnMeasureCallback { width, height -> faceDetectView?.setSurfaceMeasure(width, height) }
        faceDetectView?.setStartRecordCallback { startRecord() }
        faceDetectView?.setStopRecordCallback { stopRecord() }
        // On timeout the recording is stopped and the challenge is cleared. The sequence then
        // restarts from the first challenge.
        faceDetectView?.setOnTimeout {
            stopRecord()
            activeChallenge = null
            getFirstChallenge()
        }
        faceDetectView?.setOnFaceVerify { getNextChallenge() }
    }

    override fun onStart() {
        getFirstChallenge()
    }

    private fun getFirstChallenge() {
        // The timestamp log is reset at every first-challenge request, including restarts after a
        // timeout.
        APILog.videoTimestampJson = JSONArray()
        api.startChallenge(apiData.apiKey, apiData.sessionId, API.ResponseLambda { response, _, responseCode ->
            when {
                // 204 is checked before the 2xx range because it lies inside that range. It means
                // no challenge remains, so the loop ends.
                responseCode == 204 -> {
                    challengesCompleted()
                }
                responseCode in 200..299 -> {
                    activeChallenge = Parse.parseChallengeResponse(response)
                    startFirstChallenge()
                }
                else -> {
                    livenessManualUICommander.onStartChallengeError(responseCode)
                }
            }
        })
    }

    private fun startFirstChallenge() {
        // A missing challenge, missing parameters, or parameters that fail isValid are all
        // reported as a start error with no response code. The !! below is reached only after
        // parameters were seen as non-null here.
        if (activeChallenge?.parameters == null || (activeChallenge != null && activeChallenge?.parameters?.isValid() == false)) {
            livenessManualUICommander.onStartChallengeError(null)
            return
        }

        faceDetectView?.setNewChallenge(activeChallenge?.parameters!!, activeChallenge?.id.orEmpty())
    }

    private fun getNextChallenge() {
        val challengeId = activeChallenge?.id
        // The id is null after onStop or a timeout has cleared activeChallenge, so a verify
        // callback arriving then throws.
        if (challengeId != null) {
            api.nextChallenge(apiData.apiKey, challengeId, API.ResponseLambda { response, _, responseCode ->
                when {
                    responseCode == 204 -> {
                        challengesCompleted()
                    }
                    responseCode in 200..299 -> {
                        activeChallenge = Parse.parseChallengeResponse(response)
                        startNextChallenge()
                    }
                    else -> {
                        // Any code that is neither 204 nor 2xx stops the recording before the
                        // failure is reported.
                        stopRecord()
                        livenessManualUICommander.onUploadVideoFailed()
                    }
                }
            })
        } else {
            throw RuntimeException("LivenessManualPresenter :: getNextChallenge() -> challengeId is NULL")
        }
    }

    private fun startNextChallenge() {
        // Same validation as startFirstChallenge, applied to each challenge parsed after a
        // verified face.
        if (activeChallenge?.parameters == null || (activeChallenge != null && activeChallenge?.parameters?.isValid() == false)) {
            livenessManualUICommander.onStartChallengeError(null)
            return
        }
        faceDetectView?.setNewChallenge(activeChallenge?.parameters!!, activeChallenge?.id.orEmpty())
    }

    override fun passbaseLink() {
        livenessManualNavigator.startPassbaseLink()
    }

    override fun onStop() {
        // Stops any recording in progress so a later start does not collide with it.
        stopRecord()
        // With the challenge cleared, a verify callback throws until onStart fetches a new first
        // challenge.
        activeChallenge = null
        faceDetectView?.destroyData()
    }

    override fun back() {
        livenessManualNavigator.close()
    }

    private fun logStartSelfie() {
        // Raised before logging, so the logged index matches the recording that is starting.
        retrySelfieCount++
        apiLog.logStartManualSelfieRecord(retrySelfieCount)
    }

    private fun logEndSelfie() {
        // Duration is 0 when no file was produced.
        val selfieDuration = recordedSelfie?.let { resourceManager.getVideoVideoFileDuration(it) } ?: 0L
        apiLog.logStopManualSelfieRecord(retrySelfieCount, selfieDuration)
    }

    override fun release() {
        super.release()
        cameraService.release()
        // With the file dropped, a later challengesCompleted takes the try-again branch instead of
        // uploading.
        recordedSelfie = null
        activeChallenge = null
    }
}
