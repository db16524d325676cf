package com.obtania.obtania.models.ext

import androidx.lifecycle.MutableLiveData
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener

class RealmObjectLiveData<T : RealmObject>(private val queryObject: RealmObject) : MutableLiveData<T>() {

    /**
     * A deleted object becomes invalid, so observers receive null instead of a dead reference.
     */
    private val changeListener = RealmObjectChangeListener<T> { generic, changes ->
        if (!generic.isValid) {
            // the object gets removed from realm
            value = null
        } else {
            value = generic
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActive() {
        // Realm change listeners need a looper thread, so observe this on such a thread.
        queryObject.addChangeListener(changeListener)
        if (queryObject.isLoaded) value = if (queryObject.isValid) queryObject as T else null
    }

    override fun onInactive() {
        queryObject.removeChangeListener(changeListener)
    }
}
