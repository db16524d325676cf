/*
 * Wraps a Realm query of recently used shelfie records, newest lastUsed first, in a LiveData that
 * callers can observe.
 */
package com.obtania.obtania.Classes.Components.Repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obtania.obtania.models.realm.ShelfieRecentObtania

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class ShelfieRepository(private val realm: Realm) {
    /**
     * Get Live Data of Recently Used Shelfie Quidds
     */
    fun getShelfieRecentObtaniaLive(): LiveData<RealmResults<ShelfieRecentObtania>> {
        val results: RealmResults<ShelfieRecentObtania> = realm.where(ShelfieRecentObtania::class.java)
                .sort("lastUsed", Sort.DESCENDING)
                .findAll()
        val data = MutableLiveData<RealmResults<ShelfieRecentObtania>>()
        // postValue hands the results to the main thread later, so observers do not see them
        // synchronously when this returns.
        data.postValue(results)
        return data
    }
}
