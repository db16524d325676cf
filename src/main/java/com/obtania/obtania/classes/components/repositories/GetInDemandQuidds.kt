/*
 * Fetches a page of in-demand obtania and sets each one's owner to the user. It optionally upserts
 * them into the default Realm and returns the whole response with its count. A null result means
 * something threw.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlin.io.use
import kotlinx.coroutines.withContext

suspend fun getInDemandQuidds(startIndex: Int, limit: Int, excludeRestrictedSets: Boolean, storeIntoRealm: Boolean, userId: Int): CountResponse<List<Obtania>>? {
    try {
        val obtaniaResponse = ApiServiceKotlin.apiService.getInDemandQuidds(startIndex, limit, excludeRestrictedSets)
        // Null results become an empty list for tagging and storing, while the returned response
        // still holds null.
        val quidds = obtaniaResponse.results ?: listOf()
        for (obtania in quidds) {
            obtania.ownerId = userId
        }
        // Owners are set even when storing is skipped.
        if (!storeIntoRealm) {
            return obtaniaResponse
        }
        withContext(ObtaniaDispatchers.realm) {
            RealmManager.getDefaultRealm().use {
                it.executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(quidds)
                }
            }
        }
        return obtaniaResponse
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return null
}
