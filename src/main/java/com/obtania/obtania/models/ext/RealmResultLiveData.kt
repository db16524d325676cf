/*
 * Publishes Realm query results as LiveData, listening for changes only while observers are
 * active.
 */
package com.obtania.obtania.models.ext

import androidx.lifecycle.MutableLiveData
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class RealmResultLiveData<T>(private val queryObject: RealmResults<T>) : MutableLiveData<RealmResults<T>>() {

    /**
     * The change set is ignored; each change republishes the whole results object.
     */
    private val changeListener = OrderedRealmCollectionChangeListener<RealmResults<T>> { generic, changeSet -> value = generic }

    override fun onActive() {
        super.onActive()
        queryObject.addChangeListener(changeListener)
        // Changes made while inactive were not heard, so the current results are published again.
        if (queryObject.isLoaded) value = queryObject
    }

    /**
     * Removing the listener stops updates until the next activation.
     */
    override fun onInactive() {
        super.onInactive()
        queryObject.removeChangeListener(changeListener)
    }
}
