/*
 * Creates one MqttEventLiveData per MQTT topic on first request and feeds bundle status messages
 * into ObtaniaBundleViewModel. postObtaniaEvent delivers only to topics that were already
 * requested; events for other topics are dropped. subscribeToBundleUpdate parses each event's JSON
 * payload, applies the count and status to the shared bundle, and then hands the observer the
 * bundle's current value.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.obtania.networking.mqtt.Topic
import com.obtania.obtania.classes.components.livedata.MqttEventLiveData
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.models.data.ObtaniaEvent
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import java.util.HashMap
import org.json.JSONObject

class ObtaniaEventsViewModel(
        application: Application
) : AndroidViewModel(application) {

    /**
     * Keyed by topic string. Because the map is typed MutableLiveData, MqttEventLiveData must be a
     * MutableLiveData subclass.
     */
    private val obtaniaEventsMap: MutableMap<String, MutableLiveData<ObtaniaEvent?>> = HashMap()

    private fun getObtaniaEventLiveData(topicKey: String): LiveData<ObtaniaEvent?> {
        var liveData = obtaniaEventsMap[topicKey]
        if (liveData == null) {
            liveData = MqttEventLiveData(topicKey)
            obtaniaEventsMap[topicKey] = liveData
        }
        return liveData
    }

    fun getObtaniaBundleEvent(bundleId: Long): LiveData<ObtaniaEvent?> {
        return getObtaniaEventLiveData(Topic.Bundle(bundleId))
    }

    override fun onCleared() {
        obtaniaEventsMap.clear()
        super.onCleared()
    }

    fun postObtaniaEvent(obtaniaEvent: ObtaniaEvent) {
        val mutableLiveData = obtaniaEventsMap[obtaniaEvent.topic]
        if (mutableLiveData != null) {
            mutableLiveData.postValue(obtaniaEvent)
        }
    }

    fun subscribeToBundleUpdate(
            owner: LifecycleOwner,
            bundleId: Long,
            observer: Observer<ObtaniaBundle?>) {

        getObtaniaBundleEvent(bundleId).observe(owner, Observer { event ->
            if (event == null) return@Observer

            // A malformed payload makes JSONObject throw here. A missing "cr" counts as 0, and a
            // missing "st" passes -1 to getByOrdinal.
            val json = JSONObject(event.payload)
            val cr = json.optInt("cr", 0)
            val st = json.optInt("st", -1)
            val status = BundleStatus.getByOrdinal(st)
            // The bundle state is held in the application-scoped ObtaniaBundleViewModel, so it
            // outlives this view model.
            val obtaniaBundleViewModel = getApplicationViewModel(ObtaniaBundleViewModel::class.java)
            obtaniaBundleViewModel?.updateObtaniaBundleViaMQTT(bundleId, cr, status)
            val liveData = obtaniaBundleViewModel?.getObtaniaBundle(bundleId)
            // The MQTT update posted its value, so it has not reached the main thread yet. This
            // value may therefore still be the previous bundle, or null when there is no bundle or
            // no view model.
            observer.onChanged(liveData?.value)
        })
    }
}
