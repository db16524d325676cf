/*
 * Paints page-indicator dots over a RecyclerView and reserves room for them below each item.
 * getItemOffsets adds a bottom band of fixed height to every item. onDrawOver draws one dot per
 * adapter item, centred horizontally in that band.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome.welcomescreensliders

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of dots under a horizontal pager: one per page, the current page in the active colour.
 */
class CirclePagerIndicatorDecoration(@ColorInt private val activeColor: Int, @ColorInt private val inactiveColor: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Uses the system display density rather than the RecyclerView's context. At density 3 the
     * values below are radius 12, spacing 48 and height 72 px.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val radius = 4 * density
    private val spacing = 16 * density
    private val height = 24 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val count = parent.adapter?.itemCount ?: 0
        if (count == 0) return
        // Without a LinearLayoutManager, page 0 is active. Before any item is laid out the
        // position is -1, so no dot is active.
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        // Centres the row. Five dots 48 px apart span 192 px, so on a 1080 px width the first
        // centre is at 444 and the last at 636.
        val startX = (parent.width - spacing * (count - 1)) / 2f
        val y = parent.height - height / 2f
        for (i in 0 until count) {
            paint.color = if (i == active) activeColor else inactiveColor
            c.drawCircle(startX + i * spacing, y, radius, paint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item, not only the last, gets the band height as its bottom offset, truncated to
        // whole pixels.
        outRect.bottom = height.toInt()
    }
}
