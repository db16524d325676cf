/*
 * Fetches the also-collecting albums from the API and mirrors them into the single
 * AlbumChannelCache record, writing on the Realm dispatcher. A null result clears the cached list
 * and returns an empty list. Otherwise the channels are upserted and become the cache's list. Any
 * exception prints its stack trace and returns null, so callers can tell a failure from an empty
 * answer.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import io.realm.kotlin.where
import kotlinx.coroutines.withContext

internal suspend fun alsoCollectingAlbumsFromNetwork(): List<Channel>? =
    try {
        val results = ApiServiceKotlin.apiService.getAlsoCollectingAlbums().results
        if(results == null) {
            withContext(ObtaniaDispatchers.Realm) {
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction { r ->
                        (r.where<AlbumChannelCache>().findFirst() ?: AlbumChannelCache()).apply {
                            // The first cache record is reused, or a new one is created if none
                            // exists.
                            alsoCollectingChannels.clear()
                        }.let { c ->
                            r.copyToRealmOrUpdate(c)
                        }
                    }
                }
            }
            emptyList()
        } else {
            withContext(ObtaniaDispatchers.Realm) {
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction { r ->
                        calculateCollectionValueDelta(r, results)
                        // calculateCollectionValueDelta runs in the same transaction before this
                        // upsert, so the Realm it gets still holds the previously stored channels.
                        r.copyToRealmOrUpdate(results)
                        (r.where<AlbumChannelCache>().findFirst() ?: AlbumChannelCache()).apply {
                            // Clearing before addAll replaces the list instead of appending, so
                            // channels absent from this response drop out of the cache.
                            alsoCollectingChannels.clear()
                            alsoCollectingChannels.addAll(results)
                        }.let { c ->
                            r.copyToRealmOrUpdate(c)
                        }
                    }
                }
            }
            results
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
