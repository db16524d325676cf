/*
 * Stores rewarded-video settings as a Realm object keyed by identifier, with -1 as the default for
 * both counts. updateConfig opens the default Realm, inserts or replaces the row with the same key
 * in one transaction, then closes that Realm.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.managers.RealmManager

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RewardedVideoConfig(
    @SerializedName("id")
    @PrimaryKey
    var identifier: Int = 0,

    @SerializedName("c")
    var coinsReceivedPerVideo: Int = 0,

    @SerializedName("cr")
    var countRemaining: Int = -1,

    @SerializedName("ct")
    var countTotal: Int = -1

) : RealmObject() {

    companion object {
        fun updateConfig(config: RewardedVideoConfig) {
            val realm = RealmManager.getDefaultRealm()
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(config)
            realm.commitTransaction()
            realm.close()
        }
    }
}
