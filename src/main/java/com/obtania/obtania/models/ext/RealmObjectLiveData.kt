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

    init {
        // Realm change listeners need a looper thread, so construct this on such a thread.
        queryObject.addChangeListener(changeListener)
    }
}
