/*
 * Declares two contracts for a face-detection screen. IFaceDetectView takes the surface size, the
 * ML Kit faces found per frame, registered callbacks and challenge parameters.
 * FaceDetectViewManager exposes drawing, recording, hint and end-of-challenge operations, most
 * keyed by an FVDistance direction.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual.face_detect

import com.google.mlkit.vision.face.Face
import com.velvefen.passbase_sdk.model.ChallengeParameters
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.FVChallengeState
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.FVDistance
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.MCircle
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.MessageTag

internal interface IFaceDetect {
    interface IFaceDetectView {
        fun setSurfaceMeasure(width: Int, height: Int)
        fun setRuntimeData(faces: List<Face>)


        fun initPreview(width: Int, height: Int)
        /**
         * These setters store actions rather than run them, so timeout, face verification and
         * recording start or stop happen when the implementer invokes them.
         */
        fun setOnTimeout(action: () -> Unit)
        fun setOnFaceVerify(action: () -> Unit)
        fun setStartRecordCallback(action: () -> Unit)
        fun setStopRecordCallback(action: () -> Unit)

        fun setNewChallenge(parameters: ChallengeParameters, id: String)

        fun destroyData()
        fun release()
    }

    /**
     * Progress values are Long, and drawFace accepts a null circle.
     */
    interface FaceDetectViewManager {
        fun drawBackgroundWithHole(direction: FVDistance)

        fun drawTimeoutProgress(direction: FVDistance, progress: Long)
        fun clearTargetProgress(direction: FVDistance)
        fun clearTimeoutProgress()
        fun drawTarget(direction: FVDistance, state: FVChallengeState)
        fun drawFace(circle: MCircle?)
        fun drawTargetProgress(direction: FVDistance, progress: Long)

        fun startRecord()
        fun stopRecord()

        fun timeout()
        fun complete()

        fun showHint(tag: MessageTag)

    }
}
