/*
 * Spaces out the items of a list that uses a LinearLayoutManager, along that manager's
 * orientation. Every item except the first gets the start spacing before it, and every item except
 * the last gets the end spacing after it.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class LinearItemDecoration(private val startSpacingInPx: Int = 0, private val endSpacingInPx: Int = 0): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        // With no layout manager, a non-linear one or no adapter, the method returns before
        // setting any offsets.
        val layoutManager = recyclerView.layoutManager ?: return
        val linearManager = layoutManager as? LinearLayoutManager ?: return
        val orientation = linearManager.orientation
        val isFirst = recyclerView.getChildLayoutPosition(view) == 0
        val isLast = recyclerView.getChildLayoutPosition(view) == (recyclerView.adapter
                ?: return).itemCount - 1

        // The gap between two neighbours is end plus start: with 4 and 6 px, items sit 10 px
        // apart, and the outer edges get nothing.
        outRect.apply {
            left = if(orientation == RecyclerView.HORIZONTAL && !isFirst) startSpacingInPx else 0
            right = if(orientation == RecyclerView.HORIZONTAL && !isLast) endSpacingInPx else 0
            top =  if(orientation == RecyclerView.VERTICAL && !isFirst) startSpacingInPx else 0
            bottom =  if(orientation == RecyclerView.VERTICAL && !isLast) endSpacingInPx else 0
        }
    }
}
