/*
 * Runs the frame loop for confetti. Each ParticleSystem registers itself through start when
 * streamed. Each onDraw works out how much time has passed, renders every system with that delta,
 * and drops the systems that report done. The view keeps invalidating itself while any system
 * remains, and stops once the list is empty. Reset and detaching from the window clear all systems
 * without sending end callbacks.
 */
package com.obtania.obtania.quiddcore.sources.ui.particleeffects

import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.obtania.obtania.quiddcore.sources.ui.particleeffects.listeners.OnParticleSystemUpdateListener

/**
 * Transparent overlay that draws confetti. build() gives a ParticleSystem to configure; its
 * stream() call adds it here, and the view redraws every frame while any system is still running.
 * The listener hears when each system starts and ends.
 */
class KonfettiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val systems = ArrayList<ParticleSystem>()
    /**
     * −1 marks "no previous frame" and makes the next draw use a fixed 16 ms step.
     */
    private var lastFrameTime = -1L

    var onParticleSystemUpdateListener: OnParticleSystemUpdateListener? = null

    fun build(): ParticleSystem = ParticleSystem(this)

    /**
     * A copy, so callers can hold or iterate the result while onDraw removes finished systems.
     */
    fun getActiveSystems(): List<ParticleSystem> = systems.toList()

    fun reset() {
        systems.clear()
        lastFrameTime = -1L
        invalidate()
    }

    internal fun start(particleSystem: ParticleSystem) {
        // Streaming the same system again does not add it twice, but the started callback still
        // fires with the current count.
        if (!systems.contains(particleSystem)) {
            systems.add(particleSystem)
        }
        onParticleSystemUpdateListener?.onParticleSystemStarted(this, particleSystem, systems.size)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = SystemClock.uptimeMillis()
        // The first frame after an idle period advances by one 16 ms frame, not by the idle time.
        val delta = if (lastFrameTime < 0) 16L else (now - lastFrameTime).coerceIn(0L, 100L)
        lastFrameTime = now

        val iterator = systems.iterator()
        // Finished systems are collected first and reported after the loop, so each callback sees
        // the count after removals and a listener cannot change the list during iteration.
        val ended = ArrayList<ParticleSystem>()
        while (iterator.hasNext()) {
            val system = iterator.next()
            system.render(canvas, delta)
            if (system.isDone()) {
                iterator.remove()
                ended.add(system)
            }
        }
        ended.forEach { onParticleSystemUpdateListener?.onParticleSystemEnded(this, it, systems.size) }

        if (systems.isNotEmpty()) {
            invalidate()
        } else {
            // With nothing running the loop stops, and the next start begins again from a 16 ms
            // step.
            lastFrameTime = -1L
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }
}
