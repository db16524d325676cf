/*
 * Requests a print enriched with the given fields, sent as one comma-separated value such as
 * "a,b". Non-null results are saved through PrintEnrichedRealmTransaction, which makes localUserId
 * the owner of the print's obtania, and are then returned.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext
import kotlin.io.use

internal suspend fun getPrintEnrichedFromApi(
    printId: Long,
    fields: List<String>,
    localUserId: Int
): ObtaniaPrint? {
    return try {
        val response = ApiServiceKotlin.apiService.getPrintEnriched(printId, fields.joinToString(separator = ","))
        response.results?.let {
            val obtaniaPrintRealmResponse = PrintEnrichedRealmTransaction(localUserId, it)
            withContext(ObtaniaDispatchers.realm) {
                RealmManager.defaultRealm.use { realm ->
                    realm.executeTransaction(obtaniaPrintRealmResponse)
                }
            }
        }
        response.results
    } catch (e: Exception) {
        // Both fetch and save failures end here, so callers get the same null as for a missing
        // print.
        e.printStackTrace()
        null
    }
}
