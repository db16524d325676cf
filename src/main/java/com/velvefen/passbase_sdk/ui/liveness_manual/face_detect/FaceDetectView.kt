/*
 * Draws the on-screen guides for a face liveness check and passes detected faces to a presenter.
 * The layout's stacked ImageViews are the background with a hole, the face circle, the target
 * ring, the target fill and the timeout ring, plus a hint TextView. ML Kit faces come in through
 * setRuntimeData and are turned into a circle in video-frame pixels for FaceDetectPresenter, which
 * calls back into the draw methods. Those methods scale circles to view pixels with scaleXY and
 * redraw into fresh bitmaps. initPreview and setSurfaceMeasure must run, and the view must have a
 * nonzero width, before faces arrive, because the offset maths divides by width.
 */
package com.velvefen.passbase_sdk.ui.liveness_manual.face_detect

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceLandmark
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.apiCustomization
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.model.ChallengeParameters
import com.velvefen.passbase_sdk.model.Font
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.FVChallenge
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.FVChallengeState
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.FVDistance
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.MCircle
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.FVData.MessageTag
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.IFaceDetect.FaceDetectViewManager
import com.velvefen.passbase_sdk.ui.liveness_manual.face_detect.IFaceDetect.IFaceDetectView

import kotlin.math.pow
import kotlin.math.sqrt

internal class FaceDetectView  constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IFaceDetectView, FaceDetectViewManager {

    companion object {
        /**
         * Android measures arc angles clockwise from 3 o'clock, so 270 is the top. Starting at 269
         * puts the seam of every ring just left of the top.
         */
        private const val startAngle = 269F
    }

    private val backgroundColor = Color.argb(200, 255, 255, 255)

    private val targetColorNormal = Color.WHITE
    private val targetColorError = Color.rgb(240, 70, 40)
    private val targetColorComplete = Color.rgb(0, 160, 100)
    private val paintForFace = Paint().apply {
        pathEffect = DashPathEffect(floatArrayOf(3f, 3f), 0f)
        style = Paint.Style.STROKE
        color = Color.rgb(255, 255, 0)
        strokeWidth = 6f
    }

    private val paintForTarget = Paint().apply {
        pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 15f
    }

    private val paintForProgressTarget = Paint().apply {
        pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        style = Paint.Style.STROKE
        color = targetColorComplete
        strokeWidth = 15f
    }

    private var targetProgressAnimation: ValueAnimator? = null
    private var timeoutProgressAnimation: ValueAnimator? = null

    /**
     * This is built while width and height are still 0, so it starts at (0, 0, 0). It then holds
     * the last face circle in video pixels, and drawFace animates from it to the next face.
     */
    private val faceBuffer = MCircle(width / 2f, height / 2f, 0f)

    /**
     * Declared above the init block, so it already exists when init calls presenter.init().
     */
    private var presenter = FaceDetectPresenter(this)

    /**
     * Video frame size, with 1x1 until initPreview. This keeps scaleXY from dividing by zero.
     */
    private val windowSize = Point(1,1)
    /**
     * Size of the camera surface. Its width beyond the view's width gives the horizontal offset
     * used in setFace and getCircleRadius.
     */
    private var measureSize = Point()

    private var onFaceVerify: (() -> Unit)? = null
    private var onTimeout: (() -> Unit)? = null
    private var onStartRecord: (() -> Unit)? = null
    private var onStopRecord: (() -> Unit)? = null

    private var canUpdateTextFont: Boolean = true

    init {
        init(context)
    }

