/*
 * Turns the welcome screen's network calls for permissions, sign-up, sign-in, birthday, consent
 * and username into suspend functions. Most methods wrap a NetworkHelper callback in
 * suspendCoroutine, and each callback path resumes exactly once, because a second resume throws
 * IllegalStateException. Failure comes back as null or false, not as an exception. The email
 * sign-in works differently: it calls the Retrofit service directly on Dispatchers.IO, writes the
 * session into AppPrefs, refreshes shared login state and then subscribes to MQTT and SNS topics,
 * in that order.
 */
package com.obtania.obtania.classes.viewcontrollers.welcome

import android.text.TextUtils
import com.google.gson.JsonObject
import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationStateHolder
import com.obtania.obtania.classes.components.repositories.AuthenticationRepository
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.data.CoppaRestrictionsResults
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.data.SignupResults
import com.obtania.obtania.models.ext.localUserAccount
import com.obtania.obtania.models.realm.FirebaseSignInResponse
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.network.MqttManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.network.callbacks.SignInApiCallback
import com.obtania.obtania.notifications.ObtaniaAmazonSNSManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no fields, so instances are interchangeable and every call is independent.
 */
class WelcomeScreenRepository {

    /**
     * Resumes with the permission results on success. It resumes with null on an HTTP error or a
     * transport failure, and a transport failure also shows a network-error toast.
     */
    suspend fun fetchUserPermissions(): CoppaRestrictionsResults? {
        return suspendCoroutine { continuation ->
            NetworkHelper.FetchUserPermissions(object: CoppaRestrictionsApiCallback() {
                override fun onSuccessResult(response: ObtaniaResponse<CoppaRestrictionsResults>?) {
                    super.onSuccessResult(response)
                    // The response parameter is nullable here, so a success without a body also
                    // yields null, which the caller cannot tell apart from an error.
                    continuation.resume(response?.results)
                }

                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<CoppaRestrictionsResults>>) {
                    super.onErrorAlwaysCalled(response)
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<CoppaRestrictionsResults>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    ObtaniaToast.show(R.string.Network_Error)
                    throwable.printStackTrace()
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Passes loginType through unchanged. HTTP errors and transport failures are both reported to
     * analytics with a false flag before resuming with null.
     */
    suspend fun signUp(email: String, password: String, loginType: Int): SignupResults? {
        return suspendCoroutine { continuation ->
            NetworkHelper.SignUp(email, password, loginType, object : SignInApiCallback(email, password) {
                override fun onSuccessResult(response: ObtaniaResponse<SignupResults>) {
                    super.onSuccessResult(response)
                    continuation.resume(response.results)
                }

                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<SignupResults>>) {
                    super.onErrorAlwaysCalled(response)
                    AnalyticsLibraryManager.trackSignUpFailure(false, response.message())
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<SignupResults>>, throwable: Throwable) {
                    // Records the throwable's text as the failure reason, then shows the
                    // network-error toast.
                    AnalyticsLibraryManager.trackSignUpFailure(false, throwable.toString())
                    ObtaniaToast.show(R.string.Network_Error)
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Returns the raw Retrofit response so callers can read the status code and body themselves.
     * The result is null only when the request throws or when the storing or subscribing steps
     * below throw.
     */
    suspend fun emailSignIn(email: String, password: String): Response<ObtaniaResponse<SignupResults>>? {
        return withContext(Dispatchers.IO) {
            val params = mapOf("email" to email, "password" to password)
            // Any exception from the request becomes a null result and is never rethrown.
            val callResponse: Response<ObtaniaResponse<SignupResults>> = try {
                ApiServiceKotlin.apiService.signInEmail(params)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }

            try {
                // Branch order matters. The status code is compared with
                // ERROR_SUBCODE_DEVICE_EXISTS first, then with 401, and only then does the general
                // success handling run.
                when {
                    callResponse.code() == ApiErrorCodes.ERROR_SUBCODE_DEVICE_EXISTS.code -> {
                        val prefs = AppPrefs.getInstance()
                        // Saves the error message from the body as the registered username, or
                        // null if there is none. The response is returned without writing a
                        // session or subscribing to topics.
                        prefs.storeRegisteredToUsername(callResponse.body()?.error?.message)
                        return@withContext callResponse
                    }
                    // A 401 clears the stored email, password and access token so those
                    // credentials are not reused. It returns early and skips the topic
                    // subscriptions.
                    callResponse.code() == 401 -> {
                        val prefs = AppPrefs.getInstance()
                        prefs.storeEmail("")
                        prefs.storePassword("")
                        prefs.storeLoginAccessToken("")
                        return@withContext callResponse
                    }
                    else -> {
                        val responseBody = callResponse.body()

                        // A non-2xx status or an empty body comes back unchanged with nothing
                        // stored, so callers must check isSuccessful themselves.
                        if (!callResponse.isSuccessful || responseBody == null) {
                            return@withContext callResponse
                        }

                        // From here on the body's results and profileResults are read without null
                        // checks. If they are missing, the exception is caught below, the method
                        // returns null, and some prefs may already have been written.
                        val prefs = AppPrefs.getInstance()
                        prefs.storeJwt(responseBody.results.jwt)
                        prefs.storeDeveloperCognitoToken(responseBody.results.developerCognitoToken)
                        prefs.storeDeveloperCognitoIdentityId(responseBody.results.serverId)
                        prefs.storeLocalUsername(responseBody.results.profileResults.username)
                        prefs.storeLocalUserId(responseBody.results.profileResults.identifier)
                        prefs.storeLoginType(2)
                        prefs.storePassword(password)
                        // Falls back to the username when the profile email is empty or null. For
                        // example, an email of "" with username "player1" stores "player1" as the
                        // email.
                        if (TextUtils.isEmpty(responseBody.results.profileResults.email)) {
                            prefs.storeEmail(responseBody.results.profileResults.username)
                        } else {
                            prefs.storeEmail(responseBody.results.profileResults.email)
                        }
                        prefs.storeLoginAccessToken("")
                        // Runs only after every session field above is stored. Then the profile is
                        // cached with the current time in milliseconds as its timestamp.
                        ApplicationStateHolder.updateLoginUserInfo()
                        AuthenticationRepository.storeProfileResults(responseBody.results.profileResults, System.currentTimeMillis())
                    }
                }
            } catch (e: Exception) {
                // A failure while storing gives null even though the server accepted the login.
                e.printStackTrace()
                return@withContext null
            }

            // Only reached on the success path, because every other branch has already returned. A
            // subscription exception also yields null, though the session is already stored.
            try {
                MqttManager.subscribeMqttDefaultTopics(true)
                ObtaniaAmazonSNSManager.subscribeTopicsByDefault()
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
            callResponse
        }
    }

    /**
     * Sends the birthday value unchanged. Both kinds of failure are reported to analytics as a
     * sign-up failure with a true flag.
     */
    suspend fun updateBirthday(birthday: Long): LocalUserProfileResults? {
        return suspendCoroutine { continuation ->
            NetworkHelper.UpdateUserBirthday(birthday, object : LocalUserProfileResultsApiCallback(null) {
                override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                    super.onSuccessResult(response)
                    continuation.resume(response.results)
                }

                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<LocalUserProfileResults>>) {
                    super.onErrorAlwaysCalled(response)
                    AnalyticsLibraryManager.trackSignUpFailure(true, response.message())
                    continuation.resume(null)
                }

                // Runs when the anonymous callback is built, before the request is sent, so every
                // log from this callback carries the "COPPA" tag.
                init {
                    setLogTag("COPPA")
                }

                override fun onFailure(call: Call<ObtaniaResponse<LocalUserProfileResults>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    AnalyticsLibraryManager.trackSignUpFailure(true, throwable.toString())
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Builds the callback from the Firebase response and logs which path resumed. Every outcome
     * except success resumes with null and reports a sign-up failure with a true flag.
     */
    suspend fun firebaseLogin(firebaseResponse: FirebaseSignInResponse): SignupResults? {
        return suspendCoroutine { continuation ->
            NetworkHelper.SignInFirebase(firebaseResponse, object : SignInApiCallback(firebaseResponse) {
                override fun onSuccessResult(response: ObtaniaResponse<SignupResults>) {
                    super.onSuccessResult(response)
                    ObtaniaLog.log("Resuming success for firebase")
                    continuation.resume(response.results)
                }

                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<SignupResults>>) {
                    super.onErrorAlwaysCalled(response)
                    AnalyticsLibraryManager.trackSignUpFailure(true, response.message())
                    ObtaniaLog.log("Resuming onErrorAlwaysCalled for firebase")
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<SignupResults>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    AnalyticsLibraryManager.trackSignUpFailure(true, throwable.toString())
                    ObtaniaLog.log("Resuming onFailure for firebase")
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * On success the result is never null, because missing results become an empty JsonObject. So
     * null always means an HTTP error or a transport failure, and only a transport failure shows
     * the toast.
     */
    suspend fun updateConsent(marketingAccept: Boolean, analyticsAccept: Boolean, wasLoginThroughFacebook: Boolean): JsonObject? {
        return suspendCoroutine { continuation ->
            NetworkHelper.UpdateConsent(marketingAccept, analyticsAccept, object : BaseApiCallback<ObtaniaResponse<JsonObject>>() {
                override fun onStart() {
                    super.onStart()
                    // Set in onStart so the base callback is told not to require a results object
                    // for this request, whose results are a free-form JsonObject.
                    setRequiresResultsObject(false)
                }

                override fun onSuccessResult(response: ObtaniaResponse<JsonObject>) {
                    ObtaniaAmazonSNSManager.subscribeTopicsByDefault()
                    // For a Facebook login, sign-up success is tracked only when the stored local
                    // account is a guest. In the else branch the flag passed is always false.
                    if (wasLoginThroughFacebook) {
                        val localUserAccount = AppPrefs.getInstance().localUserAccount
                        if (localUserAccount != null && localUserAccount.isGuest() == true) {
                            AnalyticsLibraryManager.trackSignUpSuccess(true)
                        }
                    } else {
                        AnalyticsLibraryManager.trackSignUpSuccess(wasLoginThroughFacebook)
                    }
                    // Called on every success, after the SNS subscription and analytics and before
                    // the coroutine resumes.
                    AppPrefs.getInstance().ignoreNextObdaDor()
                    continuation.resume(response?.results ?: JsonObject())
                }

                override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<JsonObject>>) {
                    super.onErrorAlwaysCalled(response)
                    continuation.resume(null)
                }

                override fun onFailure(call: Call<ObtaniaResponse<JsonObject>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    ObtaniaToast.show(R.string.Network_Error)
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Reduces the outcome to a Boolean and discards the returned profile.
     */
    suspend fun updateUsername(username: String): Boolean {
        return suspendCoroutine { continuation ->
            NetworkHelper.SetUserName(username,
                object : LocalUserProfileResultsApiCallback(null) {
                    override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                        super.onSuccessResult(response)
                        continuation.resume(true)
                    }

                    override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<LocalUserProfileResults>>) {
                        super.onErrorAlwaysCalled(response)
                        continuation.resume(false)
                    }

                    override fun onFailure(call: Call<ObtaniaResponse<LocalUserProfileResults>>, throwable: Throwable) {
                        super.onFailure(call, throwable)
                        // Only transport failures are tracked as a failed onboarding. HTTP errors
                        // just resume with false.
                        AnalyticsLibraryManager.trackOnboardingFailed()
                        continuation.resume(false)
                    }
                })
        }
    }
}
