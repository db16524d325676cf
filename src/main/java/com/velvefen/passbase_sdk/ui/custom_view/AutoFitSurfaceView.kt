/*
 * Sizes a camera preview surface to a fixed aspect ratio. Once setAspectRatio stores the ratio,
 * fixes the surface buffer size and requests layout, onMeasure grows the view until it covers the
 * measure spec in both directions, so the frame overflows on one side instead of leaving bars.
 * Before a ratio is set the view just takes the spec sizes, and the measure listener is not
 * called.
 */
package com.velvefen.passbase_sdk.ui.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import android.view.View
import kotlin.math.roundToInt

class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): SurfaceView(context, attrs, defStyleAttr) {
    /**
     * Width divided by height, as given to setAspectRatio; zero means no ratio set yet.
     */
    private var aspectRatio = 0f
    private var onMeasureCallback: ((width: Int, height: Int) -> Unit) = { _, _ -> }

    fun setOnMeasureListener(action: (width: Int, height: Int) -> Unit) {
        onMeasureCallback = action
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (aspectRatio == 0f) {
            setMeasuredDimension(width, height)
        } else {
            // Performs center-crop transformation of the camera frames
            var newWidth: Int
            var newHeight: Int
            // The stored ratio is flipped in portrait so it follows the view's orientation.
            val actualRatio = if (width > height) aspectRatio else (1f / aspectRatio)
            // Example: ratio 4:3 in a 1080x1920 spec gives actualRatio 0.75; 1080 < 1440, so the
            // result is 1440x1920, wider than the spec.
            if (width < height * actualRatio) {
                newHeight = height
                newWidth = (height * actualRatio).roundToInt()
            } else {
                newWidth = width
                newHeight = (width / actualRatio).roundToInt()
            }
            // The listener receives the enlarged size before it is applied.
            onMeasureCallback(newWidth, newHeight)
            Log.d(AutoFitSurfaceView::class.java.simpleName, "Measured dimensions set: $newWidth x $newHeight")
            setMeasuredDimension(newWidth, newHeight)
        }
    }

    fun setAspectRatio(width: Int, height: Int) {
        // Zero or negative sizes throw IllegalArgumentException.
        require(width > 0 && height > 0) { "Size cannot be negative" }
        aspectRatio = width.toFloat() / height
        holder.setFixedSize(width, height)
        requestLayout()
    }
}
