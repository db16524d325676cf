/*
 * Tells the server to unfavorite a channel, then mirrors the change locally. On the Realm
 * dispatcher, inside one transaction, it saves the returned channel and moves it from the
 * favorites list to the also-collecting list of the first AlbumChannelCache. It returns the
 * server's channel, or null when the response had no result or anything threw.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

suspend fun unFavoriteChannel(channelId: Int): Channel? {
    var channel: Channel? = null

    try {
        val response = ApiServiceKotlin.getApiService().unFavoriteChannel(channelId)
        val result = response.results
        if (result != null) {
            withContext(ObtaniaDispatchers.realm) {
                RealmManager.defaultRealm.use { realm ->
                    realm.executeTransaction {
                        realm.copyToRealmOrUpdate(result)

                        // Only the first cache row is used. When none exists, a new one is created
                        // and saved by the copyToRealmOrUpdate at the end of the transaction.
                        var cache = it.where(AlbumChannelCache::class.java).findFirst()
                        if (cache == null) {
                            cache = AlbumChannelCache()
                        }

                        // Move the channel from the favorites into the sorted "also collecting" list
                        cache.alsoCollectingChannels.add(result)
                        cache.alsoCollectingChannels.run {
                            // The list is sorted by title after each add; a list of one needs no
                            // sort.
                            if (size > 1) {
                                sortBy { it.title }
                            }
                        }

                        // Removal is by identifier. A channel not among the favorites gives index
                        // -1 and is left alone.
                        val index = cache.favoriteChannels.indexOfFirst { it.identifier == result.identifier }
                        if (index != -1) {
                            cache.favoriteChannels.removeAt(index)
                        }

                        realm.copyToRealmOrUpdate(cache)
                    }
                }
            }
            // This is set only after the Realm write finishes, so an exception there yields null
            // even though the server call succeeded.
            channel = result
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return channel
}
