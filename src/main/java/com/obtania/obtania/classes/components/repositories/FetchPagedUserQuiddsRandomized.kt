/*
 * Requests a randomized page of a user's obtania items and hands the raw JSON array to
 * saveObtaniaJsonArrayToRealm, returning its list; a missing array is passed as empty, and any
 * exception yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.google.gson.JsonArray
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.network.ApiServiceKotlin

internal suspend fun ObtaniaRepository.getPagedUserQuiddsRandomized(
    userId: Int,
    startIndex: Int,
    limit: Int,
    excludeRestrictedSets: Boolean
): List<Obtania>? = try {
    ApiServiceKotlin.apiService.getPagedUserQuiddsRandomized(
        userId,
        startIndex,
        limit,
        excludeRestrictedSets
    ).let { result ->
        saveObtaniaJsonArrayToRealm(result.results ?: JsonArray())
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}
