/*
 * Delivers each set value to a wrapped observer at most once, and does not replay a value already
 * held when the observer registers. setValue marks every stored wrapper as pending before
 * dispatch. A wrapper forwards only when it clears its own flag. removeObserver keeps the wrapper
 * list in step with the base registry.
 */
package com.obtania.obtania.core.ui

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

open class EventLiveData<T> : MutableLiveData<T>() {

    private val observers = mutableListOf<EventObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = EventObserver(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Removal matches either a stored wrapper itself or the wrappers around the given observer,
        // and detaches each matched wrapper from the base registry as well.
        val wrapped = observers.filter { it == observer || it.wraps(observer) }
        observers.removeAll(wrapped)
        wrapped.forEach { super.removeObserver(it) }
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T) {
        if (observers.size > 0) {
            observers.forEach { observer ->
                observer.pending.set(true)
            }
        }
        // Flags must be set before this call, because the base class dispatches to active
        // observers inside it.
        super.setValue(value)
    }

    class EventObserver<T>(private val outsideObserver: Observer<T>) : Observer<T> {
        val pending = AtomicBoolean(false)
        fun wraps(observer: Observer<*>): Boolean = outsideObserver == observer
        override fun onChanged(value: T) {
            // The atomic clear lets through only one delivery per set value, even if onChanged
            // runs again.
            if (pending.compareAndSet(true, false)) {
                outsideObserver.onChanged(value)
            }
        }
    }
}
