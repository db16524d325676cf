/*
 * Fetches one page of prints for an obtania and user from the API without storing them. Null
 * results become an empty list, and any exception returns null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.network.ApiServiceKotlin

/**
 * Retrieve elements in pages
 */
internal suspend fun getPagedObtaniaPrintsForBurning(obtaniaId: Int, userId: Int, startIndex: Int?, limit: Int?): List<ObtaniaPrint>? {
    try {
        val response = ApiServiceKotlin.apiService.getObtaniaPrints(obtaniaId, userId, startIndex, limit)
        return response.results ?: emptyList()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
