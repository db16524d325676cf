/*
 * Wraps the verification service's HTTP endpoints for users, settings, challenges and identities
 * as callback-style calls. Each public method first checks its inputs; if a check fails it calls
 * the ResponseLambda at once, on the caller's thread, with a null body, false and a null code.
 * Otherwise it launches a coroutine on the Main dispatcher, which builds and sends the request
 * through APIRequest on the Default dispatcher. That coroutine reads the body into one string and
 * logs the request and response through APILog, then hands the body, the APIRequest.isHttpCodeOk
 * verdict and, in some methods, the status code back to the callback on Main. Headers come from
 * the private constants below and from APILog's shared companion values, which are read anew for
 * every request; the class itself keeps no state between calls.
 */
package com.velvefen.passbase_sdk.data

import com.velvefen.passbase_sdk.PassbaseSDK
import com.velvefen.passbase_sdk.model.APICompleteVerificationData
import com.velvefen.passbase_sdk.model.SDKSource
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Stateless apart from its header constants, so a fresh instance per call behaves the same as a
 * shared one.
 */
class API {

    companion object

    /**
     * Callback holder shared by every endpoint method: result is the response body, isOk is the
     * status verdict and code is the HTTP status. The code is null when the input checks fail,
     * when no response object comes back, and always in getUser, getFirstSettings and
     * completeVerification, which pass null even after a successful call.
     */
    class ResponseLambda(
        val sender: (result: String?, isOk: Boolean, code: Int?) -> Unit
    )

    /** The verification service; the `obtania.server` setting points it at this machine, as UrlHelper's base URLs. */
    private val baseUrl = (System.getProperty("obtania.server") ?: "https://api.velvefen.com/") + "verification/v2/"

    private val deviceInfoKey = "User-Agent"
    private val deviceInfo = "passbase-sdk-android@${SDK_VERSION_NAME}"
    private val authorizationHeaderKey = "X-API-KEY"
    private val authorizationHeaderBearer = ""
    private val sdkVersionHeaderKey = "sdk-version"
    /**
     * Sent as the source name and the version joined by one space, computed once per API instance
     * from PassbaseSDK.source at construction time.
     */
    private val sdkVersionHeaderValue = "${SDKSource.getName(PassbaseSDK.source)} ${SDK_VERSION_NAME}"
    /**
     * Its value is not fixed here; each request reads APILog.clientInformationValue at build time,
     * so changes made to it between calls show up in later requests.
     */
    private val clientInformationKey = "X-CLIENT-INFORMATION"

    /**
     * Turns a response stream into one string. A null stream, or any exception while reading,
     * yields an empty string, so callers never receive null from here.
     */
    private fun getResponseFromHttpURLConnection(stream: InputStream?): String {
        if(stream != null) {
            try {
                val bufferedReader = BufferedReader(InputStreamReader(stream))

                var line: String?
                val responseInput = StringBuilder()

                // readLine strips line terminators, so a body of "a\nb" comes back as "ab"; bodies
                // are joined without newlines.
                line = bufferedReader.readLine()
                while (line != null) {
                    responseInput.append(line)
                    line = bufferedReader.readLine()
                }

                bufferedReader.close()
                return responseInput.toString()
            } catch(e: Exception) {
                // The read error is only logged, and the method falls through to return an empty
                // string, the same result as for a null stream.
                APILog().sendMessage("API method getResponseFromHttpURLConnection ${e.message}", APILog.APILogType.ERROR)
            }
        }
        return ""
    }

    /**
     * Creates a user from an email and an optional consent timestamp, posting them as a multipart
     * form to the users endpoint.
     */
    fun postUser(api: String, email: String, consentTimestamp: String?, result: ResponseLambda) {
        if(api.isBlank()) {
            result.sender(null, false, null)
            return
        }
        // The outer launch on Main makes the callback below run on the main thread, while the
        // async block keeps the blocking network call off it.
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val request = Request.Builder()
                    .header(sdkVersionHeaderKey, sdkVersionHeaderValue)
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header("Content-Type", "application/octet-stream")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url("${baseUrl}users")
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                body.addFormDataPart("email", email)
                // A null, empty or whitespace-only timestamp such as "  " leaves the form part out
                // entirely rather than sending an empty value.
                if(consentTimestamp != null && !consentTimestamp.isBlank()){
                    body.addFormDataPart("user_consent_timestamp", consentTimestamp)
                }
                // Mirrors only the text fields that were sent, so APILog can record the body
                // without reading the multipart stream.
                val requestBodyLog: MutableMap<String, String> = mutableMapOf()
                requestBodyLog["email"] = email
                if(consentTimestamp != null && !consentTimestamp.isBlank()){
                    requestBodyLog["user_consent_timestamp"] = consentTimestamp
                }
                request.post(body.build())
                val buildRequest = request.build()
                // newCall's result is nullable. With no response both the code and the stream are
                // null, which gives an empty body and a null code.
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                // Logging happens after the call has returned, so the request record is written
                // together with the response record.
                APILog().sendRequest(buildRequest, requestBodyLog, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            result.sender(responseBody, isOk, responseCode)
        }
    }

