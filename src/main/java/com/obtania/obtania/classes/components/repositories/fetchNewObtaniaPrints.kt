package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch latest quiddprints from network by page and optionally save into realm
 * @param startIndex The start index from the data we want
 * @param limit The page size
 * @param excludeRestrictedSets whether to exclude restricted sets
 * @param storeIntoRealm Whether or not to save into realm
 * @param userId the owner id set on each obtania
 * @return the network response or null on failure
 */
suspend fun getPagedNewPrints(
    startIndex: Int,
    limit: Int,
    excludeRestrictedSets: Boolean,
    storeIntoRealm: Boolean = true,
    userId: Int = 0
): CountResponse<List<ObtaniaPrint>>? {
    return withContext(Dispatchers.IO) {
        try {
            // The response is returned even when storeIntoRealm is false; only the owner ids are
            // changed on it.
            ApiServiceKotlin.apiService.getPagedRecentObtaniaPrints(
                startIndex,
                limit,
                excludeRestrictedSets
            ).apply {
                // Set owner to each items
                results?.forEach { obtaniaPrint ->
                    obtaniaPrint.obtania?.ownerId = userId
                }
                // Save into realm
                when (storeIntoRealm) {
                    // When true, the page is written inside one transaction, so a failure partway
                    // through leaves none of this page saved.
                    true -> {
                        // Realm instances are bound to their thread, so the write runs on the
                        // Realm dispatcher, not IO.
                        withContext(ObtaniaDispatchers.getRealm()) {
                            RealmManager.getDefaultRealm().use { realm ->
                                realm.executeTransaction {
                                    results?.let { obtaniaPrints -> realm.copyToRealmOrUpdate(obtaniaPrints) }
                                }
                            }
                        }
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            // A failed Realm write also yields null here, even though the network call itself
            // succeeded.
            e.printStackTrace()
            null
        }
    }
}
