/*
 * Fetches one page of top brand channels for a time window, passing start and limit through for
 * paging; any exception is printed and returned as null, so callers must handle null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun loadTopBrandChannels(timeAgoDuration: Enums.TimeAgoDuration, start: Int, limit: Int): CountResponse<ArrayList<Channel>>? {
    return try {
        ApiServiceKotlin.getApiService().getTopBrandChannels(timeAgoDuration.time, start, limit)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
