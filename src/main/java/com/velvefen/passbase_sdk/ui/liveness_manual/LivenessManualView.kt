/*
 * Binds the manual liveness screen's layout. init looks up the views, sizes the face-detection
 * overlay to the recording resolution, gives that overlay to the presenter, sets which navigation
 * button is visible, and attaches click listeners. cameraService and livenessManualPresenter must
 * be assigned before init, because setupFaceDetectView reads both of them. startCameraPreview
 * needs init to have run first, since it uses surfaceView. Faces reported through drawDetectedFace
 * go straight to the overlay.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.mlkit.vision.face.Face
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.show
import com.velvefen.passbase_sdk.ui.custom_view.AutoFitSurfaceView
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.CameraService
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.ICameraService
import com.velvefen.passbase_sdk.ui.liveness_manual.camera.VideoQuality
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FaceDetectView
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.IFaceDetect

internal class LivenessManualView private constructor() : LivenessManualContract.ILivenessManualView {

    companion object {

        fun create(): LivenessManualView {
            return LivenessManualView()
        }
    }

    lateinit var livenessManualPresenter: LivenessManualContract.ILivenessManualPresenter
    lateinit var cameraService: ICameraService
    private lateinit var faceDetectView: IFaceDetect.IFaceDetectView
    private lateinit var surfaceView: AutoFitSurfaceView
    private lateinit var btnPassbaseTitle: TextView
    private lateinit var btnBack: ImageView
    private lateinit var btnExit: View

    private fun findViews(view: View) {
        // The !! means a layout without any of these ids fails here with an exception.
        surfaceView = view.findViewById(R.id.passbase_manual_liveness_surface)!!
        faceDetectView = view.findViewById<FaceDetectView>(R.id.passbase_manual_liveness_face_detect_view)!!
        btnPassbaseTitle = view.findViewById(R.id.passbase_manual_liveness_title)!!
        btnBack = view.findViewById(R.id.passbase_manual_liveness_back)!!
        btnExit = view.findViewById(R.id.passbase_manual_liveness_exit)!!
        // This must come after all the lookups because it uses faceDetectView; initUI needs
        // btnExit and btnBack.
        setupFaceDetectView()
        initUI()
    }

    override fun init(view: View) {
        findViews(view)
        setupListeners()
    }

    private fun initUI() {
        // btnExit gets the router flag and btnBack gets its negation, so the two buttons always
        // get opposite flags.
        router.canBeAuthenticated.apply {
            btnExit.show(this)
            btnBack.show(!this)
        }
    }

    override fun drawDetectedFace(faces: List<Face>) {
        faceDetectView.setRuntimeData(faces)
    }

    private fun setupFaceDetectView() {
        val camCoderProfile = cameraService.getCamCoderProfile()
        // recordSize must be non-null even in the 720p case, because this !! runs before the
        // quality is checked.
        val recordSize = cameraService.getRecordSize()!!
        // Preview size follows the source actually used for recording
        val videoWidth = when (CameraService.getVideoQuality()) {
            VideoQuality.QUALITY_480P -> recordSize.width
            VideoQuality.CAMCODER_720P -> camCoderProfile!!.videoFrameWidth
        }
        val videoHeight = when (CameraService.getVideoQuality()) {
            VideoQuality.QUALITY_480P -> recordSize.height
            VideoQuality.CAMCODER_720P -> camCoderProfile!!.videoFrameHeight
        }
        faceDetectView.initPreview(videoWidth, videoHeight)
        livenessManualPresenter.delegateFaceDetectView(faceDetectView)
    }

    override fun startCameraPreview() {
        // The completion callback only logs; nothing else waits on it.
        cameraService.init(surfaceView) {
            Log.d(javaClass.simpleName, "Camera initialized")
        }
    }

    private fun setupListeners() {
        btnBack.setOnClickListener {
            livenessManualPresenter.back()
        }
        btnExit.setOnClickListener {
            // Exit goes to the router's close confirmation instead of the presenter, unlike the
            // other two buttons.
            router.closeConfirmation()
        }
        btnPassbaseTitle.setOnClickListener {
            livenessManualPresenter.passbaseLink()
        }
    }
}
