/*
 * Measures how long a server ping takes and reports the result. start launches sendServerPing on
 * the given scope, which loops on the IO dispatcher until cancelled. Each pass times one ping,
 * reports the elapsed time if the ping succeeded, then waits an hour.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.util.Log
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.network.ApiServiceKotlin
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerPingHelper(private val scope: CoroutineScope) {

    suspend fun sendServerPing() {
        withContext(Dispatchers.IO) {
            try {
                while (isActive) {
                    Log.d("ApplicationVM", "Pinging server")
                    val startTime = System.nanoTime()
                    val response = ApiServiceKotlin.getApiService().pingServer()
                    val endTime = System.nanoTime()
                    // Converts nanoseconds to microseconds, for example 250,000,000 ns becomes
                    // 250,000.
                    val diff = (endTime - startTime) / 1000
                    // A failed response skips the report, but the loop keeps running.
                    if (response.isSuccessful) {
                        val paramsMap: Map<String, Long> = mapOf("ts" to diff)
                        ApiServiceKotlin.getApiService().sendPingTimestamp(paramsMap)
                    }
                    delay(TimeUnit.HOURS.toMillis(1))
                }
            } catch (e: Exception) {
                Log.e("ApplicationVM", "Failed to send ping", e)
                ObtaniaLog.logCrashlyticsException(e)
            }
        }
    }

    fun start() {
        scope.launch {
            sendServerPing()
        }
    }
}
