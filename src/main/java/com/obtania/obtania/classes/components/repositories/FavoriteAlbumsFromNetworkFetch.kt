/*
 * Fetches favorite albums from the API, stores them in Realm and replaces the favorites list of
 * the cache object with them, all in one transaction on the Realm dispatcher. When the API gives
 * no results, the cache list is emptied and an empty list is returned; any exception yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

suspend fun getFavoriteAlbumsFromNetwork(): List<Channel>? {
    
    try {
        val albums = ApiServiceKotlin.apiService.getFavoriteAlbums().results
        if (albums != null) {
            withContext(ObtaniaDispatchers.realm) {
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction {
                        // Runs inside the transaction, before the new albums are written over the
                        // stored channels.
                        calculateCollectionValueDelta(it, albums)
                        it.copyToRealmOrUpdate(albums)
                        //update cache
                        var cache = it.where(AlbumChannelCache::class.java).findFirst()
                        if(cache == null) {
                            cache = AlbumChannelCache()
                        }
                        cache.favoriteChannels.clear()
                        cache.favoriteChannels.addAll(albums)
                        it.copyToRealmOrUpdate(cache)
                    }
                }
            }
            return albums
        } else {
            withContext(ObtaniaDispatchers.realm) {
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction {
                        //clear cached favorites
                        var cache = it.where(AlbumChannelCache::class.java).findFirst()
                        if(cache == null) {
                            cache = AlbumChannelCache()
                        }
                        cache.favoriteChannels.clear()
                        it.copyToRealmOrUpdate(cache)
                    }
                }
            }
            return listOf()
        }
    } catch (e: Exception){
        e.printStackTrace()
    }

    // Reached only when an exception was caught.
    return null
}
