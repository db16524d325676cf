/*
 * Drives countdown ticks on the main thread once a second for at most one view and one direct
 * listener at a time. A self-reposting runnable calls onTick, which pushes the current time and
 * time remaining to a RecyclerView's adapter or visible holders, to an ObtaniaTextView's listener,
 * and to the direct listener. Attaching replaces the previous target of that kind and starts the
 * timer. Detaching stops it only when the other target is gone.
 */
package com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class ObtaniaCountDownTimerManager {

    /**
     * `compareAndSet` in startTimer keeps a single runnable chain posted no matter how many attach
     * calls arrive; stopTimer resets it so a later attach can post again.
     */
    private val isRunning = AtomicBoolean(false)
    /**
     * Held weakly so the manager does not keep the view or listener alive; once one is collected,
     * onTick simply skips it.
     */
    private var viewWeakReference: WeakReference<View>? = null
    private var directListenerWeakReference: WeakReference<CountDownListener>? = null

    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    private val runnable : Runnable = object : Runnable {
        override fun run() {
            onTick()
            // Reposting after the tick spaces ticks about 1000 ms apart plus the time the tick
            // itself takes.
            mainHandler.postDelayed(this, 1000)
        }
    }

    private fun onTick() {
        // A RecyclerView whose adapter is a listener gets one tick for the whole list, and its
        // holders are not visited. Otherwise each visible holder that is a listener gets its own
        // tick.
        viewWeakReference?.get()?.let { view ->
            if (view is RecyclerView) {
                val adapter = view.adapter
                if (adapter is CountDownListener) {
                    postTick(adapter)
                } else {
                    for (index in 0 until view.childCount) {
                        val child = view.getChildAt(index)
                        val holder = view.getChildViewHolder(child)
                        if (holder is CountDownListener) {
                            postTick(holder)
                        }
                    }
                }
            } else if (view is ObtaniaTextView) {
                if (view.hasCountDownListener) {
                    view.countDownListener?.let {
                        postTick(it)
                    }
                }
            }
        }
        // The direct listener is ticked on the same pass as the view, independently of it.
        directListenerWeakReference?.get()?.let {
            postTick(it)
        }
    }

    private fun postTick(listener: CountDownListener) {
        val startTime = System.currentTimeMillis()
        val endTime = listener.targetTime
        // For example, targetTime 60_000 at now 45_000 gives 15_000; past the target the value
        // turns negative.
        val deltaTime = endTime - startTime
        listener.onTimeTick(startTime, deltaTime)
    }

    private fun startTimer() {
        if (this.isRunning.compareAndSet(false,true)) {
            mainHandler.post(runnable)
        }
    }

    private fun stopTimer() {
        // Removing the pending runnable before clearing the flag ensures the next startTimer posts
        // a fresh chain instead of a second one.
        mainHandler.removeCallbacks(runnable)
        this.isRunning.set(false)
    }

    fun attachToListener(listener: CountDownListener) {
        // Detaching first may stop the timer when no view is live; startTimer below restarts it.
        detachListener()
        this.directListenerWeakReference = WeakReference(listener)
        startTimer()
    }

    fun attachToView(view: View) {
        // This may stop the timer if no direct listener is live; startTimer below restarts it.
        detachFromView()
        this.viewWeakReference = WeakReference(view)
        startTimer()
    }

    fun detachFromView() {
        viewWeakReference = null
        // A collected listener counts as gone, so the timer stops; a live one keeps the timer
        // running for it alone.
        if (directListenerWeakReference?.get() == null) {
            stopTimer()
        }
    }

    fun detachListener() {
        directListenerWeakReference = null
        if (viewWeakReference?.get() == null) {
            stopTimer()
        }
    }
}
