/*
 * Lets the user reorder channel rows by vertical drag, with swiping turned off, and has the
 * adapter (when it implements ChannelManagerItemListener) decide which rows may move. While a drag
 * is under way, onMove forwards each single-step swap to onItemMove and onMoved records the latest
 * position. clearView reports the whole move once, through onItemMoved. Pull-to-refresh on the
 * hosting ObtaniaBaseRefreshActivity is switched off when a row is picked up and back on when it
 * is released.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class ChannelManagerItemCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    /**
     * Height the dragged row is lifted to while the finger is on it; it is converted from dp, so
     * it scales with screen density.
     */
    private val activeDragElevation = ObtaniaViewUtils.convertDpToPx(8f)
    /**
     * -1 means no drag start is recorded, and clearView then reports nothing.
     */
    private var  startMovingItemPosition = -1
    private var endMovingItemPosition = -1

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        (recyclerView.adapter as? ChannelManagerItemListener)?.run {
            // Returning 0 stops a locked row from ever being picked up.
            if (!canItemMove(viewHolder.adapterPosition)) {
                return 0//Make the Item not move
            }
        }
        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        (recyclerView.adapter as? ChannelManagerItemListener)?.run {
            // Both rows must be movable, so a dragged row cannot pass over a locked row.
            if (canItemMove(viewHolder.adapterPosition) && canItemMove(target.adapterPosition)) {
                onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }
            return false
        }

        return false
    }

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        // Only reached when onMove returned true, so this always holds the last accepted position.
        endMovingItemPosition = toPos
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }


    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        when (actionState) {

            ItemTouchHelper.ACTION_STATE_DRAG -> {
                viewHolder.itemView.translationX = dX
                viewHolder.itemView.translationY = dY

                // The lift is removed as soon as the finger lets go, even while the row settles
                // back into place.
                ViewCompat.setElevation(viewHolder.itemView, if (isCurrentlyActive) activeDragElevation else 0F)
            }
            else -> {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                return
            }
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        viewHolder?.itemView?.context?.let {
            if(it is ObtaniaBaseRefreshActivity)
                it.setRefreshEnable(false)
        }

        // Start and end are both set here, so a row dropped where it began counts as unmoved.
        if(actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            viewHolder?.let {
                startMovingItemPosition = it.adapterPosition
                endMovingItemPosition = it.adapterPosition
            }
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        recyclerView.context?.let {
            if(it is ObtaniaBaseRefreshActivity)
                it.setRefreshEnable(true)
        }

        ViewCompat.setElevation(viewHolder.itemView, 0f)

        // For example, dragging from 2 to 5 calls onItemMove(2,3), (3,4) and (4,5), then
        // onItemMoved(2,5) once here.
        if(startMovingItemPosition != -1 && endMovingItemPosition != startMovingItemPosition) {
            val adapter = recyclerView.adapter ?: return

            (adapter as? ChannelManagerItemListener)?.onItemMoved(startMovingItemPosition, endMovingItemPosition)

            startMovingItemPosition = -1
            endMovingItemPosition = -1
        }
        super.clearView(recyclerView, viewHolder)
    }
}
