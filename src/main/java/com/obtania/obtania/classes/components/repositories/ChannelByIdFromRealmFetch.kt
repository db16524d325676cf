/*
 * Looks up one channel by identifier in the default Realm, returning a detached copy or null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager

suspend fun getChannelByIdFromRealm(channelId: Int): Channel? {
    val realm = RealmManager.getDefaultRealm()
    val channel = realm.where(Channel::class.java).equalTo("identifier", channelId).findFirst()
    // The copy stays readable after the realm closes below.
    val channelCopy = if (channel != null) realm.copyFromRealm(channel) else null
    realm.close()
    return channelCopy
}
