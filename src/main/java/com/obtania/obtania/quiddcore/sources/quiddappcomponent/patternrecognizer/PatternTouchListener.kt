/*
 * Reads presses on a view as pattern steps and reports them to a PatternRecognizerComponent. A
 * down stops the pending check and schedules a long press for 500 ms later. An up or cancel before
 * then removes that long press and adds "-" if the press lasted over 250 ms, otherwise ".". If the
 * long press fires first, it adds "_" and the following up adds nothing. Only users with admin
 * privileges produce any steps.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent.patternrecognizer

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.DebugMenuDialog
import com.obtania.obtania.quiddcore.sources.utils.SimpleTouchListener
import java.lang.ref.WeakReference

class PatternTouchListener(view: View, patternRecognizerComponent: PatternRecognizerComponent): SimpleTouchListener(view.context)
{
    // region vars
    private val minimumDashDuration = 250L
    /**
     * A press held this long becomes a long press instead of a dot or dash.
     */
    private val longPressDuration = 500L
    private var actionDownTimestamp = 0L
    /**
     * True from a down until its up; the long press clears it so that up records no second step.
     */
    private var isDetectingTaps = false
    /**
     * Held weakly, so once the component is collected, get() returns null and steps are dropped.
     */
    private val patternRecognizerComponentWeakReference: WeakReference<PatternRecognizerComponent> = WeakReference(patternRecognizerComponent)
    private val internalHandler: Handler = Handler()
    private val longPressRunnable = Runnable {
        ObtaniaLog.debugOnly("LongPress")
        isDetectingTaps = false
        patternRecognizerComponentWeakReference.get()?.longPress()
    }
    // endregion

    override fun onTouch(view: View, motionEvent: MotionEvent?): Boolean
    {
        // For other users every event returns false and nothing is recorded.
        if (!DebugMenuDialog.localUserHasAdminPrivileges())
            return false

        // A null event also returns false.
        when(motionEvent?.action ?: return false)
        {
            MotionEvent.ACTION_DOWN ->
            {
                patternRecognizerComponentWeakReference.get()?.cancelPatternCheck()

                isDetectingTaps = true
                val previousTimestamp = actionDownTimestamp
                actionDownTimestamp = System.currentTimeMillis()

                ObtaniaLog.debugOnly("Down after ${actionDownTimestamp - previousTimestamp}")
                view.alpha = 0.9f
                // The fade runs for the dash threshold, so the view is fully opaque again once a
                // press counts as a dash.
                view.animate().alpha(1f).setDuration(minimumDashDuration).start()

                internalHandler.postDelayed(longPressRunnable, longPressDuration)

                // True only for an AppBarLayout, which consumes the down there; for other views,
                // false lets the view's own touch handling run.
                return view is AppBarLayout
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL ->
            {
                internalHandler.removeCallbacks(longPressRunnable)
                if (!isDetectingTaps)
                    return false

                isDetectingTaps = false

                val timePassed = System.currentTimeMillis() - actionDownTimestamp
                // Example: a press of 300 ms gives "-", one of 250 ms or less gives "."; this also
                // posts the 500 ms check.
                patternRecognizerComponentWeakReference.get()?.updateActivePattern(if (timePassed > minimumDashDuration) "-" else ".")
                ObtaniaLog.debugOnly("Up after $timePassed")
            }
        }

        return false
    }
}
