/*
 * Runs a lifecycle-bound coroutine that, while the owner is resumed, wakes once a second and gives
 * each visible RecyclerView child whose view holder is a CountDownListener the current time and
 * the time left until its targetTime. `launchWhenResumed` suspends the loop while the owner is not
 * resumed and cancels it when the lifecycle is destroyed; the finally block logs that end.
 */
package com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer

import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ObtaniaCountDownTimer(lifecycleCoroutineScope: LifecycleCoroutineScope, recyclerView: RecyclerView) {

    //region Companion
    companion object {
        private const val TAG = "ObtaniaCountDownTimer"
        private const val TICK_RATE_IN_MILLIS = 1000L
    }
    //endregion

    init {
        // Both the scope and the RecyclerView are used only here, so the timer runs from
        // construction with no start call.
        lifecycleCoroutineScope.launchWhenResumed {
            Log.d(TAG, "Timer has started")
            try {
                while (isActive) {
                    // The delay comes before the first pass, so the first tick arrives about one
                    // second after the timer starts.
                    delay(TICK_RATE_IN_MILLIS)
                    for (index in 0 until recyclerView.childCount) {
                        val view = recyclerView.getChildAt(index)
                        val viewHolder = recyclerView.getChildViewHolder(view)
                        if (viewHolder is CountDownListener) {
                            val startTime = System.currentTimeMillis()
                            val endTime = viewHolder.targetTime
                            // For example, targetTime 10_000 at now 7_500 gives 2_500; once the
                            // target has passed, the negative value is passed on unchanged.
                            val deltaTime = endTime - startTime
                            viewHolder.onTimeTick(startTime, deltaTime)
                        }
                    }
                }
            }
            finally {
                Log.d(TAG, "Timer has been cancelled")
            }
        }
    }
}
