/*
 * Turns each touch gesture on a RecyclerView driven by ObtaniaViewerLayoutManager into click,
 * long-press, drag and press-finish callbacks on the holder of the layout manager's top view.
 * onInterceptTouchEvent always returns true, so RecyclerView sends the rest of each gesture to
 * onTouchEvent. On the intercepted event it captures the view and resets per-gesture state;
 * onTouchEvent then handles moves and the release. The long-press flag is set by a runnable on the
 * main looper, and the touch methods read it.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.itemtouchlistener

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.layoutmanagers.ObtaniaViewerLayoutManager

/**
 * Handles touches on the top view of a ObtaniaViewerLayoutManager. A quick tap becomes a click, a
 * held press a long press, and movement past 50px drags the view.
 */
class ObtaniaViewerItemTouchListener(context: Context)  : RecyclerView.OnItemTouchListener {
    /**
     * This is the top view captured at the start of the gesture and cleared at release, so
     * callbacks go to that card even if the top view changes.
     */
    private var activeItemView: View? = null
    private var lastRecyclerView: RecyclerView? = null
    private var longPressDetected = false
    private var scrollDetected = false

    private var isLongPressEnable = false

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs 200 ms after the start of the gesture unless a drag cancels it first. Setting
     * longPressDetected stops later moves from starting a drag and stops the release from
     * clicking.
     */
    private val longPressCallback = Runnable {
        if (!scrollDetected && isLongPressEnable) {
            longPressDetected = true
            onLongPress()
        }
    }
    private val initialDown = PointF(0f, 0f)

    private var downPressStarted: Long = 0

    private fun clearReference() {
        lastRecyclerView = null
        activeItemView = null
    }

    /**
     * Returns null unless both references are set and the holder implements ItemListener, so the
     * callbacks are then skipped.
     */
    private fun getActiveObtaniaViewerItemInterface(): Companion.ItemListener? {
        val itemView = activeItemView
        val recyclerView = lastRecyclerView
        val viewHolder = if (itemView != null && recyclerView != null) {
            recyclerView.getChildViewHolder(itemView)
        } else {
            null
        }
        return viewHolder as? Companion.ItemListener
    }

    private fun getLayoutManager(): ObtaniaViewerLayoutManager? {
        val recyclerView = lastRecyclerView
        val layoutManager = recyclerView?.layoutManager
        return layoutManager as? ObtaniaViewerLayoutManager
    }

    private fun onClick() {
        getActiveObtaniaViewerItemInterface()?.onClick()
    }

    private fun onLongPress() {
        getActiveObtaniaViewerItemInterface()?.onLongPress()
    }

    /**
     * While the layout manager animates, offsets are ignored. Otherwise the card follows the
     * finger: a down at (100,100) and a move to (160,110) set translationX 60 and translationY 10.
     */
    private fun onScroll(initialDown: PointF, currentDrag: PointF, offsetX: Float, offsetY: Float) {
        when {
            getLayoutManager()?.isAnimating == true -> {
                return
            }
            activeItemView != null -> {
                activeItemView!!.translationX = offsetX
                activeItemView!!.translationY = offsetY

                return
            }
                               else -> {
                return
            }
        }
    }

    private fun saveReference(recyclerView: RecyclerView, x: Float, y: Float) {
        lastRecyclerView = recyclerView
        activeItemView = getLayoutManager()?.topView
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        saveReference(
                recyclerView = rv,
                x = e.x,
                y = e.y
                     )
        // The PointF set operator stores x and y.
        initialDown[e.x] = e.y
        scrollDetected = false
        longPressDetected = false

        isLongPressEnable = getActiveObtaniaViewerItemInterface()?.isLongPressEnable() ?: false

        downPressStarted = System.currentTimeMillis()

        // When the holder does not allow long press, nothing is posted, so a held press with no
        // drag ends without any callback.
        if (isLongPressEnable){
            handler.postDelayed(
                    longPressCallback,
                    LONG_PRESS_DELAY.toLong()
                               )
        }

        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.action) {
            // A drag starts once either axis moves 50px and then lasts for the rest of the
            // gesture; a long press that has already fired blocks it.
            MotionEvent.ACTION_MOVE -> {
                val currentDrag = PointF(e.x, e.y)
                val offsetX = currentDrag.x - initialDown.x
                val offsetY = currentDrag.y - initialDown.y
                if (!scrollDetected && !longPressDetected) {
                    if (Math.abs(offsetX) >= SCROLL_ACCEPTANCE_RANGE || Math.abs(offsetY) >= SCROLL_ACCEPTANCE_RANGE) {
                        scrollDetected = true
                        longPressDetected = false
                        handler.removeCallbacks(longPressCallback)
                    }
                }
                if (scrollDetected) {
                    onScroll(
                            initialDown = initialDown,
                            currentDrag = currentDrag,
                            offsetX = offsetX,
                            offsetY = offsetY
                            )
                }
            }
            // If the layout manager is already animating, the release only finishes the press and
            // skips both the click and discardOrResetTopCard.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                val layoutManager = getLayoutManager()
                if (layoutManager?.isAnimating == true) { // finger just swiped
                    handler.removeCallbacks(longPressCallback)
                    getActiveObtaniaViewerItemInterface()?.onPressFinish()
                    clearReference()
                    return
                }

                val timeRegistered = System.currentTimeMillis() - downPressStarted
                val isNoLongPressNorScrollsDetected = !longPressDetected && !scrollDetected

                // A release at 150 ms with no drag clicks. At 250 ms there is no click, whether or
                // not the long press fired.
                if (isNoLongPressNorScrollsDetected && timeRegistered < LONG_PRESS_DELAY) { // Not animating, no scrolls detected
                    onClick() // Click
                }

                // Cancelling the pending long press, finishing the press and resetting the card
                // happen on every non-animating release, after any click.
                handler.removeCallbacks(longPressCallback)
                getActiveObtaniaViewerItemInterface()?.onPressFinish()
                getLayoutManager()?.discardOrResetTopCard()
                clearReference()
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    companion object {
        private const val SCROLL_ACCEPTANCE_RANGE = 50f
        private const val LONG_PRESS_DELAY = 200

        interface ItemListener {
            fun onClick()
            fun onLongPress()
            fun onPressFinish()
            fun isLongPressEnable(): Boolean
        }
    }
}
