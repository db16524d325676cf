/*
 * Turns a raw MotionEvent stream into one- and two-finger gestures (long press, single tap, scroll
 * with fling, pinch scale and two-finger rotation) and reports them to the listener given at
 * construction. Every event goes through onTouchEvent, which recomputes the pointers' focus, span
 * and rotation. It compares these with the previous event's values and with a baseline that is
 * reset as fingers go down or lift. Scroll, scale and rotate each begin only once their drift from
 * the baseline crosses a threshold, then report on every move until ended. Copies of the last two
 * events feed the fling velocity and the tap check.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_DOWN
import android.view.MotionEvent.ACTION_POINTER_UP
import android.view.MotionEvent.ACTION_UP
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class CommonOneOrTwoFingerGestureDetector(private val commonOneOrTwoFingerGestureListener: CommonOneOrTwoFingerGestureListener) {
    interface CommonOneOrTwoFingerGestureListener {
        fun onDown(e: MotionEvent): Boolean
        fun onLongPress(e: MotionEvent)
        fun onSingleTapConfirmed(e: MotionEvent): Boolean
        fun onRotateBegin(focus: PointF, deltaRotation: Double): Boolean
        fun onRotate(focus: PointF, deltaRotation: Double): Boolean
        fun onRotateEnd(focus: PointF)
        fun onScaleBegin(focus: PointF, factor: Float): Boolean
        fun onScale(focus: PointF, factor: Float): Boolean
        fun onScaleEnd(focus: PointF)
        fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
        fun onScrollEnd(e2: MotionEvent)
        fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean
    }

    /**
     * Focus is the mean pointer position, span the sum of each pointer's distance from it, and
     * rotation the angle in radians from pointer 0 to pointer 1.
     */
    inner class FocusSpanAndRotation(val focus: PointF, val span: Double, val rotation: Double)

    // Gesture Detection stuff
    private var isScrolling = false
    private var isRotating = false
    private var isScaling = false

    /**
     * Copy of the previous event; cleared on first down, last lift and cancel so a new gesture
     * never compares against an old one.
     */
    private var oldMotionEvent: MotionEvent? = null
    private var olderMotionEvent: MotionEvent? = null

    /**
     * Set on the first down and zeroed when another finger joins, so a touch that had an extra
     * finger never passes the tap time check.
     */
    private var singleTapDownTimestamp = 0L
    private val handler = Handler()
    /**
     * Posted 750 ms after the first finger lands and removed by any later down, lift, cancel or
     * start of scrolling. It vibrates for 20 ms, reports a long press with the latest stored event
     * and sets isScrolling, so later moves scroll without the threshold and the lift is treated as
     * a scroll end, not a tap.
     */
    private val longPressRunnable = Runnable {
        oldMotionEvent?.let {
            val activity = ApplicationActivityHolder.getMostRecentlyResumedActivity()
            val vibrator: Vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
                }
                else -> vibrator.vibrate(20)
            }
            commonOneOrTwoFingerGestureListener.onLongPress(it)
            isScrolling = true
        }
    }

    private var initialFocusSpanAndRotation = FocusSpanAndRotation(PointF(), 0.0, 0.0)
    private var currentFocusSpanAndRotation = FocusSpanAndRotation(PointF(), 0.0, 0.0)

    /**
     * Example: pointers at (0,0) and (100,0) give focus (50,0), span 50 + 50 = 100 and rotation
     * atan2(0, 100) = 0; moving the second to (0,100) gives focus (0,50), span 100 and rotation
     * π/2.
     */
    private fun getFocusSpanAndRotation(event: MotionEvent): FocusSpanAndRotation {
        val pointerCount = event.pointerCount

        var sumX = 0.0f
        var sumY = 0.0f

        var x0 = Double.NaN
        var y0 = Double.NaN
        var x1 = Double.NaN
        var y1 = Double.NaN

        for (i in 0 until pointerCount) {
            val x = event.getX(i)
            val y = event.getY(i)

            when (i) {
                0 -> {
                    x0 = x.toDouble()
                    y0 = y.toDouble()
                }
                1 -> {
                    x1 = x.toDouble()
                    y1 = y.toDouble()
                }
            }

            sumX += x
            sumY += y
        }

        val focusX = sumX / event.pointerCount
        val focusY = sumY / event.pointerCount

        var span = 0.0
        for (i in 0 until pointerCount) {
            val x = (event.getX(i) - focusX).toDouble()
            val y = (event.getY(i) - focusY).toDouble()

            span += sqrt(x * x + y * y)
        }

        // With one pointer, x1 and y1 stay NaN, so rotation comes out NaN.
        val rotation = when(y1) {
            Double.NaN -> Double.NaN
            else -> atan2(y1 - y0, x1 - x0)
        }

        return FocusSpanAndRotation(PointF(focusX, focusY), span, rotation)
    }

    val focus: PointF
        get() = currentFocusSpanAndRotation.focus

    /**
     * lastFocusSpanAndRotation holds the previous event's values, used for per-move scroll deltas
     * and the focus given to end callbacks. Every path returns true.
     */
    fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val lastFocusSpanAndRotation = currentFocusSpanAndRotation

        currentFocusSpanAndRotation = getFocusSpanAndRotation(motionEvent)
        when(motionEvent.actionMasked) {
            ACTION_DOWN, ACTION_POINTER_DOWN -> {
                // Any new finger cancels a pending long press; only the first finger posts a new
                // one.
                handler.removeCallbacks(longPressRunnable)
                if (motionEvent.actionMasked == ACTION_DOWN) {
                    oldMotionEvent = null
                    olderMotionEvent = null

                    handler.postDelayed(longPressRunnable, 750) // 0.75 sec for a normal long press
                    singleTapDownTimestamp = System.currentTimeMillis()
                } else {
                    singleTapDownTimestamp = 0L
                }

                // Each added finger resets the baseline, so scale and rotation are measured from
                // when the latest finger landed.
                initialFocusSpanAndRotation = currentFocusSpanAndRotation

                commonOneOrTwoFingerGestureListener.onDown(motionEvent)
                // A third finger stops scrolling and ends any scale or rotate, so each must cross
                // its threshold again.
                if (motionEvent.pointerCount == 3) {
                    isScrolling = false
                    endTwoFingerGestures(lastFocusSpanAndRotation)
                }
            }
            ACTION_MOVE -> {
                val oldEvent = oldMotionEvent

                // After a finger lifts, the baseline is taken from the first move with the remaining
                // fingers.
                if (oldEvent != null && oldEvent.pointerCount != motionEvent.pointerCount) {
                    initialFocusSpanAndRotation = currentFocusSpanAndRotation
                }

                // Only events with equal pointer counts are compared; the first move after a count
                // change just sets the baseline.
                if (oldEvent != null && oldEvent.pointerCount == motionEvent.pointerCount) {
                    // Current minus previous, so moving right or down gives positive values.
                    val deltaFocusX = currentFocusSpanAndRotation.focus.x - lastFocusSpanAndRotation.focus.x
                    val deltaFocusY = currentFocusSpanAndRotation.focus.y - lastFocusSpanAndRotation.focus.y

                    if (isScrolling) {
                        commonOneOrTwoFingerGestureListener.onScroll(motionEvent, oldEvent, deltaFocusX, deltaFocusY)
                    } else {
                        val deltaCurrentFromStartFocusX = currentFocusSpanAndRotation.focus.x - initialFocusSpanAndRotation.focus.x
                        val deltaCurrentFromStartFocusY = currentFocusSpanAndRotation.focus.y - initialFocusSpanAndRotation.focus.y

                        // Scrolling starts once the focus moves 5 dp from the baseline on either
                        // axis. The first onScroll carries that whole offset, so no movement is
                        // lost, and later calls carry per-move deltas.
                        if (abs(deltaCurrentFromStartFocusX) >= scrollThreshold || abs(deltaCurrentFromStartFocusY) >= scrollThreshold) {
                            isScrolling = true

                            commonOneOrTwoFingerGestureListener.onScroll(motionEvent, oldEvent, deltaCurrentFromStartFocusX, deltaCurrentFromStartFocusY)
                            handler.removeCallbacks(longPressRunnable)
                        }
                    }

                    // The scale factor is cumulative from the baseline: a 100 px baseline span now
                    // at 150 px gives 1.5. Scaling begins once span differs by 10 dp.
                    if (motionEvent.pointerCount > 1) {
                        if (isScaling) {
                            commonOneOrTwoFingerGestureListener.onScale(
                                currentFocusSpanAndRotation.focus,
                                (currentFocusSpanAndRotation.span / initialFocusSpanAndRotation.span).toFloat()
                            )
                        } else {
                            if (abs(currentFocusSpanAndRotation.span - initialFocusSpanAndRotation.span) >= spanThreshold) {
                                isScaling = true

                                commonOneOrTwoFingerGestureListener.onScaleBegin(
                                    currentFocusSpanAndRotation.focus,
                                    (currentFocusSpanAndRotation.span / initialFocusSpanAndRotation.span).toFloat()
                                )
                            }
                        }

                        // Rotation needs exactly two fingers and begins once the angle drifts 0.2
                        // rad from the baseline; the delta reported is cumulative, in radians.
                        if (motionEvent.pointerCount == 2) {
                            if (isRotating) {
                                commonOneOrTwoFingerGestureListener.onRotate(
                                    currentFocusSpanAndRotation.focus,
                                    currentFocusSpanAndRotation.rotation - initialFocusSpanAndRotation.rotation
                                )
                            } else {
                                if (abs(currentFocusSpanAndRotation.rotation - initialFocusSpanAndRotation.rotation) >= 0.2) {
                                    isRotating = true

                                    commonOneOrTwoFingerGestureListener.onRotateBegin(
                                        currentFocusSpanAndRotation.focus,
                                        currentFocusSpanAndRotation.rotation - initialFocusSpanAndRotation.rotation
                                    )
                                }
                            }
                        }
                    }
                }
            }
            ACTION_UP, ACTION_POINTER_UP -> {
                initialFocusSpanAndRotation = currentFocusSpanAndRotation
                handler.removeCallbacks(longPressRunnable)

                // pointerCount still includes the lifting finger: 3 leaves two down and gestures
                // go on, 2 leaves one and ends scale and rotate, 1 is the final lift.
                when(motionEvent.pointerCount) {
                    3 -> {} // do nothing
                    2 -> endTwoFingerGestures(lastFocusSpanAndRotation)
                    1 -> {
                        if (isScrolling) {
                            // Velocity in px per second from the event two steps back to the lift,
                            // at the lifting pointer's index: 30 px over 50 ms gives 30 / 0.05 =
                            // 600.
                            val oldEvent = olderMotionEvent
                            if (oldEvent != null && motionEvent.actionIndex < oldEvent.pointerCount) {
                                commonOneOrTwoFingerGestureListener.onFling(
                                    motionEvent, oldEvent,
                                    (motionEvent.x - oldEvent.getX(motionEvent.actionIndex)) / ((motionEvent.eventTime - oldEvent.eventTime) / 1000.0f),
                                    (motionEvent.y - oldEvent.getY(motionEvent.actionIndex)) / ((motionEvent.eventTime - oldEvent.eventTime) / 1000.0f)
                                )
                            }

                            commonOneOrTwoFingerGestureListener.onScrollEnd(motionEvent)
                        } else if (System.currentTimeMillis() - singleTapDownTimestamp < 750L && oldMotionEvent != null) {
                            commonOneOrTwoFingerGestureListener.onSingleTapConfirmed(motionEvent)
                        }

                        // Returning here skips storing the lift event, leaving both history slots
                        // empty for the next gesture.
                        isScrolling = false

                        oldMotionEvent = null
                        olderMotionEvent = null
                        return true
                    }
                }
            }
            ACTION_CANCEL -> {
                handler.removeCallbacks(longPressRunnable)

                endTwoFingerGestures(lastFocusSpanAndRotation)

                oldMotionEvent = null
                olderMotionEvent = null
                return true
            }
            else -> {}
        }

        olderMotionEvent = oldMotionEvent

        // The platform recycles the event it passes in, so a copy is kept after the previous copy
        // moves to olderMotionEvent.
        oldMotionEvent = MotionEvent.obtain(motionEvent)

        return true
    }

    /**
     * Ends use the previous event's focus, since the current event already reflects the added or
     * lifted finger; each end fires only for a gesture that began.
     */
    private fun endTwoFingerGestures(lastFocusSpanAndRotation: FocusSpanAndRotation) {
        if (isScaling) {
            isScaling = false
            commonOneOrTwoFingerGestureListener.onScaleEnd(lastFocusSpanAndRotation.focus)
        }
        if (isRotating) {
            isRotating = false
            commonOneOrTwoFingerGestureListener.onRotateEnd(lastFocusSpanAndRotation.focus)
        }
    }

    companion object {
        /**
         * Both thresholds are converted from dp once, when the companion object is first used.
         */
        private val scrollThreshold = ObtaniaViewUtils.convertDpToPx(5.0f)
        private val spanThreshold = ObtaniaViewUtils.convertDpToPx(10.0f)
    }
}
