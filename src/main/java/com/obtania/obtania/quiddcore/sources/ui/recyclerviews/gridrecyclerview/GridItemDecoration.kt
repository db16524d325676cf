/*
 * Gives every grid cell fixed left, right and bottom spacing, and gives only first-row cells a top
 * spacing equal to the bottom value. With columnCount 3, positions 0 to 2 get top spacing and
 * every other row relies on the bottom spacing of the row above.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(
        private val leftSpacingInPx : Int = 0,
        private val rightSpacingInPx : Int = 0,
        private val bottomSpacingInPx : Int = 0,
        private val columnCount : Int = 1
                        ) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = leftSpacingInPx
        outRect.right = rightSpacingInPx
        outRect.bottom = bottomSpacingInPx

        // Add top margin only for the first row to avoid double space between rows
        if (parent.getChildLayoutPosition(view) < columnCount) {
            outRect.top = bottomSpacingInPx
        } else {
            outRect.top = 0
        }
    }
}
