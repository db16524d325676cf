/*
 * ColorHighlightBuilder writes straight into one private ObtaniaShimmer instance, and build
 * derives the gradient arrays from the chosen colours before handing it out; outside code can only
 * read the properties. The colours and positions form a base, highlight, highlight, base band, and
 * width and height scale a drawable's size by ratios that stay at 1.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Settings of a shimmer band drawn by ShimmerRoundedRectangleDrawable: a highlight colour sweeping
 * over a base colour. direction is 0 left to right, 1 top to bottom, 2 right to left, 3 bottom to
 * top; shape 0 is linear, 1 radial. Made with ColorHighlightBuilder.
 */
class ObtaniaShimmer private constructor() {
    var colors = IntArray(4)
        private set
    var positions = FloatArray(4)
        private set
    var direction = 0
        private set
    var shape = 0
        private set
    var alphaShimmer = false
        private set
    var clipToChildren = true
        private set
    var autoStart = true
        private set
    var tilt = 20f
        private set
    var animationDuration = 1000L
        private set
    var repeatDelay = 0L
        private set
    private var widthRatio = 1f
    private var heightRatio = 1f
    private var intensity = 0f
    private var dropoff = 0.5f
    @ColorInt private var highlightColor = Color.WHITE
    @ColorInt private var baseColor = 0x4cffffff

    /** The band's width for a drawable of the given width. */
    fun width(width: Int) = (widthRatio * width).roundToInt()

    fun height(height: Int) = (heightRatio * height).roundToInt()

    private fun updateColorsAndPositions() {
        colors = intArrayOf(baseColor, highlightColor, highlightColor, baseColor)
        // With intensity 0 and dropoff 0.5 the stops are 0.25, 0.4995, 0.5005 and 0.75: full
        // highlight in the middle, fading to base a quarter of the way out on each side. The 0.001
        // keeps the two middle stops apart when intensity is 0, and max and min hold every stop
        // within 0 to 1.
        positions = floatArrayOf(
            max((1f - intensity - dropoff) / 2f, 0f),
            max((1f - intensity - 0.001f) / 2f, 0f),
            min((1f + intensity + 0.001f) / 2f, 1f),
            min((1f + intensity + dropoff) / 2f, 1f)
        )
    }

    /**
     * Builds a shimmer that paints its own colours (no alpha mask): base colour, with the highlight
     * sweeping across every duration ms, repeatDelay ms apart.
     */
    class ColorHighlightBuilder {
        private val shimmer = ObtaniaShimmer()

        fun setHighlightColor(@ColorInt color: Int) = apply { shimmer.highlightColor = color }

        /** Keeps the base colour's alpha. */
        fun setBaseColor(@ColorInt color: Int) = apply {
            shimmer.baseColor = (shimmer.baseColor and 0xFF000000.toInt()) or (color and 0x00FFFFFF)
        }

        /**
         * setHighlightColor replaces the alpha too, so this must come after it; the base colour
         * has no such order because setBaseColor and setBaseAlpha each keep the other's part.
         */
        fun setHighlightAlpha(alpha: Float) = apply { shimmer.highlightColor = withAlpha(shimmer.highlightColor, alpha) }

        fun setBaseAlpha(alpha: Float) = apply { shimmer.baseColor = withAlpha(shimmer.baseColor, alpha) }

        fun setAutoStart(autoStart: Boolean) = apply { shimmer.autoStart = autoStart }

        fun setDuration(millis: Long) = apply {
            require(millis >= 0) { "Given a negative duration: $millis" }
            shimmer.animationDuration = millis
        }

        fun setRepeatDelay(millis: Long) = apply {
            require(millis >= 0) { "Given a negative repeat delay: $millis" }
            shimmer.repeatDelay = millis
        }

        /**
         * Returns the same instance on every call, so setters used after build change a shimmer
         * already handed out, while its colours and positions refresh only when build runs again.
         */
        fun build(): ObtaniaShimmer = shimmer.apply { updateColorsAndPositions() }

        /**
         * alpha 0.5 gives 127 as the top byte; values outside 0 to 1 are clamped first, so 2 gives
         * 255.
         */
        private fun withAlpha(@ColorInt color: Int, alpha: Float): Int =
            ((alpha.coerceIn(0f, 1f) * 255f).toInt() shl 24) or (color and 0x00FFFFFF)
    }
}
