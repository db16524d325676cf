/*
 * Fetches album sets, shinies and album statistics from the API on the IO dispatcher. Most set and
 * shiny fetches also save their results into the default Realm on the Realm dispatcher before
 * returning them. Failures are caught, printed and turned into null, so a caller sees the same
 * null for network and storage errors. Cached sets are read back as detached copies, and two
 * lookups combine network and Realm reads in opposite orders. The two Realm extension functions
 * query an already open Realm supplied by the caller instead of opening one.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.data.AlbumStatistics
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.Shiny
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * The result is a managed object, so it is only valid while the receiving Realm stays open; it is
 * null when no set has that identifier.
 */
fun Realm.getObtaniaSetFromRealm(setId: Int): ObtaniaSet? {
    return this.where(ObtaniaSet::class.java).equalTo("identifier", setId).findFirst()
}

/**
 * Returns at once a managed object that Realm fills in later, so check isLoaded or add a change
 * listener before reading its fields.
 */
fun Realm.getObtaniaSetFromRealmAsync(setId: Int): ObtaniaSet {
    return this.where(ObtaniaSet::class.java).equalTo("identifier", setId).findFirstAsync()
}

class ObtaniaSetRepository {

    /**
     * Returns the Response only when it is successful; a non-2xx reply and a thrown exception both
     * give null.
     */
    suspend fun addSetToUsersAlbum(setId: Int): Response<Unit>? {
        return withContext(Dispatchers.IO) {
            try {
                val result = ApiServiceKotlin.getApiService().addSetToUsersAlbum(setId)
                if(result.isSuccessful) result
                else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun deleteSetFromUsersAlbum(setId: Int): Response<Unit>? {
        return withContext(Dispatchers.IO) {
            try {
                val result = ApiServiceKotlin.getApiService().deleteSetFromUsersAlbum(setId)
                if(result.isSuccessful) result
                else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Returns the results field of the reply, so a null results field and a failed call both give
     * null.
     */
    suspend fun getAlbumAwardsStatistics(channelId: Int): AlbumStatistics? {
        return withContext(Dispatchers.IO) {
            try {
                ApiServiceKotlin.getApiService().getPagedAlbumAwardsStatistics(channelId).results
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun getAlbumSetsStatistics(channelId: Int): AlbumStatistics? {
        return withContext(Dispatchers.IO) {
            try {
                ApiServiceKotlin.getApiService().getAlbumSetsStatistics(channelId).results
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Unlike getObtaniaSetFromNetwork, the fetched edition set is not written to Realm.
     */
    suspend fun getEditionObtaniaSetFromNetwork(setId: Int, edition: Int): ObtaniaSet? {
        return withContext(Dispatchers.IO) {
            try {
                ApiServiceKotlin.getApiService().getEditionObtaniaSet(setId, edition).results
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * A null results list becomes an empty list, so an empty list means the server sent nothing,
     * while null means the call or the save failed.
     */
    suspend fun getPagedAlbumAwards(channelId: Int, startIndex: Int, limit: Int, queryMap: HashMap<String, Any>): List<ObtaniaSet>? {
        return withContext(Dispatchers.IO) {
            try {
                val sets = ApiServiceKotlin.getApiService().getPagedAlbumAwards(channelId, startIndex, limit, queryMap).results
                if(sets == null) return@withContext listOf<ObtaniaSet>()

                // The returned list holds the network objects, not the managed copies from
                // copyToRealmOrUpdate, so it stays usable after the Realm closes; an error in this
                // write also ends in the catch and gives null.
                withContext(ObtaniaDispatchers.realm) {
                    RealmManager.getDefaultRealm().use { realm ->
                        realm.executeTransaction {
                            it.copyToRealmOrUpdate(sets)
                        }
                    }
                }

                sets
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Works like getPagedAlbumAwards for album sets: null results give an empty list, and failures
     * give null.
     */
    suspend fun getPagedAlbumSets(channelId: Int, startIndex: Int, limit: Int, sortAndFilterFields: HashMap<String, Any>): List<ObtaniaSet>? {
        return withContext(Dispatchers.IO) {
            try {
                val sets = ApiServiceKotlin.getApiService().getPagedAlbumSets(channelId, startIndex, limit, sortAndFilterFields).results
                    ?: return@withContext listOf()

                withContext(ObtaniaDispatchers.realm) {
                    RealmManager.getDefaultRealm().use { realm ->
                        realm.executeTransaction {
                            it.copyToRealmOrUpdate(sets)
                        }
                    }
                }

                sets
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun getPagedAlbumShinies(channelId: Int, startIndex: Int, limit: Int): List<Shiny>? {
        return withContext(Dispatchers.IO) {
            try {
                val shinies = ApiServiceKotlin.getApiService().getPagedAlbumShinies(channelId, startIndex, limit).results
                if(shinies == null) return@withContext listOf<Shiny>()

                // Points each shiny's print back at that shiny before saving, so the link is
                // stored as well; shinies without a print are left as they are.
                shinies.forEach { shiny ->
                    val print = shiny.print ?: return@forEach
                    print.shiny = shiny
                }

                withContext(ObtaniaDispatchers.realm) {
                    RealmManager.getDefaultRealm().use { realm ->
                        realm.executeTransaction {
                            it.copyToRealmOrUpdate(shinies)
                        }
                    }
                }

                shinies
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Null results skip the write and return null, the same value an exception gives.
     */
    suspend fun getObtaniaSetFromNetwork(setId: Int): ObtaniaSet? {
        return withContext(Dispatchers.IO) {
            try {
                val result = ApiServiceKotlin.getApiService().getObtaniaSetDetails(setId).results
                if(result != null) {
                    withContext(ObtaniaDispatchers.realm) {
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction {
                                it.copyToRealmOrUpdate(result)
                            }
                        }
                    }
                }

                result
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Network first: the cached copy is used only when the fetch fails or returns nothing, and a
     * successful fetch refreshes the cache.
     */
    suspend fun getObtaniaSetFromNetworkOrRealm(setId: Int): ObtaniaSet? {
        return withContext(Dispatchers.IO) {
            getObtaniaSetFromNetwork(setId) ?: getObtaniaSetFromRealm(setId)
        }
    }

    /**
     * copyFromRealm detaches the set, so the caller can still use it after the Realm is closed
     * below; a managed object would become invalid at close.
     */
    suspend fun getObtaniaSetFromRealm(setId: Int): ObtaniaSet? {
        return withContext(ObtaniaDispatchers.realm) {
            val realm = RealmManager.getDefaultRealm()
            val set = realm.where(ObtaniaSet::class.java)
                .equalTo("identifier", setId)
                .findFirst()?.let {
                    realm.copyFromRealm(it)
                }
            realm.close()

            set
        }

    }

    /**
     * The liveData block runs when the LiveData gains an observer and emits one cached value;
     * later Realm changes are not pushed.
     */
    fun getObtaniaSetFromRealmLiveData(setId: Int): LiveData<ObtaniaSet?> {
        return liveData { emit(getObtaniaSetFromRealm(setId)) }
    }

    /**
     * Cache first: the network is asked only when no set is stored, and that fetch then saves the
     * set for later calls.
     */
    suspend fun getObtaniaSetFromRealmOrNetwork(setId: Int): ObtaniaSet? {
        return withContext(Dispatchers.IO) {
            getObtaniaSetFromRealm(setId) ?: getObtaniaSetFromNetwork(setId)
        }
    }
}
