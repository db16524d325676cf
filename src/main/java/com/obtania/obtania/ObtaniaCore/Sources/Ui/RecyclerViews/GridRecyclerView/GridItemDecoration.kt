/*
 * Pads each grid cell with fixed left, right and bottom gaps, and gives a top gap only to the
 * cells of the first row. That top gap equals the bottom gap, so the space above the first row
 * matches the space below every row.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridItemDecoration (private val leftSpacingInPx: Int = 0,
                          private val rightSpacingInPx: Int = 0,
                          private val bottomSpacingInPx: Int = 0,
                          private val columnCount: Int = 1)
    : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = leftSpacingInPx
        outRect.right = rightSpacingInPx
        outRect.bottom = bottomSpacingInPx

        // Only the first row gets top spacing
        if (parent.getChildLayoutPosition(view) < columnCount) {
            // With columnCount 3, positions 0, 1 and 2 take this top gap, and position 3 onward
            // gets 0.
            outRect.top = bottomSpacingInPx
        } else {
            outRect.top = 0
        }
    }
}