    /**
     * Posts to the same users endpoint as postUser, but adds the facemap id, the session id and
     * the face image data to the form.
     */
    fun saveUser(api: String, email: String, facemapId: String, data: String, zoomSessionId: String, consentTimestamp: String?, result: ResponseLambda) {
        if(api.isBlank()) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val request = Request.Builder()
                    .header(sdkVersionHeaderKey, sdkVersionHeaderValue)
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header("Content-Type", "application/octet-stream")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url("${baseUrl}users")
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The same blank-timestamp rule as in postUser: the part is sent only for a
                // non-blank value.
                if(consentTimestamp != null && !consentTimestamp.isBlank()){
                    body.addFormDataPart("user_consent_timestamp", consentTimestamp)
                }
                body.addFormDataPart("email", email)
                body.addFormDataPart("facemap_id", facemapId)
                body.addFormDataPart("zoom_session_id", zoomSessionId)
                body.addFormDataPart("face_images", data)

                // The face image data is not copied into the log map; only the identifying text
                // fields are recorded.
                val requestBodyLog: MutableMap<String, String> = mutableMapOf()
                if(consentTimestamp != null && !consentTimestamp.isBlank()){
                    requestBodyLog["user_consent_timestamp"] = consentTimestamp
                }
                requestBodyLog["email"] = email
                requestBodyLog["facemap_id"] = facemapId
                requestBodyLog["zoom_session_id"] = zoomSessionId

                // This part carries the data as a file-style part named zoom_audit_trail, with its
                // content built from the string.
                body.addFormDataPart("face_images", "zoom_audit_trail", RequestBody.create("form-data".toMediaTypeOrNull(), data))
                request.post(body.build())
                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, requestBodyLog, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            result.sender(responseBody, isOk, responseCode)
        }
    }

    /**
     * Looks up a user by email with a GET request, so the email travels in the query string
     * instead of a form body.
     */
    fun getUser(api: String, email: String, result: ResponseLambda) {
        val emailInUTF: String? = try {
            URLEncoder.encode(email, "UTF-8")
        } catch(e: Exception) {
            APILog().sendMessage("API.getUser error in URLEncoder.encode ${email}", APILog.APILogType.ERROR)
            null
        }
        // A blank key, a blank email or a failed encoding all end here without any network call.
        if(api.isBlank() || email.isBlank() || emailInUTF == null) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val url: String = "${baseUrl}users?email=${emailInUTF}"
                val request = Request.Builder()
                    .header(sdkVersionHeaderKey, sdkVersionHeaderValue)
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url(url)
                request.get()
                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, null, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            // The status code is not passed on; callers only get the body and the isOk flag.
            result.sender(responseBody, isOk, null)
        }
    }

    /**
     * Fetches the settings with a GET request. Unlike the other calls, it sends no
     * client-information header.
     */
    fun getFirstSettings(api: String, result: ResponseLambda) {
        if(api.isBlank()) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val url: String = "${baseUrl}settings"
                val request = Request.Builder()
                    .header(sdkVersionHeaderKey, sdkVersionHeaderValue)
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header(deviceInfoKey, deviceInfo)
                    .url(url)
                    .get()
                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, null, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            result.sender(responseBody, isOk, null)
        }
    }

    /**
     * Starts a challenge for a verification session. This request sends neither the sdk-version
     * nor the Content-Type header.
     */
    fun startChallenge(api: String, sessionId: String, result: ResponseLambda) {
        if(api.isBlank()) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val url: String = "${baseUrl}challenges/start"
                val request = Request.Builder()
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url(url)
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The map stays empty, so the log for this request records no form fields even
                // though the session id is sent.
                val requestBodyLog: MutableMap<String, String> = mutableMapOf()
                body.addFormDataPart("verification_session_id", sessionId)
                request.post(body.build())
                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, requestBodyLog, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            result.sender(responseBody, isOk, responseCode)
        }
    }

    /**
     * Asks for the next challenge after the given one, sending the challenge id as the only form
     * field.
     */
    fun nextChallenge(api: String, challengeId: String, result: ResponseLambda) {
        if(api.isBlank()) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val request = Request.Builder()
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url("${baseUrl}challenges/next")
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                val requestBodyLog: MutableMap<String, String> = mutableMapOf()
                body.addFormDataPart("challenge_id", challengeId)
                requestBodyLog["challenge_id"] = challengeId
                request.post(body.build())
                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, requestBodyLog, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            result.sender(responseBody, isOk, responseCode)
        }
    }

    /**
     * Submits the collected identity data and images to the identities endpoint. The form parts
     * and the log map are both produced by APIMapper.
     */
    internal fun completeVerification(
        api: String,
        email: String?,
        identityAccessKey: String?,
        country: String?,
        imageData: List<APICompleteVerificationData>,
        result: ResponseLambda
    ) {
        if(api.isBlank()) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val request = Request.Builder()
                    .header(sdkVersionHeaderKey, sdkVersionHeaderValue)
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url("${baseUrl}identities")
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                // mapCompleteVerification returns a pair: the first item is a list of triples
                // (part name, value or file name, optional body), and the second is the map used
                // for logging.
                val mapper = APIMapper().mapCompleteVerification(email, identityAccessKey, country, imageData)
                val requestBodyLog = mapper.second
                for(part in mapper.first) {
                    val partContent = part.third
                    // A triple with no body becomes a plain text field. One with a body becomes a
                    // file part, and its second item is then used as the file name.
                    if(partContent == null) {
                        body.addFormDataPart(part.first, part.second)
                    } else {
                        body.addFormDataPart(part.first, part.second, partContent)
                    }
                }
                // If email, access key and country are all null, nothing is sent. The async block
                // returns (null, null), so the callback gets a null body and whatever isHttpCodeOk
                // reports for a null code.
                if(identityAccessKey != null || email != null || country != null) {
                    request.post(body.build())
                } else {
                    return@async Pair(null, null)
                }
                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, requestBodyLog, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            result.sender(responseBody, isOk, null)
        }
    }

    /**
     * Uploads the recorded face video. The file must be non-null and must exist at call time;
     * otherwise the callback fires at once with a failure.
     */
    fun saveVideo(api: String, email: String, sessionId: String, file: File?, result: ResponseLambda) {
        if(api.isBlank() || email.isBlank() || file == null || !file.exists()) {
            result.sender(null, false, null)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val response = GlobalScope.async(Dispatchers.Default) {
                val request = Request.Builder()
                    .header(authorizationHeaderKey, "${authorizationHeaderBearer}${api}")
                    .header(deviceInfoKey, deviceInfo)
                    .header(clientInformationKey, APILog.clientInformationValue.toString())
                    .url("${baseUrl}users")
                val requestBodyLog: MutableMap<String, String> = mutableMapOf()
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The body is built from the File, so its contents are read when the request is
                // written, not here. The file must still exist when the upload runs on the Default
                // dispatcher.
                val videoData = RequestBody.create("video/mp4".toMediaTypeOrNull(), file)
                body.addFormDataPart("verification_session_id", sessionId)
                body.addFormDataPart("email", email)
                body.addFormDataPart("face_video", file.name, videoData)
                // The markers come from the shared APILog.videoTimestampJson as it stands when
                // this background block runs, not as it stood when saveVideo was called.
                body.addFormDataPart("face_video_markers", APILog.videoTimestampJson.toString())

                requestBodyLog["verification_session_id"] = sessionId
                requestBodyLog["email"] = email
                // Only the file name is logged, not the video bytes.
                requestBodyLog["face_video"] = file.name
                requestBodyLog["face_video_markers"] = APILog.videoTimestampJson.toString()

                request.post(body.build())

                val buildRequest = request.build()
                val response = APIRequest().newCall(buildRequest)
                val responseCode = response?.code
                val stream = response?.body?.byteStream()
                val responseBody = getResponseFromHttpURLConnection(stream)
                APILog().sendRequest(buildRequest, requestBodyLog, APILog.APILogType.DEBUG)
                APILog().sendResponse(responseBody, responseCode)
                return@async Pair(responseBody, responseCode)
            }
            val answer = response.await()
            val responseBody: String? = answer.first
            val responseCode: Int? = answer.second
            val isOk = APIRequest.isHttpCodeOk(responseCode)
            // Unlike getUser, getFirstSettings and completeVerification, this call passes the
            // status code to the callback along with the body.
            result.sender(responseBody, isOk, responseCode)
        }
    }
}
