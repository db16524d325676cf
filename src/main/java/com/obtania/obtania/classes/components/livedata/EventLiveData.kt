/*
 * Delivers each setValue to an observer at most once, rather than replaying the last value when a
 * lifecycle becomes active again. Every observer is wrapped in an EventObserver with a pending
 * flag. setValue raises all flags before dispatching, and each wrapper forwards only if it clears
 * its own flag. removeObserver maps callers' observers back to their wrappers.
 */
package com.obtania.obtania.Classes.Components.LiveData

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

open class EventLiveData<T> : MutableLiveData<T>() {
    class EventObserver<T>(private val outsideObserver: Observer<T>) : Observer<T> {
        val pending = AtomicBoolean(false)

        fun wraps(observer: Observer<T>): Boolean = outsideObserver === observer

        override fun onChanged(value: T) {
            // If an observer registers after a value was set, it starts with the flag false and
            // never receives that sticky value.
            if (pending.compareAndSet(true, false))
                outsideObserver.onChanged(value)
        }
    }

    private val observers = ArrayList<EventObserver<T>>()
    override fun setValue(value: T) {
        if (observers.size > 0) {
            for (observer in observers) {
                observer.pending.set(true)
            }
        }
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        val eventObserver = EventObserver(observer)
        observers.add(eventObserver)
        super.observe(owner, eventObserver)
    }

    override fun removeObserver(observer: Observer<T>) {
        // Callers pass the observer they registered, which is only held through its wrapper
        for (eventObserver in observers.filter { it.wraps(observer) }) {
            observers.remove(eventObserver)
            super.removeObserver(eventObserver)
        }
        // This also handles a caller that passes an EventObserver itself.
        observers.remove(observer)
        super.removeObserver(observer)
    }

}
