package com.velvefen.passbase_sdk.ui.liveness_manual.camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import com.google.mlkit.vision.face.Face
import com.velvefen.passbase_sdk.ui.custom_view.AutoFitSurfaceView
import java.io.File

/**
 * Front camera for the manual liveness screen: a preview on the screen's surface and a video of the
 * user recorded into the cache folder. A device without a front camera never reports ready.
 */
internal class CameraService private constructor(private val context: Context) : ICameraService {
    private val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var previewSurface: Surface? = null
    private var recorder: MediaRecorder? = null
    private var videoFile: File? = null
    private var faceDetectionListener: (List<Face>) -> Unit = {}
    private var measureCallback: (width: Int, height: Int) -> Unit = { _, _ -> }
    private val recordSize = Size(640, 480)

    companion object {
        fun create(context: Context): CameraService = CameraService(context.applicationContext)

        fun getVideoQuality() = VideoQuality.QUALITY_480P
    }

    private fun frontCameraId(): String? = manager.cameraIdList.firstOrNull {
        manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
    }

    override fun init(view: AutoFitSurfaceView, onReady: () -> Unit) {
        view.setOnMeasureListener { width, height -> measureCallback(width, height) }
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                view.setAspectRatio(recordSize.width, recordSize.height)
                previewSurface = holder.surface
                open(onReady)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) = release()
        })
    }

    @SuppressLint("MissingPermission")
    private fun open(onReady: () -> Unit) {
        val id = frontCameraId() ?: return
        manager.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                camera = device
                startSession(listOfNotNull(previewSurface), onReady)
            }

            override fun onDisconnected(device: CameraDevice) = device.close()
            override fun onError(device: CameraDevice, error: Int) = device.close()
        }, null)
    }

    private fun startSession(surfaces: List<Surface>, onReady: () -> Unit = {}) {
        val device = camera ?: return
        session?.close()
        device.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(captureSession: CameraCaptureSession) {
                session = captureSession
                val request = device.createCaptureRequest(
                    if (surfaces.size > 1) CameraDevice.TEMPLATE_RECORD else CameraDevice.TEMPLATE_PREVIEW
                )
                surfaces.forEach { request.addTarget(it) }
                captureSession.setRepeatingRequest(request.build(), null, null)
                onReady()
            }

            override fun onConfigureFailed(captureSession: CameraCaptureSession) {}
        }, null)
    }

    override fun startRecord() {
        val file = File(context.cacheDir, "passbase_selfie_${System.currentTimeMillis()}.mp4")
        videoFile = file
        recorder = MediaRecorder().apply {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(file.absolutePath)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setVideoSize(recordSize.width, recordSize.height)
            setOrientationHint(270)
            prepare()
        }
        startSession(listOfNotNull(previewSurface, recorder?.surface)) { recorder?.start() }
    }

    override fun stopRecord(): File {
        recorder?.runCatching { stop() }
        recorder?.release()
        recorder = null
        startSession(listOfNotNull(previewSurface))
        return videoFile ?: File(context.cacheDir, "passbase_selfie.mp4")
    }

    override fun release() {
        recorder?.release()
        recorder = null
        session?.close()
        session = null
        camera?.close()
        camera = null
    }

    override fun setFaceDetectionListener(listener: (List<Face>) -> Unit) {
        faceDetectionListener = listener
    }

    override fun setOnMeasureCallback(callback: (width: Int, height: Int) -> Unit) {
        measureCallback = callback
    }

    override fun getRecordSize(): Size = recordSize

    override fun getCamCoderProfile(): CamcorderProfile? =
        frontCameraId()?.toIntOrNull()?.let { CamcorderProfile.get(it, CamcorderProfile.QUALITY_480P) }
}
