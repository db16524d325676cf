/*
 * Paints a colored strip with an icon and text behind a list row while it is swiped left or right,
 * then reports the finished swipe. Each direction has its own SwipeData, whose resources are
 * prepared once in init. On each frame, onChildDraw sets that data's clipRect to the exposed area
 * and drawClipRect paints into it. onSwiped passes the row position and direction to swipeAction,
 * and dragging to reorder is disabled.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.SwipeData

class WishlistItemTouchHelperCallback(
        context: Context,
        private val swipeLeftData: SwipeData,
        private val swipeRightData: SwipeData,
        private val swipeAction: (position: Int, direction: Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    init {
        swipeLeftData.initResources(context)
        swipeRightData.initResources(context)
    }

    /**
     * No drag flags and both swipe directions, matching the flags given to SimpleCallback.
     */
    override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
    ): Int =
            makeMovementFlags(
                    0,
                    ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
            )

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        when {
            // A right swipe exposes the area from the left edge to dX; for example, dX = 120
            // paints x from 0 to 120 across the row's height.
            dX > 0f -> {
                swipeRightData.clipRect.set(
                        0f,
                        viewHolder.itemView.top.toFloat(),
                        dX,
                        viewHolder.itemView.bottom.toFloat()
                )
                drawClipRect(c, swipeRightData, viewHolder)
            }
            // dX is negative here, so right + dX lies left of the row's right edge, and the strip
            // runs to the list's width.
            dX < 0f -> {
                swipeLeftData.clipRect.set(
                        viewHolder.itemView.right + dX,
                        viewHolder.itemView.top.toFloat(),
                        recyclerView.width.toFloat(),
                        viewHolder.itemView.bottom.toFloat()
                )
                drawClipRect(c, swipeLeftData, viewHolder)
            }
            else -> {
            }
        }
        // Drawing the background first lets super draw the row shifted by dX on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun drawClipRect(
            c: Canvas,
            data: SwipeData,
            viewHolder: RecyclerView.ViewHolder
    ) {
        val clipRect = data.clipRect
        // restoreToCount in finally removes the clip even if drawing throws, so later draws are
        // not clipped.
        val save = c.save()
        c.clipRect(clipRect)
        try {
            // A color stored in the row's swipe-color tag overrides the direction's default
            // background.
            val color = viewHolder.itemView.getTag(R.id.tag_view_holder_swipe_color) as? Int ?: data.backgroundColor

            // Icon and text are centered as one block; with text 100 and icon 24, the block is 124
            // wide and starts 62 left of the strip's center.
            val txtWidth = data.primaryTextBounds.width() + data.iconDrawable.intrinsicWidth
            val txtLeft = data.clipRect.centerX() - (txtWidth / 2)
            val textX = txtLeft + data.iconDrawable.intrinsicWidth + 15
            // The baseline sits half of textSizeSp below the strip's vertical center.
            val textY = data.clipRect.centerY() + (data.textSizeSp / 2)



            c.drawColor(color)
            c.drawText(data.text, textX.toFloat(), textY.toFloat(), data.textPaint)

            val iconLeft = txtLeft
            val iconRight = iconLeft + data.iconDrawable.intrinsicWidth

            // This centers the icon vertically: a strip 80 high with a 24-high icon puts its top
            // 28 below the strip's top.
            val iconTop = (data.clipRect.top + (data.clipRect.height() - data.iconDrawable.intrinsicHeight) / 2f).toInt()
            val iconBottom = iconTop + data.iconDrawable.intrinsicHeight

            data.iconDrawable.setBounds(iconLeft.toInt(), iconTop, iconRight.toInt(), iconBottom)
            data.iconDrawable.draw(c)
        } finally {
            c.restoreToCount(save)
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Sends the row's position in its bound adapter and the ItemTouchHelper direction, LEFT or
        // RIGHT.
        swipeAction(viewHolder.bindingAdapterPosition, direction)
    }
}
