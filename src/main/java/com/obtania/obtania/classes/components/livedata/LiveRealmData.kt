/*
 * Wraps RealmResults in LiveData and keeps a change listener on them only while the LiveData is
 * active, so each Realm change re-emits the results.
 */
package com.obtania.obtania.classes.components.livedata

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

open class LiveRealmData<T : RealmModel> : LiveData<RealmResults<T>> {
    private val changeListener = RealmChangeListener<RealmResults<T>> { results ->
        value = results
    }

    constructor(results: RealmResults<T>?) : super() {
        setValue(results)
    }

    override fun onActive() {
        value?.addChangeListener(changeListener)
        // Re-posts the current results on activation; because they equal the value, the postValue
        // override does not add a second listener.
        postValue(value)
    }

    override fun onInactive() {
        value?.removeChangeListener(changeListener)
    }

    override fun postValue(results: RealmResults<T>?) {
        // The listener moves from the old results to the new ones only when they differ.
        if (value != results) {
            value?.removeChangeListener(changeListener)
            results?.addChangeListener(changeListener)
        }

        super.postValue(results)
    }
}
