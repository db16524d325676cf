/*
 * Fetches one page of an obtania's prints in circulation and returns the results unchanged, so a
 * missing result list also returns null. Null is also returned when the call throws.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.network.ApiServiceKotlin

/**
 * Get printed prints in circulation
 */
internal suspend fun getPagedPrintsInCirculation(obtaniaId: Int, startIndex: Int, limit: Int): ArrayList<ObtaniaPrint>? {
    try {
        val fetchedPrints = ApiServiceKotlin.apiService.getPagedPrintsInCirculation(obtaniaId, startIndex, limit)
        return fetchedPrints.results
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
