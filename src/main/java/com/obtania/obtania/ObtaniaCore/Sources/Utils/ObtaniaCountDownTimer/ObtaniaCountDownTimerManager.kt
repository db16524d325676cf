package com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaCountDownTimer

import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View

import com.obtania.obtania.Classes.ViewControllers.Explore.Interfaces.CountDownListener

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * Turns a background Timer into a half-second tick on the main thread and passes it to the
 * countdown listeners of the attached view.
 */
class ObtaniaCountDownTimerManager {
    /**
     * The Timer thread never touches views; every tick is posted here so that view and listener
     * access run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var timer : Timer? = null
    private var viewWeakReference : WeakReference<View>? = null

    fun attachToView(view: View) {
        // Attaching again cancels the previous timer, so at most one schedule runs per manager.
        if(timer != null) {
            detachFromView()
        }

        // The view is held weakly so the running timer does not keep it alive; onTick returns
        // early once the view is gone.
        viewWeakReference = WeakReference(view)

        val task: TimerTask = object : TimerTask() {
            override fun run() {
                mainHandler.post { onTick() }
            }
        }

        timer = Timer()
        // The first tick fires immediately (delay 0), then every 500 ms.
        timer?.scheduleAtFixedRate(task, 0, 500)
    }

    fun detachFromView() {
        // A tick already posted can still run after cancel; it then finds the reference null and
        // returns.
        timer?.cancel()
        timer = null
        viewWeakReference = null
    }

    private fun onTick() {
        val view = viewWeakReference?.get() ?: return

        // onTick is posted to the main thread, where it reads child views and view holders
        // here; the listener callbacks are posted to run after it.
        if (view is RecyclerView) {
            // Only children that are currently laid out receive ticks.
            if (view.childCount > 0) {
                (0 until view.childCount)
                    .mapNotNull { view.getChildAt(it) }
                    .map { view.getChildViewHolder(it) }
                    .filter { it is CountDownListener }
                    .forEach { holder ->
                        postTick(holder as CountDownListener)
                    }
            }

            // The adapter can also listen and gets one call per tick, alongside its visible
            // holders.
            val adapter = view.adapter
            if(adapter is CountDownListener) {
                postTick(adapter)
            }
        }
    }

    private fun postTick(listener: CountDownListener) {
        mainHandler.post {
            val currentTimeMillis = System.currentTimeMillis()
            // This is negative once the target has passed and is not clamped: a target of 10000 at
            // time 10500 gives -500.
            val remainingTimeMillis = listener.getTargetTime() - currentTimeMillis
            listener.onTimeTick(currentTimeMillis, remainingTimeMillis)
        }
    }
}
