/*
 * Lets checklist rows be swiped left or right and paints a colored band with an icon and text
 * behind the moving row. The directions a row allows come from a SwipeFlags tag on its item view,
 * not from the constructor flags, and each side's SwipeData gets its resources in init before any
 * drawing. A finished swipe goes to swipeAction with the row position, the direction and the
 * folder, while dragging is off.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class ChecklistItemTouchHelperCallback(
    context: Context,
    private val folder: ChecklistFolder,
    private val swipeAction: (key: Int, swipeDirection: Int, folder: ChecklistFolder) -> Unit): ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
{

    init {
        folder.swipeDataLeft?.initResources(context)
        folder.swipeDataRight?.initResources(context)
    }

    /**
     * Centers icon and text as a group inside clipRect: a 0..300 rect with a 48 px icon and 100 px
     * text gives width 148, icon start 150-74=76 and text x 76+48+15=139. restoreToCount in
     * finally keeps the clip from reaching later drawing.
     */
    private fun drawClipRect(c: Canvas, data: SwipeData) {
        val clipRect = data.clipRect
        val save = c.save()
        c.clipRect(clipRect)
        try {
            val iconWidth = data.iconDrawable.intrinsicWidth + data.primaryTextBounds.width()
            val iconMarginStart = (clipRect.centerX() - (iconWidth) / 2)
            val textX = (iconMarginStart
                    + data.iconDrawable.intrinsicWidth // icon width
                    + 15)
            c.drawColor(data.backgroundColor)
            // The baseline sits half the text size below the rect's vertical center.
            c.drawText(data.text,
                textX.toFloat(), (clipRect.centerY() + data.textSizeSp / 2f), data.textPaint)
            // Draw icon
            val right = iconMarginStart + data.iconDrawable.intrinsicWidth
            val top: Int = (clipRect.top + (clipRect.height() - data.iconDrawable.intrinsicHeight) / 2f).toInt()
            val bottom = top + data.iconDrawable.intrinsicHeight
            data.iconDrawable.setBounds(iconMarginStart.toInt(), top, right.toInt(), bottom)
            data.iconDrawable.draw(c)
        } finally {
            c.restoreToCount(save)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val swipeFlags = viewHolder.itemView.getTag(R.id.tag_swipe_flags) as SwipeFlags?
        val swipeFlagLeft = swipeFlags?.swipeFlagLeft ?: SwipeFlag.Disabled
        val swipeFlagRight = swipeFlags?.swipeFlagRight ?: SwipeFlag.Disabled
        // A row without the tag gets Disabled on both sides, so its flags stay 0 and it cannot be
        // swiped.
        var movementFlags = 0
        if (swipeFlagLeft != SwipeFlag.Disabled) {
            movementFlags = movementFlags or (ItemTouchHelper.LEFT)
        }
        if (swipeFlagRight != SwipeFlag.Disabled) {
            movementFlags = movementFlags or (ItemTouchHelper.RIGHT)
        }
        return makeMovementFlags(0, movementFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDirection: Int) {
        // Hand the swipe over to the owner
        swipeAction.invoke(viewHolder.bindingAdapterPosition, swipeDirection, folder)

    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (dX > 0) {
            // Swipe right
            val swipeData = folder.swipeDataRight
            swipeData?.let {
                // Clip rectangle size
                val clipRect = it.clipRect
                // Indexed assignment calls RectF.set(left, top, right, bottom), so a right swipe
                // paints from x 0 to dX.
                clipRect[0f, viewHolder.itemView.top.toFloat(), dX] = viewHolder.itemView.bottom.toFloat()
                drawClipRect(c, it)
            }
        } else if (dX < 0) {
            // Swipe left
            val swipeData = folder.swipeDataLeft
            swipeData?.let {
                // Clip rectangle size
                val clipRect = it.clipRect
                // For a left swipe with list width 1080, row right 1080 and dX -200, the rect
                // spans 880 to 1080.
                clipRect[dX + viewHolder.itemView.right, viewHolder.itemView.top.toFloat(), recyclerView.width.toFloat()] = viewHolder.itemView.bottom.toFloat()
                drawClipRect(c, it)
            }
        }
        // super moves the row by dX after the band is painted; at dX 0 no band is drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
