/*
 * Exposes every Badge in the default Realm only while the LiveData is observed: the query and its
 * listener are set up on activation, and removed on deactivation, when the Realm is closed.
 */
package com.obtania.obtania.classes.components.livedata

import androidx.lifecycle.MutableLiveData
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.RealmChangeListener
import io.realm.RealmResults

class BadgeLiveData : MutableLiveData<RealmResults<Badge>>() {

    private var allBadges: RealmResults<Badge>? = null

    private val badgeChangeListener = RealmChangeListener<RealmResults<Badge>> {
        // Re-sets the same live results, so observers are notified after each Realm change.
        value = allBadges
    }

    override fun onActive() {
        super.onActive()
        val realm = RealmManager.getDefaultRealm()
        allBadges = realm.where(Badge::class.java).findAll()
        allBadges?.addChangeListener(badgeChangeListener)
    }

    override fun onInactive() {
        allBadges?.let {
            it.removeChangeListener(badgeChangeListener)
            // The Realm is reached through the results, and it is closed only while those results
            // are still valid.
            if (it.isValid) {
                it.realm.close()
            }
            allBadges = null
        }
        super.onInactive()
    }
}
