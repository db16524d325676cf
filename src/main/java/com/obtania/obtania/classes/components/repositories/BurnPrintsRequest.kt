/*
 * Asks the API service to burn the prints described by a BurnData and returns the parsed response,
 * or null after printing the stack trace of any exception.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.network.ApiServiceKotlin

internal suspend fun burnPrintsRequest(data: BurnData): ObtaniaResponse<CashUserInteraction>? {
    return try {
        ApiServiceKotlin
            .apiService
            .burnPrints(burn = data)
            .parse()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
