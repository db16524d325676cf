/*
 * Fetches cash statistics from the API, stores them in Realm under the user id, and returns them;
 * any failure prints and yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.network.ApiServiceKotlin

import kotlinx.coroutines.withContext

suspend fun getLocalUserCashStats(userId: Int): CashStatistics? {
    val response = try {
        ApiServiceKotlin.apiService.getCashStats()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    return try {
        response.results?.let { statistics ->
            val writer = CashStatsRealmWriter(statistics, userId)
            withContext(ObtaniaDispatchers.realm) {
                runCashStatsTransaction(writer)
            }
            // Returns from the whole function; a null results field instead makes let, and so the
            // function, yield null.
            return statistics
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
