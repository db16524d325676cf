package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch NFT obtania prints from network with pagination
 * @param startIndex The start index
 * @param limit The page size
 * @param storeIntoRealm whether or not we want to save into realm
 * @param userId the owner id set on each obtania
 * @return the [ObtaniaResponse] networking response or null on failure
 */
suspend fun getPagedNftPrints(
    startIndex: Int,
    limit: Int,
    storeIntoRealm: Boolean = true,
    userId: Int = 0
): ObtaniaResponse<ArrayList<ObtaniaPrint>>? {
    return withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getNftPrints(
                startIndex,
                limit
            ).apply {
                // This runs before the save, so the stored quidds keep this owner id; the default
                // leaves it at 0.
                results?.forEach { obtaniaPrint ->
                    obtaniaPrint.obtania?.ownerId = userId
                }
                if (storeIntoRealm) {
                    // The write moves to the Realm dispatcher because Realm instances must stay on
                    // their own thread.
                    withContext(ObtaniaDispatchers.getRealm()) {
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction {
                                // Prints with an existing primary key are replaced, so the same
                                // page can be saved again safely.
                                results?.let { obtaniaPrints -> realm.copyToRealmOrUpdate(obtaniaPrints) }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Every failure, whether in the network call or the Realm write, collapses to a null
            // return.
            e.printStackTrace()
            null
        }
    }
}
