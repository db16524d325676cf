/*
 * Runs OkHttp requests synchronously with 60-second timeouts and sends transport failures to
 * APILog, without repeating the report while the same URL keeps failing.
 */
package com.velvefen.passbase_sdk.data

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

internal class APIRequest {

    companion object {
        // Last URL whose failure was already logged, to avoid repeated reports
        private var lastTryUrl = ""

        /**
         * Returns true only for a non-null code in 200..299. For example, 204 gives true, while
         * 304 and null give false.
         */
        fun isHttpCodeOk(getHttpCode: Int?): Boolean {
            return if (getHttpCode != null && getHttpCode in 200..299) true
            else false
        }
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Returns null when the request is null or the call throws. HTTP error statuses do not throw
     * and come back as a normal Response. execute blocks the calling thread.
     */
    fun newCall(request: Request?): Response? {
        var response: Response? = null

        if (request != null) {
            try {
                response = client.newCall(request).execute()
            } catch (ee: Exception) {
                // lastTryUrl is in the companion, so suppression covers all instances:
                // back-to-back failures on one URL are logged once, and a failure on another URL
                // is logged again.
                if (lastTryUrl == request.url.toString()) {
                    response = null
                } else {
                    lastTryUrl = request.url.toString()
                    val additionalInfo = JSONObject()
                    additionalInfo.put("url", request.url.toString())
                    additionalInfo.put("headers", request.headers.toMultimap())
                    additionalInfo.put("method", request.method)
                    APILog().sendMessage("request error " + ee.message, APILog.APILogType.ERROR, additionalInfo)
                    response = null
                }
            }
        }
        return response
    }
}
