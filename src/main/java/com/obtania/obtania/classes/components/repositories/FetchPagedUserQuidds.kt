/*
 * Fetches a page of a user's obtania items, sets each item's owner to the requested user,
 * optionally writes them to Realm, and returns the response, or null if any step throws.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.network.ApiServiceKotlin

internal suspend fun getPagedUserQuidds(
    userId: Int,
    queryText: String?,
    startIndex: Int,
    limit: Int,
    sort: String,
    excludeRestrictedSets: Boolean,
    storeIntoRealm: Boolean,
): CountResponse<List<Obtania>>? = try {
    ApiServiceKotlin.apiService.getPagedUserQuidds(
        userId,
        queryText,
        startIndex,
        limit,
        sort,
        excludeRestrictedSets
    ).apply {
        // A null result list becomes empty, so the owner loop and the Realm write then do nothing.
        val quiddsResults = results.orEmpty()
        quiddsResults.forEach { result ->
            result.ownerId = userId
        }

        if (storeIntoRealm) {
            // Save to Realm
            runRealmTransaction { realm ->
                realm.copyToRealmOrUpdate(quiddsResults)
            }
        }
    }
} catch (exception: java.lang.Exception) {
    exception.printStackTrace()
    null
}