    /**
     * Face radius in video pixels is the mean eye-to-nose distance plus 0.8 times the eye-to-eye
     * distance. For example, eyes 60 apart with each eye 50 from the nose give 50 + 48 = 98.
     * Mirroring and the shared xOffset move all three points alike, so the distances match those
     * of the raw landmarks.
     */
    private infix fun getCircleRadius(face: Face): Float {

        // Throws if ML Kit returned no eye or nose landmark; setFace checks all three before
        // calling this.
        val rightEye = face.getLandmark(FaceLandmark.RIGHT_EYE)!!.position
        val leftEye = face.getLandmark(FaceLandmark.LEFT_EYE)!!.position
        val noseBase = face.getLandmark(FaceLandmark.NOSE_BASE)!!.position

        // Integer arithmetic: with surface 1200, view 1000 and video 480, this is 100 * 480 / 1000
        // = 48. A width of 0 throws.
        val xOffset = (measureSize.x - width) / 2 * windowSize.x / width

        val idealRightEye = PointF(windowSize.x - rightEye.x + xOffset, rightEye.y)
        val idealLeftEye = PointF(windowSize.x - leftEye.x + xOffset, leftEye.y)
        val idealNoseBase = PointF(windowSize.x - noseBase.x + xOffset, noseBase.y)

        val upCircleDistance = idealRightEye distance idealNoseBase
        val downCircleDistance = idealLeftEye distance idealNoseBase

        val halfDistance = downCircleDistance/2+upCircleDistance/2
        val sideCircleDistance = idealRightEye distance idealLeftEye

        return (halfDistance + sideCircleDistance * 0.8).toFloat()
    }

    private infix fun PointF.distance(v: PointF): Float =
        sqrt(((v.x - this.x).pow(2f) + (v.y - this.y).pow(2f)))

    /**
     * Half the video width times the distance bias, in view pixels. Video 480, bias 0.5 and view
     * width 1080 give 240 * 0.5 * 2.25 = 270.
     */
    private fun getRadiusFromFVDistance(distance: FVDistance): Float {
        return (windowSize.x/2f*distance.bias * scaleXY.x).toFloat()
    }

    /**
     * View pixels per video pixel on each axis. It is computed on every read, so it tracks layout
     * and initPreview changes.
     */
    private val scaleXY: PointF
        get() {
            val scaleX =  width / windowSize.x.toFloat()
            val scaleY =  height / windowSize.y.toFloat()

            return PointF(scaleX, scaleY)
        }

