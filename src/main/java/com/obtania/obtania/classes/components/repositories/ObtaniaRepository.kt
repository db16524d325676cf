/*
 * Coordinates loading, caching and enriching Obtania records by moving each call onto a fitting
 * dispatcher: IO for network-backed helpers, the Realm dispatcher for cached reads, and Default
 * for in-memory work. Most members are thin wrappers that forward to top-level functions of the
 * same name and reorder the arguments those functions expect. saveObtaniaJsonArrayToRealm writes a
 * batch in one Realm transaction and then returns parsed copies. getObtaniaFromCacheOrNetwork
 * tries the cache before the network, and enrichPrintsWithObtania uses it to fill prints that lack
 * an Obtania.
 */
package com.obtania.obtania.classes.components.repositories

import com.google.gson.JsonArray
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.data.SmartSheetData
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import com.obtania.obtania.classes.components.repositories.getInDemandQuidds as fetchInDemandQuidds
import com.obtania.obtania.classes.components.repositories.getAllSetQuidds as fetchAllSetQuidds
import com.obtania.obtania.classes.components.repositories.getAllSetQuiddsForUser as fetchAllSetQuiddsForUser
import com.obtania.obtania.classes.components.repositories.getCachedObtaniaForUser as fetchCachedObtaniaForUser
import com.obtania.obtania.classes.components.repositories.getObtaniaForUserFromNetwork as fetchObtaniaForUserFromNetwork
import com.obtania.obtania.classes.components.repositories.markQuiddsAsPlacedInAlbum as fetchMarkQuiddsAsPlacedInAlbum
import com.obtania.obtania.classes.components.repositories.getPagedUserQuidds as fetchPagedUserQuidds
import com.obtania.obtania.classes.components.repositories.getPagedUserQuiddsRandomized as fetchPagedUserQuiddsRandomized
import com.obtania.obtania.classes.components.repositories.getObtaniaActions as fetchObtaniaActions

/**
 * The top-level helpers are imported under fetch-prefixed aliases because an unqualified call with
 * the same name inside this class would resolve to the member itself and recurse.
 */
class ObtaniaRepository {

    /**
     * An empty array returns an empty list without opening a Realm transaction.
     */
    internal suspend fun saveObtaniaJsonArrayToRealm(array: JsonArray): List<Obtania> =
        array.takeIf { it.size() > 0 }?.let {
            val jsonArray = JSONArray().apply {
                array.forEach {
                    // Elements whose Realm JSON conversion yields null are left out of the Realm
                    // write only; the returned list below is parsed from the whole original array.
                    GsonUtils.convertToRealmJson(it, Obtania::class.java)?.let { json ->
                        put(JSONObject(json))
                    }
                }
            }

            // The transaction runs on the Realm dispatcher, and the Realm is closed once it
            // finishes, before the returned list is parsed.
            executeTransactionAndClose {
                ObtaniaJsonArrayRealmTransaction(jsonArray).invoke(it)
            }

            GsonUtils.getDefaultGson().fromJson(array, Array<Obtania>::class.java).toList()
        } ?: listOf()

    suspend fun enrichPrintsWithObtania(
        userId: Int,
        list: List<ObtaniaPrint>,
    ): List<ObtaniaPrint>? = withContext(Dispatchers.Default) {
        // An empty input gives null, not an empty list, the same result as finding no Obtania.
        if (list.isEmpty()) return@withContext null

        val firstPrintObtaniaId = list.first().obtaniaId

        // Every print that has no Obtania gets the same one: the first Obtania already set on any
        // print, or else a lookup by the first print's obtaniaId. If neither finds one, the result
        // is null.
        val obtania = list.firstOrNull { it.obtania != null }?.obtania
            ?: getObtaniaFromCacheOrNetwork(userId, firstPrintObtaniaId) ?: return@withContext null

        // Prints are changed in place, and the same list instance is returned.
        list.forEach { print ->
            if (print.obtania == null) {
                print.obtania = obtania
            }
        }

        return@withContext list
    }

