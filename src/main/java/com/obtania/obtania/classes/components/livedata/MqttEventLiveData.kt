/*
 * Subscribes to an MQTT topic while the event LiveData has active observers and unsubscribes once
 * it has none.
 */
package com.obtania.obtania.classes.components.livedata

import com.obtania.obtania.core.ui.EventLiveData
import com.obtania.obtania.network.MqttManager
import java.util.concurrent.atomic.AtomicBoolean

class MqttEventLiveData<T>(private val topic: String) : EventLiveData<T>() {
    private val isSubscribed : AtomicBoolean = AtomicBoolean(false)
    override fun onActive() {
        super.onActive()
        subscribe()
    }

    override fun onInactive() {
        super.onInactive()
        unsubscribe()
    }

    fun subscribe() {
        // compareAndSet lets only one caller flip the flag, so repeated or concurrent calls
        // subscribe at most once until the next unsubscribe.
        if (isSubscribed.compareAndSet(false, true)) {
            MqttManager.getMQTTManagerInstance().subscribe(topic)
        }
    }

    fun unsubscribe() {
        if (isSubscribed.compareAndSet(true, false)) {
            MqttManager.getMQTTManagerInstance().unsubscribe(topic)
        }
    }
}
