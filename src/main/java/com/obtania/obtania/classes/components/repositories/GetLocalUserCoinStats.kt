package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.data.CoinStatistics
import com.obtania.obtania.network.ApiServiceKotlin

/**
 * This method retrieves the remote copy of the current user's coin statistics from the Obtania API.
 *
 */
suspend fun getLocalUserCoinStats(): CoinStatistics? {
    return try {
        val apiService = ApiServiceKotlin.apiService

        // Nothing is persisted here; the value lives only as long as the caller keeps it.
        val response = apiService.getCoinStats()
        response.results
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure, network or parsing, is reported as null, same as no results.
        null
    }
}
