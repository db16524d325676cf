package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * True when this view is laid out right to left, so spacing can be mirrored.
 */
internal val View.isRtl: Boolean
  get() {
    return layoutDirection == View.LAYOUT_DIRECTION_RTL
  }

/**
 * Pads every item by left, top (plus topPx), right and bottom pixels, mirrored right to left;
 * horizontalSpace goes between items and endSpace after the last one.
 */
class SpaceDecoration(
  private val left: Int = 0,
  private val top: Int = 0,
  private val right: Int = 0,
  private val bottom: Int = 0,
  private val topPx: Int = 0,
  private val horizontalSpace: Int = 0,
  private val endSpace: Int = 0
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    val start = left + if (position > 0) horizontalSpace else 0
    val end = right + if (position == state.itemCount - 1) endSpace else 0
    outRect.set(if (parent.isRtl) end else start, top + topPx, if (parent.isRtl) start else end, bottom)
  }
}
