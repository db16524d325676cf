/*
 * Builds JSON event records for a verification flow and posts each one asynchronously over HTTP to
 * a log intake, sometimes also appending a plain text line to a local file log. Every event starts
 * from buildBaseLogParams, gets event-specific keys, and goes to sendLog with a URL from
 * buildLogUrl whose status matches the APILogType. sendLog adds the shared client_information
 * block before posting. Session and screen timing live in the companion object, so all APILog
 * instances share one current screen and one session start time. logStartScreen closes the
 * previous screen before opening the next, and logSessionStart must precede logSessionCompleted
 * for its duration to be measured from a real start.
 */
package com.velvefen.passbase_sdk.data

import android.os.Build
import com.velvefen.passbase_sdk.PassbaseSDK
import com.velvefen.passbase_sdk.extension.toFormatDate
import com.velvefen.passbase_sdk.model.SDKSource
import java.io.IOException
import java.io.OutputStream
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import org.json.JSONArray
import org.json.JSONObject

/**
 * Instances hold no state of their own; every field they read or write is in the companion object,
 * so a new APILog() anywhere sees the same screen and session timing.
 */
class APILog {

    fun logStartManualSelfieRecord(retryCount: Int) {
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("retry_count", retryCount)
        jsonObject.put("message", "Manual selfie video recording starts")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * The event goes to the warning status when success is false and to info otherwise; the keys
     * sent are the same in both cases.
     */
    fun logManualSelfieUploaded(success: Boolean, rawResponse: String, retryCount: Int, duration: Long, fileSize: Int) {
        var urlString = buildLogUrl(APILogType.INFO)
        if (!success) {
            urlString = buildLogUrl(APILogType.WARNING)
        }
        val jsonObject = buildBaseLogParams()
        jsonObject.put("duration", duration)
        jsonObject.put("retry_count", retryCount)
        jsonObject.put("result", rawResponse)
        jsonObject.put("success", success)
        jsonObject.put("file_size", fileSize)
        jsonObject.put("message", "Selfie video uploaded")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * Unlike logManualSelfieUploaded, this always posts at info status, even when success is
     * false.
     */
    fun logZoomUploadingTime(success: Boolean, rawResponse: String, retryCount: Int, duration: Long, fileSize: Int) {
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("duration", duration)
        jsonObject.put("retry_count", retryCount)
        jsonObject.put("result", rawResponse)
        jsonObject.put("success", success)
        jsonObject.put("file_size", fileSize)
        jsonObject.put("message", "Selfie images uploaded")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * A name that converts to the current step does nothing, so "terms" twice in a row (both
     * "consent") sends one event. logFinishScreen must run before startScreenTime, startScreenName
     * and screenRes are overwritten, because it reports the old values.
     */
    fun logStartScreen(screenName: String, resourceName: String? = null) {
        if (convertStep(screenName) == startScreenName) return
        if (startScreenName.isNotEmpty()) {
            logFinishScreen()
        }
        startScreenTime = System.currentTimeMillis()
        startScreenName = convertStep(screenName)
        // A null resourceName keeps screenRes null, so no resource_type key is sent here or in
        // this screen's later leave event.
        screenRes = convertResourceName(resourceName)
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        val message = "User enters step: $startScreenName"
        jsonObject.put("step", startScreenName)
        screenRes?.let {
            jsonObject.put("resource_type", it)
        }
        jsonObject.put("message", message)
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    fun logFinalResourceUploading(success: Boolean, rawResponse: String, retryCount: Int, duration: Long, resourcesSize: Int, resourcesNumber: Int) {
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("duration", duration)
        jsonObject.put("retry_count", retryCount)
        jsonObject.put("result", rawResponse)
        jsonObject.put("success", success)
        jsonObject.put("resources_size", resourcesSize)
        jsonObject.put("resources_number", resourcesNumber)
        jsonObject.put("message", "Resources uploaded")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * Duration is milliseconds since logSessionStart stored startSessionTime; the time is then
     * reset to 0, as cancel also does.
     */
    fun logSessionCompleted() {
        val duration = System.currentTimeMillis() - startSessionTime
        startSessionTime = 0
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("duration", duration)
        jsonObject.put("message", "Verification flow completed")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    fun logSessionStart() {
        startSessionTime = System.currentTimeMillis()
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("message", "Verification flow starts")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    fun logSessionCancelled() {
        startSessionTime = 0
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        // Reports the converted name of the step the user was on when cancelling, or "" if no
        // screen was entered.
        jsonObject.put("step", startScreenName)
        jsonObject.put("message", "Verification flow cancelled")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * With no json argument, the cast to String? selects the private overload directly instead of
     * the public JSONObject one.
     */
    fun sendMessage(message: String, type: APILogType, callback: ((success: Boolean) -> Unit) = {}, printToFile: Boolean = true) {
        sendMessage(message, type, null as String?, callback, printToFile)
    }

    /**
     * Unlike the named log methods, this path skips devLog and passes the caller's callback
     * through to sendLog. A null or empty json string adds no "json" key; any other string is
     * parsed back into a JSONObject, so it must be valid JSON or the JSONObject constructor
     * throws.
     */
    private fun sendMessage(message: String, type: APILogType, json: String?, callback: ((success: Boolean) -> Unit), printToFile: Boolean) {
        if (printToFile) addToFileLog(message)
        val urlString = buildLogUrl(type)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("message", message)
        json?.let { if (it.isNotEmpty()) jsonObject.put("json", JSONObject(it)) }
        sendLog(urlString, jsonObject, callback)
    }

    /**
     * The object is serialized here and reparsed by the private overload, so the caller's later
     * changes to json don't affect what is sent.
     */
    fun sendMessage(message: String, type: APILogType, json: JSONObject? = null, callback: ((success: Boolean) -> Unit) = {}, printToFile: Boolean = true) {
        sendMessage(message, type, json?.toString(), callback, printToFile)
    }

    fun logStopManualSelfieRecord(retryCount: Int, duration: Long) {
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        jsonObject.put("retry_count", retryCount)
        jsonObject.put("duration", duration)
        jsonObject.put("message", "Manual selfie video recording ends")
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * Only header names are logged, one per line, not their values. url and path both hold the URI
     * path, so the message shows it twice. Query parameters go out as a separate event through
     * sendParams, only when queries is non-null.
     */
    fun sendRequest(request: Request, queries: Map<String, String>?, logType: APILogType) {
        val method = request.method
        val url = request.url.toUri().path
        val host = request.url.host
        val path = request.url.toUri().path
        val message =
            "REQUEST:\nhttps://$host$url\n\n$method: $path\n\nHOST:${request.url.host}\n"
        val headersMap = request.headers.toMultimap()
        var heads = ""
        for (entry in headersMap.keys) {
            heads += entry + "\n"
        }
        sendMessage(message + heads, logType)
        queries?.let {
            sendParams(request, it, logType)
        }
    }

    /**
     * Only code 200 counts as success; null or any other code puts the body in an [ERROR] line as
     * well. Example: code 404 with body "x" gives "RESPONSE:\n[ERROR]: x[CODE]: 404\n[DATA]: x".
     * It is always sent at debug status and also written to the file log through sendMessage's
     * default.
     */
    fun sendResponse(response: String, code: Int?) {
        val errorMessage = if (code != null && code == 200) null else response
        sendMessage(
            (if (errorMessage != null) "RESPONSE:\n[ERROR]: $errorMessage" else "RESPONSE:\n") +
                    "[CODE]: ${code}" +
                    "\n" +
                    "[DATA]: $response",
            APILogType.DEBUG
        )
    }

    /**
     * The line is timestamp, session id, then message, separated by spaces; nothing is written
     * when router.context is null.
     */
    fun addToFileLog(message: String) {
        val finalMessage = "${System.currentTimeMillis().toFormatDate()} ${apiData.sessionId} $message"
        if (router.context == null) return
        val localDB = LocalDB(router.context!!)
        localDB.addToFileForLog(finalMessage)
    }

    /**
     * Reports seconds as a float, e.g. 2500 ms since the current screen opened gives 2.5. Nothing
     * is sent until a screen has been entered, and the screen stays open because neither its start
     * time nor its name is changed.
     */
    fun startTimeForActivity(screenTag: String) {
        if (startScreenName.isNotEmpty() && startScreenTime != 0L) {
            val currentTime = System.currentTimeMillis()
            val totalSec = (currentTime - startScreenTime).toFloat() / 1000
            val jsonObject = JSONObject()
            jsonObject.put("screen_duration", totalSec)
            jsonObject.put("screen", startScreenName)
            sendMessage("screen_duration", APILogType.DEBUG, jsonObject)
        }
    }

    /**
     * Duration is in milliseconds, unlike the seconds reported by startTimeForActivity.
     */
    private fun logFinishScreen() {
        val urlString = buildLogUrl(APILogType.INFO)
        val jsonObject = buildBaseLogParams()
        val message = "User leaves step: $startScreenName"
        val duration = System.currentTimeMillis() - startScreenTime
        jsonObject.put("step", startScreenName)
        jsonObject.put("duration", duration)
        screenRes?.let {
            jsonObject.put("resource_type", it)
        }
        jsonObject.put("message", message)
        devLog(urlString, jsonObject)
        sendLog(urlString, jsonObject)
    }

    /**
     * With Android's org.json, put with a null value removes the key, so a null projectId or slug
     * leaves that key out rather than sending null. event_timestamp is epoch milliseconds at build
     * time.
     */
    private fun buildBaseLogParams(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("sdk_version", SDK_VERSION_NAME)
        jsonObject.put("verification_session_id", apiData.sessionId)
        jsonObject.put("project_id", projectId)
        jsonObject.put("project_public_api_key", apiData.apiKey)
        jsonObject.put("organization_id", apiData.organization)
        jsonObject.put("event_timestamp", System.currentTimeMillis())
        jsonObject.put("os", "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})")
        jsonObject.put("device", Build.MANUFACTURER)
        jsonObject.put("model", Build.MODEL)
        jsonObject.put("bundle", PassbaseSDK.bundleName)
        jsonObject.put("language", Locale.getDefault().language)
        jsonObject.put("country", Locale.getDefault().country)
        jsonObject.put("slug", slug)
        features?.let {
            jsonObject.put("features", it)
        }
        return jsonObject
    }

    private fun devLog(urlString: String, jsonObject: JSONObject) {
    }

    /**
     * Each query entry becomes a string key in the json object, and a Map cannot hold duplicate
     * keys. The message reads like "[PARAMS] GET /v1/items".
     */
    private fun sendParams(request: Request, queries: Map<String, String>, logType: APILogType) {
        val method = request.method
        val url = request.url.toUri().path

        val message = "[PARAMS] $method $url"
        val jsonObject = JSONObject()
        for (entry in queries.entries) {
            jsonObject.put(entry.key, entry.value)
        }
        sendMessage(message, logType, jsonObject)
    }

    /**
     * Example: WARNING with environment null and PassbaseSDK.source 3 gives
     * ...?ddsource=Android&service=Flutter&status=warning&ddtags=env:sandbox. Any source other
     * than 2 or 3 keeps service=Android, and ddsource is Android in every case.
     */
    private fun buildLogUrl(type: APILogType): String {
        val typeString = when (type) {
            APILogType.DEBUG -> "debug"
            APILogType.ERROR -> "error"
            APILogType.WARNING -> "warning"
            APILogType.INFO -> "info"
        }
        val env = environment ?: "sandbox"
        var platform = "Android"
        val source = PassbaseSDK.source
        when (source) {
            2 -> platform = "RN"
            3 -> platform = "Flutter"
        }
        // The `obtania.server` setting points the log intake at this machine too, as the API's base URL.
        val intake = System.getProperty("obtania.server")?.let { "${it}logs/" } ?: "https://mobile-http-intake.logs.datadoghq.eu/v1/input/DATADOG_CLIENT_TOKEN/"
        return "$intake?ddsource=Android&service=${platform}&status=$typeString&ddtags=env:$env"
    }

    /**
     * Maps screen tags to the step names used in logs; several tags share a name, e.g. both
     * "address_verification" and "liveness_check" become "resource_explanation", and unknown tags
     * pass through unchanged.
     */
    private fun convertStep(step: String): String {
        return when (step) {
            "terms" -> "consent"
            "animation" -> "initial"
            "email" -> "email"
            "country" -> "country_selection"
            "identity_document_check" -> "resource_choice"
            "address_verification" -> "resource_explanation"
            "insurance_card_scan" -> "resource_explanation"
            "liveness_check" -> "resource_explanation"
            "liveness_check_reauth" -> "resource_choice"
            "Microbl" -> "resource_explanation"
            "uploading" -> "summary"
            "finish" -> "finish"
            "start" -> "start"
            "close_confirmation" -> "close"
            "error" -> "error"
            else -> step
        }
    }

    /**
     * Turns the upper-snake constants into camelCase names; null and unlisted values are returned
     * as they are.
     */
    private fun convertResourceName(resourceName: String?): String? {
        return when (resourceName) {
            "NATIONAL_ID_CARD" -> "nationalIDCard"
            "HEALTH_INSURANCE_CARD" -> "healthInsuranceCard"
            "DRIVERS_LICENSE" -> "driversLicense"
            "PROOF_OF_ADDRESS" -> "proofOfAddress"
            "PASSPORT" -> "passport"
            else -> resourceName
        }
    }

    /**
     * Mutates the passed object by adding client_information before serialization. The call is
     * enqueued, so this returns at once and the callback runs later on an OkHttp worker thread:
     * true only for a 2xx response, false for a network failure.
     */
    private fun sendLog(urlString: String, jsonObject: JSONObject, callback: ((success: Boolean) -> Unit) = {}) {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        jsonObject.put("client_information", clientInformationValue)
        val requestBodyString = jsonObject.toString()
        val requestBody = RequestBody.create(mediaType, requestBodyString)
        // The listener does nothing, so the wrapper changes how bytes are written, not what is
        // sent.
        val body: ProgressRequestBody = ProgressRequestBody(requestBody, object : ProgressRequestBody.Listener {
            override fun onUploadProgressChanged(bytesSent: Long, totalBytes: Long) {
                // Upload Progress
            }
        })
        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(urlString)
            .post(body)
            .build()

        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(false)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the check so its connection resources are
                // released.
                response.use { callback(it.isSuccessful) }
            }
        })
    }

    /**
     * Wraps another RequestBody, forwarding its length and type and counting bytes as they are
     * written so a Listener can follow the upload.
     */
    class ProgressRequestBody(private val requestBody: RequestBody, private val listener: Listener) : RequestBody() {
        override fun contentLength(): Long {
            return requestBody.contentLength()
        }

        override fun contentType(): MediaType? {
            return requestBody.contentType()
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            val outputStream = sink.outputStream()
            val totalBytes = contentLength()
            val buffer = ProgressStream(outputStream, totalBytes)
            val sink1: BufferedSink = buffer.sink().buffer()
            requestBody.writeTo(sink1)
            sink1.flush()
        }

        /**
         * Counts bytes passed to the wrapped stream and reports the running total along with
         * totalBytes after every write.
         */
        private inner class ProgressStream(private val stream: OutputStream, private val totalBytes: Long) :
            OutputStream() {
            private var bytesSent: Long = 0

            @Throws(IOException::class)
            override fun write(b: ByteArray, off: Int, len: Int) {
                stream.write(b, off, len)
                // Adds the smaller of len and the array size; for a full 8192-byte chunk both are
                // 8192.
                bytesSent += if (len < b.size) len else b.size
                listener.onUploadProgressChanged(bytesSent, totalBytes)
            }

            @Throws(IOException::class)
            override fun write(b: Int) {
                stream.write(b)
                ++bytesSent
                listener.onUploadProgressChanged(bytesSent, totalBytes)
            }
        }

        interface Listener {
            fun onUploadProgressChanged(bytesSent: Long, totalBytes: Long)
        }

    }

    /**
     * State here is shared by all instances; startSessionTime is 0 when no session is running.
     */
    companion object {

        private var startSessionTime: Long = 0

        /**
         * Built once when the companion is first initialized, so PassbaseSDK.source is read at
         * that moment and a later change of source is not reflected. The browser family and
         * version puts pass null, which with org.json removes them, leaving an empty browser
         * object.
         */
        val clientInformationValue: JSONObject = JSONObject().apply {
            put("useragent", "passbase-sdk-android@${SDK_VERSION_NAME}")
            put("passbase_sdk", JSONObject().apply {
                put("version", SDK_VERSION_NAME)
                put("library", SDKSource.getName(PassbaseSDK.source).lowercase())
            })
            put("useragent_details", JSONObject().apply {
                put("browser", JSONObject().apply {
                    put("family", null)
                    put("version", null)
                })
                put("device", JSONObject().apply {
                    put("brand", Build.MANUFACTURER)
                    put("category", "Mobile")
                    put("family", Build.BRAND)
                    put("model", Build.MODEL)
                })
                put("os", JSONObject().apply {
                    put("family", "Android")
                    put("version", Build.VERSION.SDK_INT)
                })
            })
        }

        var features: JSONObject? = null

        /**
         * Converted name of the screen currently open; empty means none, which logStartScreen and
         * startTimeForActivity both check.
         */
        var startScreenName = ""

        /**
         * Epoch milliseconds when the current screen was entered; 0 until the first screen.
         */
        var startScreenTime: Long = 0

        var videoTimestampJson: JSONArray = JSONArray()

        /**
         * Converted resource type of the current screen, carried into its leave event.
         */
        private var screenRes: String? = null

        var projectId: String? = null

        var slug: String? = null

        /**
         * Becomes the env value in the ddtags of every log URL, with "sandbox" used when null.
         */
        var environment: String? = null
    }

    /**
     * Each value becomes the status query parameter of the log URL in lower case.
     */
    enum class APILogType {
        DEBUG, INFO, WARNING, ERROR
    }

}
