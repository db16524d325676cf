package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.PrintHistory
import com.obtania.obtania.network.ApiServiceKotlin

/**
 * Get the history of a ObtaniaPrint
 *
 * @param printId The identifier of the ObtaniaPrint
 */
internal suspend fun getPrintHistory(printId: Long): ObtaniaResponse<ArrayList<PrintHistory>>? {
    // Returns null when the call throws, so callers can't tell a failure from an empty response.
    return try {
        ApiServiceKotlin.apiService.getPrintHistory(printId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
