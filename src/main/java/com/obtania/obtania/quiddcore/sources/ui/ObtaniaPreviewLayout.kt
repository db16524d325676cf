/*
 * Shows one child view either at full size or in a dimmed, shrunk preview state with a centred
 * number drawn over it. A single visibility value between 0 and 1 drives the child's alpha and
 * scale and the number's alpha. Touch handling and the two public animate methods run a short
 * ValueAnimator on that value, and each frame calls updateUI. In preview mode dispatchDraw scales
 * the canvas around the centre for ordinary children; an ObtaniaGLSurfaceView child is zoomed
 * through setZoom instead. The child is picked up in onLayout, so state updates before the first
 * layout have nothing to act on.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.spToPx
import com.obtania.obtania.framework3D.ObtaniaGLSurfaceView
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager
import kotlin.math.abs

class ObtaniaPreviewLayout : RelativeLayout, View.OnTouchListener {
  /**
   * 0 means semi-hidden (child at half alpha and 0.6 scale, number fully opaque); 1 means fully
   * visible (child opaque at scale 1, number transparent).
   */
  private var targetPreviewVisibility: Float = 0.toFloat()
  private val previewNumberTextPaint = TextPaint()
  private var targetChild: View? = null
  private var cx: Float = 0.toFloat()
  private var cy: Float = 0.toFloat()
  private var previewNumberText: String? = null
  private var previewTabText: String? = null
  /**
   * Scale applied around (cx, cy) in drawObtania; it is recomputed from the visibility value in
   * updateObtaniaState.
   */
  private var scale: Float = 0.6f
  private var previewNumberY: Float = 0.toFloat()
  private var animator: ValueAnimator? = null

  private var previewNumber = 0
  private var previewModeEnable: Boolean = false
  private var hasMoved: Boolean = false
  private var lastDownPress: Long = 0
  private var lastDownX: Float = 0.toFloat()
  private var lastDownY: Float = 0.toFloat()
  private var listener: PreviewListener? = null
  var internalId: Int = 0

  /**
   * When false, onTouch returns false at once, so no preview animation starts from touches.
   */
  private var handleTouchEvent = true

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setup()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setup()
  }

  private fun drawObtania(canvas: Canvas) {
    // A GL surface is zoomed through setZoom in setTargetChildScale, so only other children get
    // the canvas transform.
    val needsTransform = targetChild !is ObtaniaGLSurfaceView

    if (needsTransform) {
      canvas.save()
      canvas.scale(scale, scale, cx, cy)
    }

    super.dispatchDraw(canvas)

    if (needsTransform) {
      canvas.restore()
    }
  }

  private fun drawText(canvas: Canvas) {
    previewNumberText?.let { text ->
      canvas.drawText(text, cx, previewNumberY, previewNumberTextPaint)
    }
  }

  /**
   * Change text size to fit in target width.
   *
   * @param text
   * @param textPaint
   * @param targetWidth
   * @param minTextSizeSP
   * @param maxTextSizeSP
   * @return Current text size
   */
  private fun fitTextInTargetWidth(text: String?, textPaint: TextPaint, targetWidth: Float, minTextSizeSP: Float, maxTextSizeSP: Float): Float {
    // Starts one above the maximum so the first pass of the loop tries exactly maxTextSizeSP.
    var currentTextSize= maxTextSizeSP + 1
    var continueCheck = true

    // Steps the size down by 1 sp per pass; with min 10 and max 90 it tries 90, 89, … down to 10
    // at most.
    while (continueCheck && currentTextSize > minTextSizeSP) {
      currentTextSize--
      textPaint.textSize = currentTextSize.spToPx()

      // The loop keeps going while ellipsize returns an object other than the given text.
      continueCheck =text !== TextUtils.ellipsize(text, textPaint, targetWidth, TextUtils.TruncateAt.END)
    }
    if (!continueCheck) {
      return currentTextSize
    }
    // No size in range fitted, so the paint is left at the minimum size.
    textPaint.textSize = minTextSizeSP.spToPx()
    return minTextSizeSP
  }

  private fun restartUIState() {
    stopAnimator()
    // With preview on, the state resets to semi-hidden (0); with preview off, to fully visible
    // (1). Any running animation is cancelled first, so it cannot overwrite this value.
    targetPreviewVisibility =
      if (previewModeEnable) 0f
      else 1f
    updateObtaniaState()
    requestLayout()
  }

  private fun setTargetChildAlpha(targetAlpha: Float) {
    if (targetChild != null) {
      if (targetChild !is ObtaniaGLSurfaceView) {
        targetChild!!.alpha = targetAlpha
      }
    }
  }

  private fun setTargetChildScale(targetZoom: Float) {
    // Only a GL surface child gets a zoom; for any other child this does nothing, and the scale is
    // applied in drawObtania instead.
    val obtaniaGLSurfaceView = if (targetChild is ObtaniaGLSurfaceView) {
      targetChild as ObtaniaGLSurfaceView?
    } else {
      null
    }
    obtaniaGLSurfaceView?.setZoom(targetZoom)
  }

  private fun setup() {
    previewNumberText = previewNumber.toString()
    previewTabText = resources.getString(R.string.obtania_tap_preview)

    previewNumberTextPaint.apply {
      isAntiAlias = true
      color = Color.WHITE
      textAlign = Paint.Align.CENTER
      textSize = 90f.spToPx()
      typeface = TypefaceManager.obtainTypeface(context, 202)
    }

    // The view listens to its own touches; see onTouch.
    setOnTouchListener(this)
    alpha = 0.99f
  }

  private fun startVisibilityAnimator(fromValue: Float, toValue: Float) {
    // Captured once per animator, so the listener callbacks report the direction of this run even
    // if another run starts later.
    val goingToShowFullObtania = toValue == 1f

    animator = ValueAnimator.ofFloat(fromValue, toValue)?.apply {
      interpolator = AccelerateInterpolator()
      duration = 140
      // Each frame writes the animated value back into targetPreviewVisibility and redraws, so the
      // interpolation reaches the child and the text through updateUI.
      addUpdateListener { valueAnimator ->
        targetPreviewVisibility = valueAnimator.animatedValue as Float
        updateUI()
      }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
          super.onAnimationCancel(animation)
          listener?.onAnimationEnd(goingToShowFullObtania)
        }

        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          listener?.onAnimationEnd(goingToShowFullObtania)
        }

        override fun onAnimationStart(animation: Animator) {
          super.onAnimationStart(animation)
          (targetChild as? ObtaniaGLSurfaceView)?.run {
            setAutoRotate(goingToShowFullObtania)
            setRotateToStart(!goingToShowFullObtania)
          }
          listener?.onAnimationStart(goingToShowFullObtania)
        }
      })
      start()
    }
  }

  private fun stopAnimator() {
    // Cancelling leaves targetPreviewVisibility at the last animated value; the next animation
    // starts from there.
    animator?.let {
      if (it.isRunning) {
        it.cancel()
      }
    }
  }

  private fun updateObtaniaState() {
    if (targetChild == null) {
      return
    }

    // Outside preview mode the child is always fully opaque and neither scale nor zoom is touched.
    if (!previewModeEnable) {
      setTargetChildAlpha(1f)
      return
    }

    // Linear mapping; for example, visibility 0.5 gives alpha 0.75 and scale 0.8, and visibility 0
    // gives alpha 0.5 and scale 0.6.
    setTargetChildAlpha(0.5f + targetPreviewVisibility * 0.5f)
    scale = 0.6f + targetPreviewVisibility * (1f - 0.6f)
    setTargetChildScale(scale)
  }

  private fun updateTextAlpha() {
    if (!previewModeEnable) {
      return
    }
    // Inverse of visibility: 0 gives 255, 1 gives 0, and 0.5 gives 127 (255 − 127.5 truncated).
    previewNumberTextPaint.alpha = (255f - 255f * targetPreviewVisibility).toInt()
  }

  private fun updateUI() {
    updateObtaniaState()
    updateTextAlpha()
    invalidate()
  }

  // ===========================================================
  // OVERRIDES
  // ===========================================================

  override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
    // Allows at most one child, because targetChild is always taken from index 0.
    if (childCount >= 1) {
      throw RuntimeException("ObtaniaPlaceHolderLayout can only have one child")
    }
    super.addView(child, index, params)
  }

  fun animateFullVisible() {
    stopAnimator()

    // Outside preview mode the value jumps to 1 with no animation and no listener callbacks.
    if (!previewModeEnable) {
      targetPreviewVisibility = 1f
      invalidate()
      return
    }

    startVisibilityAnimator(targetPreviewVisibility, 1f)
  }

  fun animateSemiHidden() {
    stopAnimator()

    if (!previewModeEnable) {
      targetPreviewVisibility = 0f
      invalidate()
      return
    }

    startVisibilityAnimator(targetPreviewVisibility, 0f)
  }

  override fun dispatchDraw(canvas: Canvas) {
    // Outside preview mode the child is drawn normally, with no scaling and no number.
    if (!previewModeEnable) {
      super.dispatchDraw(canvas)
      return
    }
    drawObtania(canvas)
    drawText(canvas)
  }

  fun getPreviewNumber(): Int {
    return previewNumber
  }

  fun isPreviewModeEnable(): Boolean {
    return previewModeEnable
  }

  @SuppressLint("DrawAllocation")
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    if (changed) {
      val targetWidth = measuredWidth

      val targetHeight = measuredHeight
      cx = targetWidth / 2f
      cy = targetHeight / 2f
      previewNumberY = cy + (previewNumberTextPaint.descent() + previewNumberTextPaint.descent()) * 0.5f

      // Fits the number into half the view width, between 10 and 90 sp; this is redone only when
      // the layout bounds change.
      fitTextInTargetWidth(previewNumberText, previewNumberTextPaint, targetWidth * 0.5f, 10f, 90f)
    }

    // Done on every layout pass, so a child added later is picked up here and receives the current
    // alpha and scale.
    targetChild = getChildAt(0)
    updateObtaniaState()

    super.onLayout(changed, l, t, r, b)
  }

  override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
    if (!handleTouchEvent) return false

    if (!previewModeEnable) {
      return false
    }
    when (motionEvent.action and MotionEvent.ACTION_MASK) {
      MotionEvent.ACTION_DOWN -> {
        lastDownPress = System.currentTimeMillis()
        hasMoved = false
        lastDownX = motionEvent.x
        lastDownY = motionEvent.y
        // Shows the child fully only if the finger stays within 20 px on both axes for 130 ms.
        postDelayed({ if (!hasMoved) animateFullVisible() }, 130L)
      }

      MotionEvent.ACTION_MOVE -> {
        val moveX = motionEvent.x
        val moveY = motionEvent.y

        // Moving more than 20 px on either axis marks the gesture as a move, which stops the
        // delayed full-visible call.
        if (abs(moveX - lastDownX) > 20f) {
          hasMoved = true
        }

        if (abs(moveY - lastDownY) > 20f) {
          hasMoved = true
        }
      }

      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        // Setting hasMoved here also stops a still-pending delayed call from showing the child
        // fully after release.
        hasMoved = true
        animateSemiHidden()
      }
    }
    return true
  }

  fun setHandleTouchEvent(canHandleTouchEvent: Boolean) {
    this.handleTouchEvent = canHandleTouchEvent
  }

  fun setListener(listener: PreviewListener?) {
    this.listener = listener
  }

  fun setPreviewMode(enable: Boolean) {
    previewModeEnable = enable
    restartUIState()
  }

  fun setPreviewNumber(previewNumber: Int) {
    this.previewNumber = previewNumber
    previewNumberText = previewNumber.toString()
    restartUIState()
  }

  // ===========================================================
  // interfaces
  // ===========================================================

  interface PreviewListener {
    fun onAnimationStart(goingToFullVisible: Boolean)

    fun onAnimationEnd(goingToFullVisible: Boolean)
  }

  companion object {
  }
}
