package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a page of low obtania prints
 * @param startIndex The start index
 * @param limit The page size
 * @param storeIntoRealm whether or not we want to save into realm
 * @param userId the owner id set on each obtania
 * @return the network response or null on failure
 */
suspend fun getPagedLowObtaniaPrints(
    startIndex: Int,
    limit: Int,
    storeIntoRealm: Boolean = true,
    userId: Int = 0
): CountResponse<ArrayList<ObtaniaPrint>>? {
    // The whole call, including any Realm write, runs off the caller's thread, so callers can
    // invoke this from the main thread.
    return withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.apiService.getLowObtaniaPrints(
                startIndex,
                limit
            ).apply {
                // Owner ids are set before the save, so the stored copies carry userId; with the
                // default 0 every obtania gets owner 0.
                results?.forEach { obtaniaPrint ->
                    obtaniaPrint.obtania?.ownerId = userId
                }
                // Save into realm
                if (storeIntoRealm) {
                    // Realm instances are tied to their thread, so the write switches to the
                    // dedicated Realm dispatcher rather than staying on IO.
                    withContext(ObtaniaDispatchers.getRealm()) {
                        // use closes the Realm instance even if the transaction throws.
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction {
                                // Existing prints with the same primary key are overwritten, so
                                // refetching a page updates rather than duplicates.
                                results?.let { obtaniaPrints -> realm.copyToRealmOrUpdate(obtaniaPrints) }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any network, parsing or Realm failure ends here, so callers only ever see null and
            // cannot tell which step failed.
            e.printStackTrace()
            null
        }
    }
}