    suspend fun getAllSetEditionedQuidds(setId: Int, userId: Int, edition: Int): List<Obtania>? =
        withContext(Dispatchers.IO) {
            try {
                // A null results field counts as "nothing found" and gives an empty list, while
                // any exception gives null, so callers can tell a failure apart from an empty set.
                val result = ApiServiceKotlin.apiService.getAllSetEditionedQuidds(setId, edition).results
                    ?: return@withContext emptyList()

                // The response carries no owner, so each item is stamped with the requesting user
                // and marked as not pending placement.
                for (obtania in result) {
                    obtania.ownerId = userId
                    obtania.isPendingPlacement = false
                }

                return@withContext result
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }

    suspend fun getAllSetQuidds(setId: Int, userId: Int) = withContext(Dispatchers.IO) {
        return@withContext fetchAllSetQuidds(setId, userId)
    }

    /**
     * The helper takes setId before userId, the reverse of this method's parameter order.
     */
    suspend fun getAllSetQuiddsForUser(userId: Int, setId: Int) = withContext(Dispatchers.IO) {
        return@withContext fetchAllSetQuiddsForUser(setId, userId)
    }

    suspend fun getCachedObtaniaForUser(
        userId: Int,
        obtaniaId: Int
    ) = withContext(ObtaniaDispatchers.getRealm()) {
        return@withContext fetchCachedObtaniaForUser(obtaniaId, userId)
    }

    suspend fun getInDemandQuidds(
        userId: Int,
        offset: Int,
        limit: Int,
        excludeRestrictedSets: Boolean
    ) = withContext(Dispatchers.IO) {
        // The repository passes a fixed false for the fourth argument, so callers cannot set it.
        return@withContext fetchInDemandQuidds(offset, limit, excludeRestrictedSets, false, userId)
    }

    suspend fun getPagedUserQuidds(
        userId: Int,
        offset: Int,
        limit: Int,
        excludeRestrictedSets: Boolean,
        searchQuery: String? = null,
        sort: String = ""
    ) = withContext(Dispatchers.IO) {
        return@withContext fetchPagedUserQuidds(userId, searchQuery, offset, limit, sort, excludeRestrictedSets, false)
    }

    suspend fun getPagedUserQuiddsRandomized(
        userId: Int,
        offset: Int,
        limit: Int,
        excludeRestrictedSets: Boolean
    ) = withContext(Dispatchers.IO) {
        return@withContext fetchPagedUserQuiddsRandomized(userId, offset, limit, excludeRestrictedSets)
    }

    suspend fun getObtaniaActions(
        userId: Int,
        obtaniaId: Int,
        setId: Int? = null,
        withDetails: Boolean = true
    ): SmartSheetData? = withContext(Dispatchers.IO) {
        return@withContext fetchObtaniaActions(setId, userId, withDetails, obtaniaId)
    }

    suspend fun getObtaniaForUserFromNetwork(userId: Int, obtaniaId: Int) =
        withContext(Dispatchers.IO) {
            return@withContext fetchObtaniaForUserFromNetwork(userId, obtaniaId)
        }

    /**
     * The cache read switches again to the Realm dispatcher inside getCachedObtaniaForUser; the
     * network is queried only when that read returns null.
     */
    suspend fun getObtaniaFromCacheOrNetwork(
        userId: Int,
        obtaniaId: Int
    ) = withContext(Dispatchers.IO) {
        // For example, if the cache holds obtaniaId 7 for the user, it is returned at once and no
        // request is made.
        getCachedObtaniaForUser(userId, obtaniaId)?.let {
            return@withContext it
        }

        return@withContext getObtaniaForUserFromNetwork(userId, obtaniaId)
    }

    /**
     * The helper expects the id list first and the user second.
     */
    suspend fun markQuiddsAsPlacedInAlbum(userId: Int, obtaniaIds: List<Int>) =
        withContext(Dispatchers.IO) {
            return@withContext fetchMarkQuiddsAsPlacedInAlbum(obtaniaIds, userId)
        }

}
