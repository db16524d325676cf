/*
 * Draws a rounded rectangle whose border band carries a moving gradient, driven by a ValueAnimator
 * that loops until cancelled. Each draw fills the whole outer rectangle, paints the shimmer shader
 * over it with a Porter-Duff mode, then refills the inner rectangle, so only the border band shows
 * the gradient. The shader is built in updateShader once the bounds are non-empty. Its local
 * matrix is shifted on every draw from the animator's fraction in updateShaderMatrix. The update
 * listener invalidates each frame, and onAnimationEnd restarts the animator after the repeat delay
 * unless a cancel came first.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor

import kotlin.math.max
import kotlin.math.sqrt
import kotlin.math.tan

internal class ShimmerRoundedRectangleDrawable(
    resources: Resources,
    cornerRadius: Int,
    strokeWidth: Int,
    fillColor: Int,
    shimmer: ObtaniaShimmer,
) :
    Drawable(), Animatable, Animator.AnimatorListener {
    /**
     * If true, it means we already called invalidateSelf and the change callback.
     */
    private var isDirty = false

    /**
     * Paint used to draw what should be shown outside the mask.
     */
    private val mFillPaint = Paint()

    /**
     * Draws the gradient. With SRC_IN it paints only where the fill has already put pixels; with
     * DST_IN it keeps the fill only as far as the gradient is opaque.
     */
    private val mShimmerPaint: Paint
    private var mShimmer: ObtaniaShimmer

    /**
     * Width of the stroke used to draw the mask
     */
    private val mStrokeWidth: Float

    /**
     * The masked area
     */
    private val mInnerRect: RectF = RectF()

    /**
     * The area outside the mask
     */
    private val mOuterRect: RectF = RectF()

    /**
     * Shader's shift matrix.
     */
    private val mShaderMatrix = Matrix()

    /**
     * Radius of the mask's corner
     */
    private val mRadiusArray: FloatArray

    /**
     * Animates a fraction from 0 to 1, which updateShaderMatrix reads directly on each draw.
     */
    private var mValueAnimator: ValueAnimator

    /**
     * True between a cancel of the animator and the end callback that follows it.
     */
    private var mCancelled = false

    /**
     * Listener called on every time the animator updates
     */
    private val mUpdateListener =
        ValueAnimator.AnimatorUpdateListener { invalidateSelf() }

    private val metallicPaint: Paint

    init {
        mShimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mShimmer = shimmer
        mShimmerPaint.setXfermode(
            PorterDuffXfermode(
                if (mShimmer.alphaShimmer) PorterDuff.Mode.DST_IN else PorterDuff.Mode.SRC_IN
            )
        )
        // Corner radius and stroke width arrive in dp and are converted to pixels here, so 8 dp on
        // a screen with density 2 becomes 16 px.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            cornerRadius.toFloat(),
            resources.displayMetrics
        )
        mStrokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            strokeWidth.toFloat(),
            resources.displayMetrics
        )
        // All eight entries hold the same radius; draw reads only the first two, as the x and y
        // corner radii.
        mRadiusArray =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        mFillPaint.setColor(fillColor)
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.setRepeatMode(ValueAnimator.RESTART)
        // A repeat count of 1 plays the sweep twice before the end callback, which then starts it
        // again after the repeat delay, so the loop does not stop on its own.
        valueAnimator.setRepeatCount(1)
        valueAnimator.setDuration(mShimmer.animationDuration)
        valueAnimator.addListener(this)
        valueAnimator.addUpdateListener(mUpdateListener)
        mValueAnimator = valueAnimator
        // At construction the bounds are normally still empty, so no shader is made yet and draw
        // does nothing until onBoundsChange supplies a size.
        updateShader()
        updateValueAnimator()
        invalidateSelf()

        metallicPaint = Paint().apply { setColor(R.color.metallic_gold.asColor()) }
    }

    private fun updateShader() {
        val bounds = getBounds()
        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()
        // With no width or height, the current shader, or none, is kept; draw skips all drawing
        // while the shader is null.
        if (boundsWidth == 0 || boundsHeight == 0) {
            return
        }

        val width = mShimmer.width(boundsWidth)
        val height = mShimmer.height(boundsHeight)

        // Shape 1 gives a radial gradient centered in the shimmer area with radius max(width,
        // height)/√2, so 100 by 60 gives about 70.7 px. Shape 0 and any other value give the same
        // linear gradient.
        val shader: Shader? = when (mShimmer.shape) {
            // Radial shape
            1 -> RadialGradient(
                /* centerX = */width / 2f,
                /* centerY = */height / 2f,
                /* radius = */(max(width.toDouble(), height.toDouble()) / sqrt(2.0)).toFloat(),
                /* colors = */mShimmer.colors,
                /* stops = */mShimmer.positions,
                /* tileMode = */Shader.TileMode.CLAMP
            )

            // Linear shape
            0 -> {
                // Top to bottom or bottom to top
                val vertical =
                    (mShimmer.direction == 1 ||
                            mShimmer.direction == 3)

                // Direction 1 or 3 runs the gradient down the height; any other direction runs it
                // across the width, for example from x 0 to 120 when the width is 120.
                LinearGradient(
                    /* x0 = */0f,
                    /* y0 = */0f,
                    /* x1 = */if (vertical) 0f else width.toFloat(),
                    /* y1 = */if (vertical) height.toFloat() else 0f,
                    /* colors = */mShimmer.colors,
                    /* positions = */mShimmer.positions,
                    /* tile = */Shader.TileMode.CLAMP
                )
            }

            else -> {
                // Top to bottom or bottom to top
                val vertical =
                    (mShimmer.direction == 1 ||
                            mShimmer.direction == 3)

                LinearGradient(
                    /* x0 = */0f,
                    /* y0 = */0f,
                    /* x1 = */if (vertical) 0f else width.toFloat(),
                    /* y1 = */if (vertical) height.toFloat() else 0f,
                    /* colors = */mShimmer.colors,
                    /* positions = */mShimmer.positions,
                    /* tile = */Shader.TileMode.CLAMP

                )
            }
        }

        mShimmerPaint.setShader(shader)
    }

    private fun updateShaderMatrix() {
        // The travel distance grows with the tilt so the rotated gradient fully clears the
        // rectangle at both ends. For a 200 by 100 rectangle at 20°, tan is about 0.364, so
        // translateWidth is 200 + 36.4 = 236.4.
        val tiltTan = tan(Math.toRadians(mShimmer.tilt.toDouble())).toFloat()
        val translateHeight = mOuterRect.height() + tiltTan * mOuterRect.width()
        val translateWidth = mOuterRect.width() + tiltTan * mOuterRect.height()
        val dx: Float
        val dy: Float
        val animatedValue = mValueAnimator.getAnimatedFraction()
        when (mShimmer.direction) {
            // Left to right
            0 -> {
                // Slides from -translateWidth to +translateWidth; with translateWidth 200 and
                // fraction 0.25, offset gives -200 + 400 × 0.25 = -100.
                dx = offset(-translateWidth, translateWidth, animatedValue)
                dy = 0f
            }

            // Right to left
            2 -> {
                dx = offset(translateWidth, -translateWidth, animatedValue)
                dy = 0f
            }

            // Top to bottom
            1 -> {
                dx = 0f
                dy = offset(-translateHeight, translateHeight, animatedValue)
            }

            // Bottom to top
            3 -> {
                dx = 0f
                dy = offset(translateHeight, -translateHeight, animatedValue)
            }

            else -> {
                // Any direction outside 0 to 3 falls back to left to right.
                dx = offset(-translateWidth, translateWidth, animatedValue)
                dy = 0f
            }
        }
        mShaderMatrix.reset()
        // The rotation about the outer rectangle's center is set first and the translation is
        // applied after it, so the slide runs along screen axes rather than the tilted ones.
        mShaderMatrix.setRotate(mShimmer.tilt, mOuterRect.width() / 2f, mOuterRect.height() / 2f)
        mShaderMatrix.postTranslate(dx, dy)
        // getShader is non-null here because draw returns before calling this when there is no
        // shader.
        mShimmerPaint.getShader().setLocalMatrix(mShaderMatrix)
    }

    private fun updateValueAnimator() {
        // A running animator is cancelled before its duration changes and is then started again
        // from the beginning. The cancel sets mCancelled, so the end callback that follows does
        // not also restart it.
        val started: Boolean = mValueAnimator.isStarted()
        if (started) {
            mValueAnimator.cancel()
        }

        mValueAnimator.setDuration(mShimmer.animationDuration)
        if (started) {
            // Starting from the beginning
            mValueAnimator.start()
        }
    }

    override fun draw(canvas: Canvas) {
        if (mShimmerPaint.getShader() == null) {
            return
        }
        // Reset the dirty state since we're drawing it now
        isDirty = false
        // The matrix is recomputed on every frame from the animator's current fraction.
        updateShaderMatrix()

        // Step 1: Draw the area outside the mask
        canvas.drawRoundRect(mOuterRect, mRadiusArray[0], mRadiusArray[1], mFillPaint)

        // Step 2: Draw the mask with shimmer
        canvas.drawRoundRect(mOuterRect, mRadiusArray[0], mRadiusArray[1], mShimmerPaint)

        // Step 3: Draw the inside of the mask
        canvas.drawRoundRect(mInnerRect, mRadiusArray[0], mRadiusArray[1], mFillPaint)
    }

    override fun setAlpha(alpha: Int) {
        // Do nothing
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Do nothing
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        // A masked or alpha-based shimmer leaves see-through pixels, so only a shimmer with
        // neither flag reports itself opaque.
        if (mShimmer.clipToChildren || mShimmer.alphaShimmer) {
            // We need a translucent surface to display the masked shimmer
            return PixelFormat.TRANSLUCENT
        }
        return PixelFormat.OPAQUE
    }

    override fun invalidateSelf() {
        // Repeated invalidations before the next draw collapse into one callback, and draw clears
        // the flag. The Drawable implementation is not called, so only the callback is notified.
        if (isDirty) {
            return
        }
        isDirty = true
        getCallback()?.invalidateDrawable(this)
    }

    override fun isRunning(): Boolean {
        return mValueAnimator.isRunning()
    }

    fun maybeStartShimmer() {
        // Starting needs an attached callback, since the per-frame invalidations would otherwise
        // reach nothing; an animator that has already started is left alone.
        if (!mValueAnimator.isStarted() && mShimmer.autoStart && callback != null) {
            mValueAnimator.start()
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        mCancelled = true
    }

    override fun onAnimationEnd(animation: Animator?) {
        // An end that follows a cancel only clears the flag, so stop() halts the loop instead of
        // restarting it.
        if (mCancelled) {
            mCancelled = false
            return
        }
        // Starts begin without delay until the first loop ends; from then on every start,
        // including later calls to start(), waits repeatDelay.
        mValueAnimator.setStartDelay(mShimmer.repeatDelay)
        mValueAnimator.start()
    }

    override fun onAnimationRepeat(animation: Animator?) {
        // Do nothing
    }

    override fun onAnimationStart(animation: Animator?) {
        // Do nothing
    }

    override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
        // Do nothing
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The inner rectangle is inset by half the stroke width on each side, so a 4 px stroke
        // leaves a 2 px shimmer border around it.
        val halfStrokeWidth = mStrokeWidth * 0.5f
        mOuterRect.set(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())
        mInnerRect.set(
            bounds.left + halfStrokeWidth,
            bounds.top + halfStrokeWidth,
            bounds.right - halfStrokeWidth,
            bounds.bottom - halfStrokeWidth
        )

        // The shader is rebuilt for the new size before the shimmer may start, so the animation
        // begins with a gradient sized to these bounds.
        updateShader()
        maybeStartShimmer()
    }

    override fun start() {
        mValueAnimator.start()
    }

    override fun stop() {
        // Cancelling leads to onAnimationCancel and then onAnimationEnd, which together leave the
        // loop stopped.
        mValueAnimator.cancel()
    }

    private fun offset(start: Float, end: Float, percentage: Float): Float {
        // Linear interpolation: a percentage of 0 returns start, and 1 returns end.
        return start + (end - start) * percentage
    }
}
