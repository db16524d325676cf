/*
 * Turns touches on the shelfie editor view into tap, long-press and scroll gestures, and maps each
 * one to an action on that view. onTouch creates the gesture detector on first use and remembers
 * the view weakly. It also allocates an offscreen alpha bitmap the size of the view, then passes
 * each event to the detector, which calls back into the gesture methods. onDown clears isScrolling
 * and foundItem, and once either is set the other callbacks return early, so a gesture triggers at
 * most one action. Taps and long presses check shelves, then accessories, then obtania, while a
 * scroll only starts an accessory drag.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.view.GestureDetectorCompat
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog
import java.lang.ref.WeakReference
import kotlin.math.sqrt

/**
 * Routes touches on a shelfie editor view through a gesture detector and hit-tests its shelf,
 * accessory and obtania child groups.
 */
class ShelfieTouchListener(private var isEditMode: Boolean = false):
    GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    companion object {
        /**
         * Half the side of the square hit box around a touch point: a touch at (100, 50) tests the
         * box from (80, 30) to (120, 70).
         */
        private const val DUMMY_CANVAS_FOCUS_BOX_PADDING = 20f
        /**
         * Alpha above which an offscreen pixel counts as drawn.
         */
        private const val DUMMY_CANVAS_BOX_DRAWING_ALPHA = 30
    }

    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * Set only when a scroll has started an accessory drag.
     */
    private var isScrolling: Boolean = false
    /**
     * Set once any gesture has hit an item, and it blocks the later callbacks of that gesture.
     */
    private var foundItem: Boolean = false
    /**
     * Weak references keep the listener from holding the view alive.
     */
    private var attachedViewWeakReference: WeakReference<View>? = null
    /**
     * Set only when the touched view is a ShelfieCreatorView. Every hit test and action goes
     * through it and does nothing while it is null.
     */
    private var shelfieCreatorViewWeakReference: WeakReference<ShelfieCreatorView>? = null

    /**
     * The offscreen ALPHA_8 bitmap, its canvas and a one-row pixel buffer are created together on
     * the first touch.
     */
    private var dummyBitmap: Bitmap? = null
    private var dummyCanvas: Canvas? = null
    private var dummyBuffer: IntArray? = null

    /**
     * Reused for every child so hit testing allocates nothing.
     */
    private val dummyFocusBox: RectF = RectF()
    private val dummyDrawingBox: Rect = Rect()
    private val dummyIntersectBox: RectF = RectF()
    private val dummyBox: RectF = RectF()

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Refreshed on every event.
        attachedViewWeakReference = WeakReference(v)
        if(gestureDetector == null) {
            // Created here because the detector needs the view's context.
            gestureDetector = GestureDetectorCompat(v.context, this)
        }
        if(shelfieCreatorViewWeakReference?.get() == null &&
            v is ShelfieCreatorView) {
            shelfieCreatorViewWeakReference = WeakReference(v)
        }
        if(dummyBitmap == null) {
            // The dummy bitmap should match the view size for selection reasons
            dummyBitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ALPHA_8)
            dummyCanvas = Canvas(dummyBitmap!!)
            // Holds exactly one bitmap row for hasColorPixel.
            dummyBuffer = IntArray(v.measuredWidth)
        }
        // True only when the detector reports the event as consumed.
        return gestureDetector?.onTouchEvent(event) == true
    }

    override fun onDown(e: MotionEvent?): Boolean {
        isScrolling = false
        foundItem = false
        // Returning true makes the detector report the down event as handled, so the view keeps
        // receiving the rest of the gesture.
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if(isScrolling || foundItem) return false

        // A second pointer id of -1 makes getFocusPoint return the position of the pointer that
        // triggered the event.
        val focusPoint = e.getFocusPoint(e.getPointerId(e.actionIndex), -1)
        foundItem = handleClickListener(focusPoint.x, focusPoint.y)
        return foundItem
    }

    override fun onLongPress(e: MotionEvent) {
        if(isScrolling || foundItem) return

        val focusPoint = e.getFocusPoint(e.getPointerId(e.actionIndex), -1)
        // Clear dummy canvas
        dummyCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // isLongPress makes an accessory hit start a drag instead of bringing it to the front.
        foundItem = handleClickListener(focusPoint.x, focusPoint.y, true)
    }

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if(isScrolling || foundItem) return false

        // Uses e1, the down event, so the hit test runs where the finger started and not where it
        // is now.
        val focusPoint = e1.getFocusPoint(e1.getPointerId(e1.actionIndex), -1)
        val x = focusPoint.x
        val y = focusPoint.y
        shelfieCreatorViewWeakReference?.get()?.let { shelfieCreatorView ->
            // End if Shelf found
            val shelfIndex = findShelveIndexAt(x, y)
            // Does not set foundItem, so each later scroll event repeats the check.
            if (shelfIndex >= 0) {
                return false
            }

            // Drag Accessory if found
            val accessoryIndex = findAccessoryIndexAt(x, y)
            if (accessoryIndex >= 0) {
                shelfieCreatorView.startOldAccessoryDrag(accessoryIndex, x.toInt(), y.toInt())
                // After this, tap, long press and further scroll callbacks of this gesture return
                // early.
                isScrolling = true
                foundItem = true
                return true
            }

            ObtaniaLog.log("No item found under Shelfie Touch Event!")
        }
        return false
    }

    /**
     * Returns false when the editor view is gone or nothing lies under (x, y).
     */
    private fun handleClickListener(x: Float, y: Float, isLongPress: Boolean = false): Boolean {
        // Checks in priority order: shelf, then accessory, then obtania. The first hit wins.
        shelfieCreatorViewWeakReference?.get()?.let { shelfieCreatorView ->
            // Check if Shelf is clicked
            val shelfIndex = findShelveIndexAt(x, y)
            if (shelfIndex >= 0) {
                shelfieCreatorView.startObtaniaPicker(shelfIndex)
                return true
            }

            // Check if Accessory is clicked
            val accessoryIndex = findAccessoryIndexAt(x, y)
            if (accessoryIndex >= 0) {
                if (isLongPress) {
                    shelfieCreatorView.startOldAccessoryDrag(accessoryIndex, x.toInt(), y.toInt())
                } else {
                    shelfieCreatorView.bringAccessoryToFront(accessoryIndex)
                }
                return true
            }

            // Check if Obtania is clicked
            val obtaniaIndex = findObtaniaIndexAt(x, y)
            if (obtaniaIndex >= 0) {
                shelfieCreatorView.startObtaniaBottomSheet(obtaniaIndex)
                return true
            }

            ObtaniaLog.log("No item found under Shelfie Touch Event!")
        }

        return false
    }

    /**
     * returnFirst = true => returns the Index of the topmost visible matching child
     * Returns -1 if no child matches
     * */
    private fun findViewIndexFor(viewGroup: ViewGroup, x: Float, y: Float, returnFirst: Boolean, useDistance: Boolean): Int {
        // An empty group gives -1 without any hit test.
        if (viewGroup.childCount <= 0) return -1

        var index2: Int = -1
        var minDistance: Double = 0.0
        // Walks from the last child to the first; in default drawing order the last child is drawn
        // on top, so the topmost match is found first.
        for (i in (viewGroup.childCount - 1) downTo 0) {
            val child = viewGroup.getChildAt(i)
            // Children that are INVISIBLE, GONE or null are skipped.
            if(child?.visibility == View.VISIBLE) {
                val percent = getViewFocusPercentage(child, x, y, useDistance)
                // Any positive score counts as a hit.
                if (percent > 0) {
                    if (returnFirst) return i
                    if (percent < minDistance && percent > 0) {
                        minDistance = percent
                        index2 = i
                    }
                }
            }
        }
        return index2
    }

    private fun findShelveIndexAt(x: Float, y: Float): Int {
        shelfieCreatorViewWeakReference?.get()?.let {
            // Each of the three lookups takes the first, topmost hit and scores it by distance.
            val shelfIndex = findViewIndexFor(it.slotViewGroup as ViewGroup, x, y, true, true)
            return shelfIndex
        }
        return -1
    }

    private fun findAccessoryIndexAt(x: Float, y: Float): Int {
        shelfieCreatorViewWeakReference?.get()?.let {
            val shelfIndex = findViewIndexFor(it.accessoryViewGroup as ViewGroup, x, y, true, true)
            return shelfIndex
        }
        return -1
    }

    private fun findObtaniaIndexAt(x: Float, y: Float): Int {
        shelfieCreatorViewWeakReference?.get()?.let {
            val shelfIndex = findViewIndexFor(it.obtaniaViewGroup as ViewGroup, x, y, true, true)
            return shelfIndex
        }
        return -1
    }

    // Midpoint of both pointers if the second one is present, otherwise the first pointer's position
    private fun MotionEvent.getFocusPoint(pointerId: Int, secondPointerId: Int): PointF {
        val index = findPointerIndex(pointerId)
        val x = getX(index)
        val y = getY(index)
        // For an id of -1 findPointerIndex gives -1, so the midpoint branch is skipped. Pointers
        // at (10, 20) and (30, 40) would give (20, 30).
        val secondIndex = findPointerIndex(secondPointerId)
        if (secondPointerId != -1 && secondIndex >= 0 && secondIndex < pointerCount) {
            val secondX = getX(secondIndex)
            val secondY = getY(secondIndex)
            return PointF((secondX + x) / 2f, (secondY + y) / 2f)
        }
        return PointF(x, y)
    }

    // returns 0 if the focus box doesn't intersect the view
    // returns 1 if a colored pixel is found in the test-bitmap, 0 otherwise, if doesn't use distance
    // returns distance from center of view, if using distance
    private fun getViewFocusPercentage(view: View, x: Float, y: Float, useDistance: Boolean): Double {
        // A 40 by 40 square centred on the touch point.
        dummyFocusBox.set(
            x - DUMMY_CANVAS_FOCUS_BOX_PADDING,
            y - DUMMY_CANVAS_FOCUS_BOX_PADDING,
            x + DUMMY_CANVAS_FOCUS_BOX_PADDING,
            y + DUMMY_CANVAS_FOCUS_BOX_PADDING
        )
        // Clears the boxes left over from the previous child.
        dummyDrawingBox.set(0,0,0,0)
        dummyBox.set(0f,0f,0f,0f)
        dummyIntersectBox.set(0f,0f,0f,0f)

        view.getDrawingRect(dummyDrawingBox)
        dummyBox.set(dummyDrawingBox)
        // Applies the view's transformation matrix to its drawing rectangle before the overlap
        // test.
        view.matrix.mapRect(dummyBox)
        // When the boxes do not overlap, setIntersect returns false and leaves dummyIntersectBox
        // unchanged.
        val intersects = dummyIntersectBox.setIntersect(dummyFocusBox, dummyBox)

        if(intersects) {
            if(!useDistance && dummyBitmap != null && dummyCanvas != null) {
                // Draws only the overlapping part of the view into the offscreen bitmap; save and
                // restore remove the clip again before the next child.
                dummyCanvas?.save()
                dummyCanvas?.clipRect(dummyIntersectBox)
                view.draw(dummyCanvas)
                dummyCanvas?.restore()
                // We could try to calculate the covered percentage here, but for the most use case, this will do
                if(dummyBitmap!!.hasColorPixel(dummyFocusBox))
                    return 1.0
            }
            else if (useDistance || dummyBitmap == null || dummyCanvas == null) {
                // Distance from the center of the view
                val a2 = (x - dummyBox.centerX()).toDouble()
                val b2 = (y - dummyBox.centerY()).toDouble()
                val c2 = sqrt((a2*a2) + (b2*b2))

                return c2
            }
        }

        // Reached when there is no overlap or no drawn pixel.
        return 0.0
    }

    private fun Bitmap.hasColorPixel(focusBox: RectF?): Boolean {
        // Reads the bitmap one row at a time into dummyBuffer and stops at the first pixel with
        // alpha above 30.
        for (y in 0 until this.height) {
            this.getPixels(
                dummyBuffer,
                0,
                this.width,
                0,
                y,
                this.width,
                1
            )
            for (x in 0 until this.width) {
                val color = dummyBuffer!![x]
                // Color detected -> we can return
                if (color != 0 && Color.alpha(color) > DUMMY_CANVAS_BOX_DRAWING_ALPHA) {
                    return true
                }
            }
        }
        return false
    }
}
