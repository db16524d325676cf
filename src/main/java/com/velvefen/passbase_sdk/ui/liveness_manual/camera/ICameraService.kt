/*
 * Declares the camera contract used by liveness capture: init binds a surface view and calls
 * onReady, recording runs from startRecord until stopRecord returns the File, and face lists reach
 * a listener.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual.camera

import android.media.CamcorderProfile
import android.util.Size

import com.google.mlkit.vision.face.Face
import com.velvefen.passbase_sdk.ui.custom_view.AutoFitSurfaceView

import java.io.File

internal interface ICameraService {
    fun init(view: AutoFitSurfaceView, onReady: () -> Unit)
    fun release()
    fun startRecord()
    fun stopRecord(): File
    fun setFaceDetectionListener(listener: (List<Face>) -> Unit)
    fun setOnMeasureCallback(callback: (width: Int, height: Int) -> Unit)
    fun getRecordSize(): Size
    fun getCamCoderProfile(): CamcorderProfile?
}
