/*
 * An image view that draws its image normally and then paints a pie-shaped wash over the unowned
 * share. setProgress turns the counts into a sweep angle, and setProgressOverlayColor sets the
 * wash colour. onDraw paints the wash as a pie slice on an oversized oval, clipped to the view.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

/**
 * Material's shapeable image (rounded or cut corners from its shape appearance) that can also show
 * how much of a set is owned: the image is drawn whole, then the part of a clockwise pie sweep from
 * the top that stands for the unowned share is washed over at 90% of the background colour, like
 * ObtaniaSetSquareThumbnailImageView does for set squares. With no progress set the image shows
 * plain.
 */
class ShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.google.android.material.imageview.ShapeableImageView(context, attrs, defStyleAttr) {

    /**
     * Created once and reused on every draw, so onDraw allocates nothing.
     */
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val arcRect = RectF()
    private var overlayColorInt = 0xE6FFFFFF.toInt()

    /** 360 shows the image plain; 0 washes all of it. */
    private var sweepAngle = 360f

    /**
     * ownedCount of totalCount; a total of zero or less shows the image plain, and counts outside
     * the range are clamped (more owned than exist shows it whole).
     */
    fun setProgress(ownedCount: Int, totalCount: Int) {
        // For example, 1 owned of 4 gives 0.25 × 360 = 90. An owned count of 6 of 4 clamps to 1
        // and gives 360, which draws no wash.
        sweepAngle = if (totalCount <= 0) 360f else (ownedCount.toFloat() / totalCount.toFloat()).coerceIn(0f, 1f) * 360f
        invalidate()
    }

    /**
     * The wash colour; its alpha is replaced with 90%.
     */
    fun setProgressOverlayColor(colorInt: Int) {
        // The low 24 bits keep the colour; 0xE6 is 230 of 255 alpha. For example, pure red
        // 0xFFFF0000 becomes 0xE6FF0000.
        overlayColorInt = (colorInt and 0x00FFFFFF) or 0xE6000000.toInt()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 360 means nothing is unowned, so the wash step is skipped entirely.
        if (sweepAngle >= 360f) return

        val width = width.toFloat()
        val height = height.toFloat()
        // The oval is larger than the view (about sqrt 2 times), so the pie edge reaches the
        // corners.
        val radius = Math.max(width, height) * 0.71f
        arcRect.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius)
        overlayPaint.color = overlayColorInt
        canvas.save()
        // The oval reaches past the view, so the clip keeps the wash inside the view's own
        // rectangle.
        canvas.clipRect(0f, 0f, width, height)
        // Canvas angles start at 3 o'clock and run clockwise, so 0 is the right edge and −90 is
        // the top. The unowned slice starts where the owned sweep from the top ends and covers the
        // rest. For example, a sweepAngle of 90 gives a start of 0 and a sweep of 270, washing
        // everything from 3 o'clock round to 12.
        canvas.drawArc(arcRect, sweepAngle - 90f, 360f - sweepAngle, true, overlayPaint)
        canvas.restore()
    }
}
