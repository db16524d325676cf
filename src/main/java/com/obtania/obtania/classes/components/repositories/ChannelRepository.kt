/*
 * ChannelRepository exposes channel and album lookups as suspend functions, most of them thin
 * wrappers that run same-package top-level functions, imported under aliases, on the dispatcher
 * suited to their source. Two methods, fetching all channels and favoriting a channel, do their
 * own network call and then switch to the Realm dispatcher to write the result into the default
 * Realm within a transaction. getChannelById tries Realm first and goes to the network only when
 * Realm has no match. In the two inline network methods, any exception is printed and returned as
 * null, so callers can tell a failure apart from an empty result.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.classes.viewcontrollers.feed.channel.CashStatisticsSalesPeriod
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ChannelPeriodGraphData
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KMutableProperty1
import com.obtania.obtania.classes.components.repositories.cachedChannelAlbums as queryCachedChannelAlbums
import com.obtania.obtania.classes.components.repositories.getFavoriteAlbumsFromNetwork as fetchFavoriteAlbumsFromNetwork
import com.obtania.obtania.classes.components.repositories.alsoCollectingAlbumsFromNetwork as fetchAlsoCollectingAlbumsFromNetwork
import com.obtania.obtania.classes.components.repositories.allChannelsFromRealm as queryAllChannelsFromRealm
import com.obtania.obtania.classes.components.repositories.getChannelByIdFromRealm as queryChannelByIdFromRealm
import com.obtania.obtania.classes.components.repositories.getChannelByIdFromNetwork as fetchChannelByIdFromNetwork
import com.obtania.obtania.classes.components.repositories.unFavoriteChannel as unFavoriteChannelOnNetwork
import com.obtania.obtania.classes.components.repositories.loadTopBrandChannels as fetchTopBrandChannels
import com.obtania.obtania.classes.components.repositories.getChannelCashStatistics as fetchChannelCashStatistics

/**
 * Each public call moves Realm work onto ObtaniaDispatchers.realm and network work onto
 * Dispatchers.IO.
 */
class ChannelRepository {
    /**
     * The alias keeps this wrapper from calling itself, since the top-level function has the same
     * role and would otherwise clash with the member name.
     */
    suspend fun getCachedChannelAlbums() = withContext(ObtaniaDispatchers.realm) {
        queryCachedChannelAlbums()
    }

    suspend fun getFavoriteAlbumsFromNetwork() = withContext(Dispatchers.IO) {
        fetchFavoriteAlbumsFromNetwork()
    }

    suspend fun getAlsoCollectingAlbumsFromNetwork() = withContext(Dispatchers.IO) {
        fetchAlsoCollectingAlbumsFromNetwork()
    }

    /**
     * Returns null on any exception, an empty list when the response has no results, and otherwise
     * the fetched list once it has been upserted into Realm.
     */
    suspend fun getAllChannelsFromNetwork(): ArrayList<Channel>? = withContext(Dispatchers.IO) {
        try {
            val channels = ApiServiceKotlin.apiService.getAllChannels().results
            if (channels != null) {
                // Realm writes move onto the Realm dispatcher even though the network call ran on
                // IO, and use closes the Realm instance after the transaction.
                withContext(ObtaniaDispatchers.realm) {
                    RealmManager.getDefaultRealm().use { defaultRealm ->
                        defaultRealm.executeTransaction { realm ->
                            realm.copyToRealmOrUpdate(channels)
                        }
                    }
                }
            }
            channels ?: ArrayList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * sortField is a reference to a mutable String property of Channel and is passed through
     * unchanged to the Realm query.
     */
    suspend fun getAllChannelsFromRealm(sortField: KMutableProperty1<Channel, String>) =
        withContext(ObtaniaDispatchers.realm) {
            queryAllChannelsFromRealm(sortField)
        }

    /**
     * Each inner call switches dispatcher on its own, and the network lookup runs only when the
     * Realm lookup returns null.
     */
    suspend fun getChannelById(pk: Int): Channel? = withContext(Dispatchers.IO) {
        return@withContext getChannelByIdFromRealm(pk) ?:
        getChannelByIdFromNetwork(pk)
    }

    suspend fun getChannelByIdFromRealm(pk: Int) = withContext(ObtaniaDispatchers.realm) {
        queryChannelByIdFromRealm(pk)
    }

    suspend fun getChannelByIdFromNetwork(pk: Int) = withContext(Dispatchers.IO) {
        fetchChannelByIdFromNetwork(pk)
    }

    /**
     * Realm is touched only when the network returns a non-null channel; the channel is returned
     * after the write, or null if anything throws.
     */
    suspend fun favoriteChannel(pk: Int): Channel? = withContext(Dispatchers.IO) {
        try {
            val channel = ApiServiceKotlin.apiService.favoriteChannel(pk).results
            if (channel != null) {
                withContext(ObtaniaDispatchers.realm) {
                    RealmManager.getDefaultRealm().use { defaultRealm ->
                        defaultRealm.executeTransaction {
                            it.copyToRealmOrUpdate(channel)
                            // Move the channel from the also-collecting list into the cached favorites
                            val channelCache =
                                it.where(AlbumChannelCache::class.java).findFirst()
                                    ?: AlbumChannelCache()
                            // The first AlbumChannelCache row is used, or a new one is created
                            // when none exists yet.
                            channelCache.favoriteChannels.add(channel)
                            val alerts = channelCache.alsoCollectingChannels
                            // Matching is by identifier, so a separate object for the same channel
                            // is still found; indexOfFirst gives -1 when there is none.
                            val index: Int = alerts.indexOfFirst { alert ->
                                alert.identifier == channel.identifier
                            }
                            if (index != -1) {
                                // Only the first matching entry is removed.
                                channelCache.alsoCollectingChannels.removeAt(index)
                            }
                            // The upsert persists a newly created cache as well as the list
                            // changes made to an existing one.
                            it.copyToRealmOrUpdate(channelCache)
                        }
                    }
                }
            }
            channel
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun unFavoriteChannel(pk: Int): Channel? = withContext(Dispatchers.IO) {
        unFavoriteChannelOnNetwork(pk)
    }

    /**
     * Duration, offset and limit are passed through unchanged, and the paged CountResponse comes
     * back as is.
     */
    suspend fun loadTopBrandChannels(
        duration: Enums.TimeAgoDuration,
        offset: Int,
        limit: Int
    ): CountResponse<java.util.ArrayList<Channel>>? =
        withContext(Dispatchers.IO) {
            fetchTopBrandChannels(duration, offset, limit)
        }

    /**
     * The statistics call for the given channel and sales period runs on IO, and its nullable
     * result is returned unchanged.
     */
    suspend fun getChannelCashStatistics(
        pk: Int,
        period: CashStatisticsSalesPeriod
    ): ArrayList<ChannelPeriodGraphData>? = withContext(Dispatchers.IO) {
        fetchChannelCashStatistics(pk, period)
    }
}