    private infix fun init(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.face_detect_view, this, true)
        presenter.init()
    }

    /**
     * Only the first face is used. An empty list, or a face missing the nose base or either eye,
     * sends null so the face circle is cleared.
     */
    private infix fun setFace(list: List<Face>) {

        // Only the first detected face is used; an empty list or a face without a nose or eye
        // landmark clears the face circle.
        val face = list.firstOrNull()
        val faceNose = face?.getLandmark(FaceLandmark.NOSE_BASE)?.position

        if(face != null && faceNose != null &&
            face.getLandmark(FaceLandmark.RIGHT_EYE) != null &&
            face.getLandmark(FaceLandmark.LEFT_EYE) != null){

            // Half the surface overflow converted to video pixels, then cut to 95%. The integer
            // part runs first: with the numbers above, 48 * 0.95 = 45.6 is taken off the nose x. y
            // is not shifted.
            val x = (measureSize.x - width) / 2 * windowSize.x / width * 0.95f

            presenter.setFaceCircle(
                MCircle(
                    x = faceNose.x-x,
                    y = faceNose.y,
                    radius = this getCircleRadius face
                )
            )
        } else {
            presenter.setFaceCircle(null)
        }
    }


    /**
     * Rewinds the target fill arc from the angle it had reached back to 0 over 100 ms, then clears
     * it.
     */
    override infix fun clearTargetProgress(currentDistance: FVDistance) {

        // Cancelling a running fill animator also fires its end listener, which clears the
        // progress image and nulls the field.
        this.targetProgressAnimation?.cancel()
        this.targetProgressAnimation = null

        findViewById<ImageView>(R.id.face_detect_target_progress)!!.setImageBitmap(null)

        val bitmap = Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val targetProgress = MCircle(
            width / 2f,
            height / 2f,
            getRadiusFromFVDistance(currentDistance)
        )

        // The field was just nulled, so this block always builds the rewind animator. Storing it
        // makes drawTargetProgress skip until the rewind's end listener nulls it again.
        this.targetProgressAnimation ?: let {
            ValueAnimator.ofFloat(bufferTargetProgress, 0f)?.apply {
                interpolator = AccelerateInterpolator()
                duration = 100

                addUpdateListener {
                    val animatedValue = animatedValue as Float

                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                    canvas.drawArc(
                        targetProgress.getRectF(),
                        startAngle,
                        animatedValue,
                        false,
                        paintForProgressTarget
                    )
                    findViewById<ImageView>(R.id.face_detect_target_progress)!!.setImageBitmap(bitmap)

                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        findViewById<ImageView>(R.id.face_detect_target_progress)!!.setImageBitmap(null)
                        targetProgressAnimation?.cancel()
                        targetProgressAnimation = null
                    }

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationStart(p0: Animator) {}

                })

                start()
            }
        }.also { targetProgressAnimation = it }

        // The animator already holds the start angle, so resetting here does not affect the
        // running rewind.
        bufferTargetProgress = 0.0f
    }

    override fun clearTimeoutProgress() {
        timeoutProgressAnimation?.cancel()
        timeoutProgressAnimation = null
        findViewById<ImageView>(R.id.face_detect_target_progress)!!.setImageBitmap(null)
    }

    override fun complete() { onFaceVerify?.invoke() }

    override fun destroyData() { presenter.destroyChallengeData() }

    /**
     * Covers the view with translucent white and clears a circle 15 px wider than the target
     * radius. The ring's 15 px stroke and the area inside it stay uncovered.
     */
    override infix fun drawBackgroundWithHole(currentDistance: FVDistance) {

        val r = getRadiusFromFVDistance(currentDistance) + 15f

        val bitmap = Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(backgroundColor)

        Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            color = Color.WHITE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }.let {
            canvas.drawCircle(width / 2f, height / 2f, r, it)
        }

        findViewById<ImageView>(R.id.face_detect_background)!!.setImageBitmap(bitmap)
    }

    /**
     * Animates the face outline from the previous face circle to the new one over 100 ms. Null
     * draws an empty bitmap, which removes the outline.
     */
    override infix fun drawFace(face: MCircle?) {

        val bitmap = Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888)

        face?.let {
            // MCircle fields are changed in place below, so the old and new circles are copied
            // before scaling. faceBuffer keeps the new unscaled circle.
            val currentFaceBuffer = FVData.MCircle(
                faceBuffer.x,
                faceBuffer.y,
                faceBuffer.radius
            )
            faceBuffer.set(face)

            currentFaceBuffer.x *= scaleXY.x
            currentFaceBuffer.y *= scaleXY.y
            // The radius uses the x scale only, so it matches getRadiusFromFVDistance.
            currentFaceBuffer.radius *= scaleXY.x

            val scaledFace = FVData.MCircle(
                face.x,
                face.y,
                face.radius
            )

            scaledFace.x *= scaleXY.x
            scaledFace.y *= scaleXY.y
            scaledFace.radius *= scaleXY.x


            val canvas = Canvas(bitmap)
            val frameAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", currentFaceBuffer.x, scaledFace.x),
                PropertyValuesHolder.ofFloat("y", currentFaceBuffer.y, scaledFace.y),
                PropertyValuesHolder.ofFloat("r", currentFaceBuffer.radius, scaledFace.radius)
            )

            frameAnimator.duration = 100

            frameAnimator.addUpdateListener {
                val x = it.getAnimatedValue("x") as Float
                val y = it.getAnimatedValue("y") as Float
                val r = it.getAnimatedValue("r") as Float

                canvas.drawColor(0, PorterDuff.Mode.CLEAR)

                // The x coordinate is mirrored horizontally
                canvas.drawCircle(width - x, y, r, paintForFace)
                findViewById<ImageView>(R.id.face_detect_face)!!.setImageBitmap(bitmap)
            }

            frameAnimator.start()

        } ?: findViewById<ImageView>(R.id.face_detect_face)!!.setImageBitmap(bitmap)
    }

    /**
     * The ring colour follows the challenge state: red for ERROR, green for COMPLETE, white for
     * the rest.
     */
    override fun drawTarget(targetDistance: FVDistance, challengeState: FVChallengeState) {

        val r = getRadiusFromFVDistance(targetDistance)

        paintForTarget.color = when (challengeState) {
            FVChallengeState.ERROR -> targetColorError
            FVChallengeState.COMPLETE -> targetColorComplete
            else -> targetColorNormal
        }

        // A 359-degree sweep from 269 ends at 628, which is 268, so a 1-degree gap stays at the
        // top.
        Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply {
                drawArc(
                    MCircle(
                        width / 2f,
                        height / 2f,
                        r
                    ).getRectF(),
                    startAngle,
                    360F - 1,
                    false,
                    paintForTarget
                )
                findViewById<ImageView>(R.id.face_detect_target)!!.setImageBitmap(it)
            }
        }
    }

    /**
     * Degrees of target fill reached so far, written on each fill frame. clearTargetProgress
     * rewinds from this value.
     */
    private var bufferTargetProgress = 0F
    /**
     * Fills the target arc clockwise from 0 to 359 degrees, evenly over delay ms. While a fill or
     * rewind is running the call does nothing, but bufferTargetProgress is still reset to 0.
     */
    override fun drawTargetProgress(targetDistance: FVDistance, delay: Long) {

        bufferTargetProgress = 0F

        targetProgressAnimation ?: let {
            val bitmap = Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val targetProgress = MCircle(
                width / 2f,
                height / 2f,
                getRadiusFromFVDistance(targetDistance)
            )

            ValueAnimator.ofFloat(0f, 359f)?.apply {
                interpolator = LinearInterpolator()
                this.duration = delay

                addUpdateListener {
                    val animatedValue = animatedValue as Float

                    bufferTargetProgress = animatedValue

                    // The canvas is not cleared between frames. Each longer arc is drawn over the
                    // shorter one with the same start angle.
                    canvas.drawArc(
                        targetProgress.getRectF(),
                        startAngle,
                        animatedValue,
                        false,
                        paintForProgressTarget
                    )
                    findViewById<ImageView>(R.id.face_detect_target_progress)!!.setImageBitmap(bitmap)
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {}

                    // Clears the arc when the fill completes and nulls the field so the next call
                    // can start a new fill.
                    override fun onAnimationEnd(p0: Animator) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                        findViewById<ImageView>(R.id.face_detect_target_progress)!!.setImageBitmap(bitmap)
                        targetProgressAnimation?.cancel()
                        targetProgressAnimation = null
                    }

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationStart(p0: Animator) {}
                })

                start()
            }
        }.also { targetProgressAnimation = it }
    }

    /**
     * Draws a countdown ring 20 px inside the target: a faint full track with a white arc that
     * shrinks from 360 degrees to 0 over timeout ms. A call made while one is running is ignored.
     */
    override fun drawTimeoutProgress(targetDistance: FVDistance, timeout: Long) {
        val bitmap = Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paintBack = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.argb((255 * 0.3).toInt(), 255, 255, 255)
            strokeWidth = 5f
        }
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 5f
            strokeCap = Paint.Cap.ROUND
        }

        val rectF = MCircle(
            width / 2f,
            height / 2f,
            getRadiusFromFVDistance(targetDistance) - 20f
        ).getRectF()

        this.timeoutProgressAnimation ?: let {
            ValueAnimator.ofFloat(360f, 0f)?.apply {
                duration = timeout
                interpolator = LinearInterpolator()


                addUpdateListener {
                    val animatedValue = animatedValue as Float

                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)

                    canvas.apply {
                        drawArc(rectF, 0f, 360f, false, paintBack)
                        // This starts at 270, the top, unlike the target arcs that start at 269.
                        drawArc(
                            rectF,
                            270f,
                            animatedValue,
                            false,
                            paint
                        )
                    }

                    findViewById<ImageView>(R.id.face_detect_timeout_progress)!!.setImageBitmap(bitmap)
                }

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator) {}

                    override fun onAnimationEnd(p0: Animator) {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                        findViewById<ImageView>(R.id.face_detect_timeout_progress)!!.setImageBitmap(bitmap)
                        timeoutProgressAnimation?.cancel()
                        timeoutProgressAnimation = null
                    }

                    override fun onAnimationCancel(p0: Animator) {}

                    override fun onAnimationStart(p0: Animator) {}
                })

                start()
            }
        }.also { timeoutProgressAnimation = it }
    }

    /**
     * Arguments arrive as height then width and are stored as (width, height).
     */
    override fun initPreview(videoHeight: Int, videoWidth: Int) {
        windowSize.set(videoWidth, videoHeight)
    }

    override fun release() { presenter.release() }

    /**
     * The target circle is given in video pixels, centred in the frame, with a radius of half the
     * video width times the bias. When there is no transition for the challenge and state, the
     * router reports an error and no target is set.
     */
    override fun setNewChallenge(challenge: ChallengeParameters, state: String) {

        val transition = FVChallenge.transition(challenge, state)

        if (transition != null) {

            val radius = (windowSize.x / 2f * transition.distance.bias).toFloat()

            presenter.setChallenge(
                fvChallenge = transition,
                newTargetCircle = MCircle(
                    x = windowSize.x / 2f,
                    y = windowSize.y / 2f,
                    radius = radius
                )
            )

        } else {
            router.error(true, null)
        }
    }

    override fun setOnFaceVerify(method: () -> Unit) { onFaceVerify = method }

    override fun setOnTimeout(method: () -> Unit) { onTimeout = method }

    override fun setRuntimeData(faces: List<Face>) { setFace(faces) }

    override fun setStartRecordCallback(callback: () -> Unit) { onStartRecord = callback }

    override fun setStopRecordCallback(callback: () -> Unit) { onStopRecord = callback }

    /**
     * Stores the camera surface size used for the horizontal offset. It must be set before faces
     * arrive for the offset to be right.
     */
    override fun setSurfaceMeasure(width: Int, height: Int) {
        measureSize = Point(width, height)
    }

    override fun showHint(tag: MessageTag) {

        // The font is applied once, to the hint's parent group, on the first hint.
        if(canUpdateTextFont){
            Font.forLayout(
                findViewById<TextView>(R.id.hint_text)!!.parent as ViewGroup,
                apiCustomization.fontFamily
            )
            canUpdateTextFont = false
        }

        val bgCol: Int
        val text: String

        // Every branch assigns both the colour and the text, which compiles only if every tag is
        // handled. OUT_CLOSE and MOVE_INSIDE show the same prompt.
        when (tag) {

            MessageTag.SLOW -> {
                bgCol = Color.rgb(240, 70, 40)
                text = context.getString(R.string.challengeTimeout)
            }

            MessageTag.OUT_FAR -> {
                bgCol = Color.argb(127, 0, 0, 0)
                text = context.getString(R.string.challengeFarDistancePrompt)
            }

            MessageTag.OUT -> {
                bgCol = Color.argb(127, 0, 0, 0)
                text = context.getString(R.string.challengeInitializer)
            }

            MessageTag.OUT_CLOSE -> {
                bgCol = Color.argb(127, 0, 0, 0)
                text = context.getString(R.string.challengeStartPromt)
            }

            MessageTag.DONE -> {
                bgCol = Color.rgb(0, 160, 100)
                text = context.getString(R.string.challengeFinishSuccess)
            }

            MessageTag.GREAT -> {
                bgCol = Color.rgb(0, 160, 100)
                text = context.getString(R.string.challengeStartSuccess)
            }

            MessageTag.DETECT -> {
                bgCol = Color.argb(127, 0, 0, 0)
                text = context.getString(R.string.challengeValidation)
            }

            MessageTag.MOVE_INSIDE -> {
                bgCol = Color.argb(127, 0, 0, 0)
                text = context.getString(R.string.challengeStartPromt)
            }
        }

        findViewById<TextView>(R.id.hint_text)!!.backgroundTintList = ColorStateList.valueOf(bgCol)
        findViewById<TextView>(R.id.hint_text)!!.text = text
    }

    override fun startRecord() { onStartRecord?.invoke() }

    override fun stopRecord() { onStopRecord?.invoke() }

    override fun timeout() { onTimeout?.invoke() }

}
