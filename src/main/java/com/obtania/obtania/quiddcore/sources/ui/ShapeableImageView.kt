package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import kotlin.math.max

/**
 * Set thumbnail of the album set rows (album_set_item): a material ShapeableImageView that shows
 * how much of the set is owned with a radial sweep, like ObtaniaSetSquareThumbnailImageView. The
 * owned part is drawn fully opaque from the top, clockwise, and the rest at 10% alpha.
 */
class ShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.google.android.material.imageview.ShapeableImageView(context, attrs, defStyleAttr) {

    /** 360 draws the image as is, 0 draws it all faded. */
    private var sweepAngle = 360f
    private val arcRect = RectF()
    private val arcPath = Path()

    /**
     * Owned count out of the set count; a set with no items is drawn complete and counts above the
     * set count are clamped.
     */
    fun setProgress(ownedCount: Int, totalCount: Int) {
        val fraction = if (totalCount <= 0) 1f else (ownedCount.toFloat() / totalCount.toFloat()).coerceIn(0f, 1f)
        sweepAngle = 360f * fraction
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (sweepAngle >= 360f) {
            super.onDraw(canvas)
            return
        }

        // The part not yet owned: the whole image at alpha 26 out of 255, about 10%.
        val faded = canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), 26)
        super.onDraw(canvas)
        canvas.restoreToCount(faded)

        if (sweepAngle <= 0f) {
            return
        }

        // The oval is about sqrt(2) times the larger side, centred, so the pie edge reaches the
        // corners.
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = max(width, height) * 1.41f / 2f
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        arcPath.reset()
        arcPath.moveTo(centerX, centerY)
        arcPath.arcTo(arcRect, -90f, sweepAngle)
        arcPath.close()

        val owned = canvas.save()
        canvas.clipPath(arcPath)
        super.onDraw(canvas)
        canvas.restoreToCount(owned)
    }
}
