/*
 * Wraps a Realm query result as a resource that republishes itself through a LiveResourceData
 * whenever the results change, but only while observed: onActive stores the sink and subscribes to
 * changes, and onInactive clears it and unsubscribes.
 */
package com.obtania.obtania.Classes.Components

import com.obtania.obtania.Classes.Components.LiveData.LiveResourceData
import com.obtania.obtania.Classes.Components.ResourceData.Resource
import com.obtania.obtania.enums.Enums

import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmResource<T : RealmModel> : Resource<RealmResults<T>>(), RealmChangeListener<RealmResults<T>> {

    private var active: Boolean = false
    private var liveResourceData: LiveResourceData<RealmResults<T>>? = null

    override fun onChange(results: RealmResults<T>) {
        // Drops change callbacks that arrive after onInactive, so nothing is posted to a released
        // sink.
        if (!active) return
        data = results
        liveResourceData?.postValue(this)
    }

    override fun onActive(liveResourceData: LiveResourceData<RealmResults<T>>) {
        this.liveResourceData = liveResourceData
        this.active = true
        // With null data no listener is registered, so no updates follow.
        data?.addChangeListener(this)
    }

    override fun onInactive() {
        liveResourceData = null
        active = false
        data?.removeChangeListener(this)
    }

    companion object {
        fun <T : RealmModel> loading(results: RealmResults<T>): RealmResource<T> {
            val resource = RealmResource<T>()
            resource.status = Enums.Status.LOADING
            resource.data = results
            return resource
        }
    }
}
