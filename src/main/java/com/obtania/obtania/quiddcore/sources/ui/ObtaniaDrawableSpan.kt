/*
 * Draws a drawable in place of a run of text, using the drawable's right bound as the span's
 * width. getSize rewrites the line's font metrics so the line reserves the drawable's height above
 * the baseline. draw then picks a vertical offset from the alignment mode and translates the
 * canvas to it for the drawable's own draw call.
 */
package com.obtania.obtania.quiddcore.sources.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class ObtaniaDrawableSpan(private val mDrawable: Drawable, private val mVerticalAlignment: Int) : ReplacementSpan() {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val 	centeredY        : Int
        // Top offset that puts the drawable's bottom edge on the line's bottom; used for any mode
        // other than 1 or 2.
        val 	defaultBottom    = bottom - mDrawable.bounds.bottom
        
        // 1: sit on the baseline, 2: center within the line
        centeredY               =   when (mVerticalAlignment) {
            1 ->
                defaultBottom - paint.fontMetricsInt.descent
            2 -> {
                
                // For example, top 0, bottom 40 and a drawable 20 pixels high give center 20 and a
                // top offset of 10.
                val center = top + (bottom - top) / 2
                center - mDrawable.bounds.height() / 2
            }
            else -> defaultBottom
        }

        val transY = centeredY.toFloat()

        val restoreCount : Int = canvas.save()
        canvas.translate(x, transY)
        
        // The finally block undoes the translate even if drawing throws, so later content is not
        // shifted.
        try {
            mDrawable.draw(canvas)
        } finally {
            canvas.restoreToCount(restoreCount)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val drawableBounds = mDrawable.bounds

        fm?.let { fontMetricsInt ->
            fontMetricsInt.ascent = -drawableBounds.bottom
            fontMetricsInt.descent = 0

            fontMetricsInt.top = fontMetricsInt.ascent
            fontMetricsInt.bottom = 0
        }

        return drawableBounds.right
    }

    companion object {}
}
