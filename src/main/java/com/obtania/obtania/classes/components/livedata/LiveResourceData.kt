/*
 * Wraps a Resource so that it follows this LiveData's active state. On each set, the old resource
 * is made inactive, and the new one is made active only while observers are active.
 */
package com.obtania.obtania.Classes.Components.LiveData

import androidx.lifecycle.MutableLiveData

import com.obtania.obtania.Classes.Components.ResourceData.Resource

class LiveResourceData<T> : MutableLiveData<Resource<T>?>() {
    private var lastUpdate: Long = 0
    private var isActive = false
    override fun setValue(value: Resource<T>?) {
        lastUpdate = System.currentTimeMillis()
        getValue()?.onInactive()
        super.setValue(value)
        if (!isActive) return
        getValue()?.onActive(this)
    }

    override fun onActive() {
        isActive = true
        getValue()?.onActive(this)
    }

    override fun onInactive() {
        isActive = false
        getValue()?.onInactive()
    }

    fun needRefresh(): Boolean {
        // lastUpdate starts at 0, so this is true before any set. After a set at time t, it turns
        // true at t + 60000 ms.
        return System.currentTimeMillis() - lastUpdate >= REFRESH_TIME
    }

    companion object {
        private const val REFRESH_TIME = 1 * 60 * 1000L
    }

}
