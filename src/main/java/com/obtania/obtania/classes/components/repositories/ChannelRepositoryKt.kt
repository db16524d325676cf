/*
 * Realm helpers for channels: one sets each incoming channel's change in collection value against
 * its stored copy, and one starts an asynchronous lookup of a single channel by identifier.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.Channel
import io.realm.Realm

internal fun calculateCollectionValueDelta(realm: Realm, list: List<Channel>) {
    val channelIds = list.map { it.identifier }.toTypedArray()
    val oldChannels = realm.where(Channel::class.java).`in`("identifier", channelIds).findAll()
    list.forEach { channel ->
        channel.collectionValueDelta = if (oldChannels.firstOrNull { it.identifier == channel.identifier } != null) {
            channel.collectionValue - oldChannels.first { it.identifier == channel.identifier }?.collectionValue!!
        } else {
            0L
        }
    }
}

fun Realm.getChannelFromRealmAsync(id: Int): Channel {
    return where(Channel::class.java).equalTo("identifier", id).findFirstAsync()
}
