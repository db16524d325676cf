/*
 * Wraps each lifecycle observer in an EventLiveData.EventObserver and keeps the wrappers in a
 * list. setValue marks every wrapper pending before dispatch. removeObserver finds wrappers from
 * the observer the caller holds.
 */
package com.obtania.obtania.core.ui

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * MediatorLiveData that hands each value set once to each observer then registered; the last
 * value is not replayed to an observer that subscribes later or is re-dispatched on restart.
 */
class LiveEvent<T> : MediatorLiveData<T>() {
    private val observers = mutableListOf<EventLiveData.EventObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = EventLiveData.EventObserver(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // Matches either the wrapper itself or the wrapper around the given observer, so callers
        // can remove with the observer they passed to observe.
        val wrapped = observers.filter { it === observer || it.wraps(observer) }
        observers.removeAll(wrapped)
        wrapped.forEach { super.removeObserver(it) }
        // Also removes an observer registered unwrapped, as observeForever does, since it is not
        // overridden.
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T?) {
        // Pending is set before dispatch so each wrapper sees the flag when it is called;
        // postValue also ends up here.
        observers.forEach { it.pending.set(true) }
        super.setValue(value)
    }
}
