/*
 * Declares the four roles the manual liveness screen is split into. The view shows the camera
 * preview and draws ML Kit face results. The navigator changes screens and toggles back
 * navigation. The presenter handles lifecycle and user actions, and the UI commander receives
 * flow, challenge and video upload outcomes.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual

import androidx.appcompat.app.AppCompatActivity
import com.google.mlkit.vision.face.Face
import com.velvefen.passbase_sdk.ui.base.presenter.IBasePresenter
import com.velvefen.passbase_sdk.ui.base.ui_commander.IBaseUICommander
import com.velvefen.passbase_sdk.ui.base.view.IBaseView
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.IFaceDetect

internal class LivenessManualContract {
    interface ILivenessManualView : IBaseView {
        fun startCameraPreview()
        fun drawDetectedFace(faces: List<Face>)
    }

    interface ILivenessManualNavigator {
        fun setActivity(activity: AppCompatActivity)
        fun close()
        /**
         * Defaults to false; the implementation routes true, false and null to three different
         * error screens.
         */
        fun showLivenessErrorScreen(reAuth: Boolean? = false)
        fun showFullscreenProgress(status: Boolean)
        fun startPassbaseLink()
        /**
         * Registers one listener that receives false while back navigation should be blocked.
         */
        fun onEnableBackPress(setEnabled: (enabled: Boolean) -> Unit)
    }

    interface ILivenessManualPresenter : IBasePresenter {
        fun back()
        fun onStart()
        fun onStop()
        fun passbaseLink()
        /**
         * Hands the face detection view to the presenter so detection results can reach it.
         */
        fun delegateFaceDetectView(faceDetectView: IFaceDetect.IFaceDetectView)
    }

    interface ILivenessManualUICommander : IBaseUICommander {

        fun finishFlow()

        fun onStartChallengeError(error: Int?)

        /**
         * The bearer value may be null.
         */
        fun onUploadVideoSuccess(authorizationBearer: String?)

        fun onUploadVideoTryAgain()

        fun onUploadVideoFailed()

    }

}
