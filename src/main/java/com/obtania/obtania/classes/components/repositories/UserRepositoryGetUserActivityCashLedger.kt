/*
 * Fetches one page of cash ledger entries, starting at startIndex with up to limit items; a
 * request that throws gives null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun getUserActivityCashLedger(startIndex: Int, limit: Int): List<CashUserInteraction>? {
    var response: ObtaniaResponse<ArrayList<CashUserInteraction>>
    try {
        response = ApiServiceKotlin.apiService.getUserActivityCashLedger(startIndex, limit)
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
    return try {
        // Missing results give an empty list, so null here means only that an exception was
        // thrown.
        response.results ?: emptyList()
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}
