/*
 * Requests the burn calculation for a BurnData and returns the parsed response, or null after
 * printing the stack trace of any exception.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.BurnCalculateResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.network.ApiServiceKotlin

internal suspend fun calculateBurnPrintsRequest(data: BurnData): ObtaniaResponse<BurnCalculateResponse>? {
    return try {
        ApiServiceKotlin
            .apiService
            .calculatePrintBurn(data = data)
            .parse()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
