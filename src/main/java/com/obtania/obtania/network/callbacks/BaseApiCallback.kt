/*
 * Routes Retrofit results for API calls into a fixed set of overridable hooks: success, error
 * result, fail, error caught and finish. It also shows and hides a loading screen on a weakly held
 * activity. onResponse splits on HTTP success and parses error bodies into ObtaniaResponse. Token
 * errors are diverted into one shared JWT refresh: each affected call is queued in the companion's
 * pendingCalls, a single sign-in runs, and the queue is then handed on or failed. A consent error
 * raises one shared TosDialog, which the companion's onResumeActivity and onPauseActivity reattach
 * or detach as activities change. The refresh flag, the queue and the dialog state live in the
 * companion, so every callback instance shares them.
 */
package com.obtania.obtania.network.callbacks

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonSyntaxException
import com.obtania.networking.ApiError
import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.ext.asObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.network.NetworkManager
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.data.SignupResults
import com.obtania.obtania.models.ext.asJson
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.TosDialog
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.util.LinkedList
import java.util.concurrent.TimeoutException

/**
 * A way to process Retrofit 2 api callbacks.
 * <T> The object type expected in the api call.
 */
abstract class BaseApiCallback<T : ObtaniaResponse<*>> : Callback<T> {
    /**
     * Set at the start of each onResponse and read only by the onErrorResult log line; onFailure
     * never sets it.
     */
    private var recentCall: Call<T>? = null
    // The setter has another JVM name: setShowLoadingBeforeRequest below is the Java-facing setter.
    @set:JvmName("showLoadingBeforeRequestValue")
    var showLoadingBeforeRequest = false
    /**
     * Checked only in onFailure, where true makes it return before any hook, including onFinish;
     * onResponse ignores it.
     */
    var isCanceled: Boolean = false
    // Likewise setShowErrorToast below (which returns this callback) is the Java-facing setter.
    @set:JvmName("showErrorToastValue")
    var showErrorToast = true
    /**
     * Tag for this callback's error logs; setLogTag replaces it only with a non-null value.
     */
    private var logTag = "BaseApiCallback"

    // Likewise setRequiresResultsObject below.
    @set:JvmName("requiresResultsObjectValue")
    var requiresResultsObject = true
    /**
     * Starts empty, so the loading hooks do nothing until attachActivity is called; the weak
     * reference keeps the callback from holding the activity alive.
     */
    private var obtaniaBaseActivityWeakReference: WeakReference<ObtaniaBaseActivity> =
        WeakReference(null)
    val attachedActivity: ObtaniaBaseActivity?
        get() = obtaniaBaseActivityWeakReference.get()


    /**
     * Only include this hook if [showLoadingBeforeRequest] is true. Otherwise, onStart should NOT be overriden!
     */
    @CallSuper
    @UiThread
    open fun onStart() {
        // Nothing in this class calls onStart, so the request side must call it before enqueueing
        // for the loading screen to appear.
        if (attachedActivity != null && showLoadingBeforeRequest) {
            onShowLoading(attachedActivity)
        }
    }


    /**
     * Called only when the HTTP status is successful, the body is non-null with no error, and
     * results are present if required. onResponse then calls onFinish. If this throws, the crash
     * branch in onResponse records crash keys, runs the fail hooks and rethrows.
     */
    @WorkerThread
    @Throws(InterruptedException::class, JSONException::class)
    abstract fun onSuccessResult(response: T)

    /**
     * Override to get crash feedback for the current request and the response
     */
    @UiThread
    open fun onErrorResponseErrorNull(rawResponse: okhttp3.Response) {

    }

    @CallSuper
    @UiThread
    open fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
        // recentCall is null when this is reached from the refresh queue for a callback whose own
        // onResponse never ran, hence the fallback text.
        ObtaniaLog.log(Log.ERROR, logTag, "On ErrorResult: Call: ${recentCall?.request()?.url ?: "empty recent call"}, response: $obtaniaResponse")
        if (!showErrorToast) {
            return
        }
        // The empty-results path turns showErrorToast off before calling here, and that change
        // stays on this callback instance for later calls.
        obtaniaResponse.error.toast()
    }

    @CallSuper
    @UiThread
    open fun onFailResult() {
        ObtaniaLog.log(Log.ERROR, logTag, "onFailResult")
    }

    @CallSuper
    @UiThread
    open fun onTimeout() {
        // Uses the most recently resumed activity rather than the attached one, and also clears
        // any billing purchase flow. It is reached only from onFailure's generic branch when the
        // message is exactly "timeout".
        onHideLoading(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity())
        ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.clearPurchaseFlow()
    }

    /**
     * Only include this hook if [showLoadingBeforeRequest] is true. Otherwise, onFinish should NOT be overriden!
     */
    @CallSuper
    @UiThread
    open fun onFinish() {
        if (attachedActivity != null && showLoadingBeforeRequest) {
            onHideLoading(attachedActivity)
        }
    }

    /**
     * Override to do something every time obtania error caught
     */
    @UiThread
    open fun onErrorCaught() {

    }

    /**
     * Override to do something every time obtania result has an error
     */
    @UiThread
    open fun onErrorAlwaysCalled(response: Response<T>) {

    }

    @UiThread
    private fun onHideLoading(activity: ObtaniaBaseActivity?): Boolean {
        // The Boolean result only reports whether an activity was present; the callers in this
        // class ignore it.
        activity?.hideLoadingDialogFragment()
        return activity != null
    }

    @UiThread
    private fun onShowLoading(activity: ObtaniaBaseActivity?): Boolean {
        activity?.showBlockingLoadingScreen()
        return activity != null
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        this.recentCall = call
        // Loading is dismissed before any hook runs, so every outcome, including the refresh
        // diversion, leaves the screen unblocked; a later onFinish hides it again harmlessly.
        if (this.attachedActivity != null && showLoadingBeforeRequest) {
            onHideLoading(this.attachedActivity)
        }
        try {
            // A 2xx status alone is not enough; any error body sends the response down the error
            // branch.
            if (response.isSuccessful && response.errorBody() == null) {
                val obtaniaResponse = response.body()
                if (obtaniaResponse != null) {
                    // A 2xx body that still carries an error is handled like an error response:
                    // onErrorAlwaysCalled, then onErrorResult, onErrorCaught and onFinish.
                    if (obtaniaResponse.error != null) {
                        ObtaniaLog.log(
                            "Response has a success error code, but it also has an error response body " + obtaniaResponse.error
                        )
                        onErrorAlwaysCalled(response)
                        onErrorResult(obtaniaResponse)
                        onErrorCaught()
                        onFinish()
                        return
                    }
                    // With requiresResultsObject true (the default), a body with null results
                    // becomes an "Results Empty" error. Its toast is suppressed, and
                    // onErrorAlwaysCalled is not called on this path.
                    if (requiresResultsObject && obtaniaResponse.results == null) {
                        val error = ApiError("Results Empty")
                        obtaniaResponse.error = error
                        showErrorToast = false
                        ObtaniaLog.logWithoutCrashlytics(error.message)
                        onErrorResult(obtaniaResponse)
                        onErrorCaught()
                        onFinish()
                        return
                    }
                    onSuccessResult(obtaniaResponse)
                } else {
                    // A 2xx with no body counts as a failure; onFinish is still reached through
                    // the last line of this method.
                    onFailResult()
                    onErrorCaught()
                }
            } else {
                // The error body can be read only once, so its text is kept for both the log and
                // the parse below; a missing body leaves it null.
                val errorMessage = response.errorBody()?.string()
                ObtaniaLog.log(Log.ERROR, logTag, "Failure " + call.request().url + " error: " + response.code() + " " + response.message() + " errorBody: " + errorMessage)
                try {
                    var obtaniaResponse: ObtaniaResponse<*>? = null
                    try {
                        // A null message leaves obtaniaResponse null, which leads to the
                        // onErrorResponseErrorNull path below.
                        errorMessage?.asObject(ObtaniaResponse::class.java)?.run {
                            obtaniaResponse = this
                        }
                    } catch (e: JsonSyntaxException) {
                        ObtaniaLog.log(
                            Log.ERROR,
                            logTag,
                            "Could not convert to ObtaniaResponse manually settings fields. This is probably not a obtania error, but an error somewwhere in between obtania and this device"
                        )
                        // When the body is not valid JSON, the raw text is wrapped as an ApiError
                        // with code -1000, so the error path below still has a message to show.
                        obtaniaResponse = ObtaniaResponse<Any>(null)

                        obtaniaResponse!!.error = ApiError(errorMessage, -1000)
                    }

                    // A token error on a non-sign-in request, while online, is queued for refresh,
                    // and no hook runs now, not even onFinish; the outcome arrives later from the
                    // refresh. Sign-in URLs are excluded so a failing refresh cannot queue itself.
                    if (!isSignIn(call) && isJwtError(obtaniaResponse) && NetworkManager.getInstance().isNetworkOnline()) {
                        refreshJwt(call)
                        return
                    }
                    // Runs for every error response that is not diverted to refresh, before the
                    // outcome is chosen.
                    onErrorAlwaysCalled(response)
                    // For example, a 500 with an empty body or a JSON body without an error gets
                    // onFailResult plus the raw okhttp response for diagnostics.
                    if (obtaniaResponse?.error == null) {
                        onFailResult()
                        onErrorResponseErrorNull(response.raw())
                        onErrorCaught()
                        onFinish()
                        return
                    }
                    // Consent and deprecation errors show a dialog instead of calling
                    // onErrorResult or onFinish. If the failing request was the refresh sign-in,
                    // every queued call is failed and the refresh flag is cleared.
                    if (isTosError(obtaniaResponse!!)) {
                        showTosDialog()
                        if (isSignIn(call) && isJwtBeingRefreshed) {
                            onFailedToRefreshToken()
                            isJwtBeingRefreshed = false
                        }
                    } else if (isAppDeprecationError(obtaniaResponse!!)) {
                        FloatingViewManager.showAppDeprecatedDialog(obtaniaResponse!!.error.message)
                    } else {
                        onErrorResult(obtaniaResponse!!)
                        onErrorCaught()
                        onFinish()
                    }
                } catch (e: Exception) {
                    ObtaniaLog.log("Api Exception", "Raw Response: " + response.raw())
                    e.printStackTrace()
                    onFailResult()
                    onErrorCaught()
                    onFinish()
                }
                // Returning here keeps the trailing onFinish from running a second time for error
                // responses.
                return
            }
        } catch (e: Exception) {
            // Reached when the success branch throws, for example from onSuccessResult. The body
            // is serialized for the crash report, with fixed text if serializing also fails.
            val responseBodyJson: String = try {
                response.body().asJson()
            } catch (e: Throwable) {
                ObtaniaToast.show(ResourceManager.getResourceString(R.string.check_the_logs_for_the_crash))
                ObtaniaLog.log("{{Message}}", e.message)
                ObtaniaLog.log("{{JSON}}", response.body().toString())
                "Text before the crash!"
            }

            ObtaniaLog.log("BaseApiCallback", "Network Crash: $responseBodyJson")
            // These custom keys attach to the next Crashlytics report, which the rethrow below can
            // produce after the hooks have run.
            FirebaseCrashlytics.getInstance()
                .setCustomKey("NETWORK_ERROR", response.errorBody().asJson())
            FirebaseCrashlytics.getInstance().setCustomKey("NETWORK_RESPONSE", responseBodyJson)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("NETWORK_HEADER", response.headers().asJson())
            FirebaseCrashlytics.getInstance().setCustomKey("NETWORK_CODE", response.code())
            onFailResult()
            onErrorCaught()
            onFinish()
            throw e
        }

        // Reached after onSuccessResult returns or after a 2xx with a null body.
        onFinish()
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        if (this.attachedActivity != null && showLoadingBeforeRequest) {
            onHideLoading(this.attachedActivity)
        }
        // if the request was cancelled, we do nothing since the other party knows not to handle it
        if (call.isCanceled) {
            return
        }
        // if this callback was cancelled, we do nothing since the other party knows not to handle it
        if (isCanceled) {
            return
        }
        // From here on the failure is real: the hooks run first, and user-facing dialogs or toasts
        // are added only when the device is online.
        ObtaniaLog.log(Log.ERROR, logTag, "onFailure " + call.request().url + " error: " + throwable.message)
        onFailResult()
        onErrorCaught()
        if (NetworkManager.getInstance().isNetworkOnline()) {
            // Falls back to the most recently resumed activity so that server dialogs can still
            // appear without an attached one.
            var obtaniaBaseActivity = obtaniaBaseActivityWeakReference.get()
            if (obtaniaBaseActivity == null) {
                obtaniaBaseActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
            }
            // A body that does not match the expected type gets only the hooks already run, with
            // no dialog or toast.
            if (throwable is JsonSyntaxException) {
                // Error handling if JSON does not match object structure
            } else if (throwable is UnknownHostException && obtaniaBaseActivity != null) {
                // The splash screen never shows the server-down or timeout dialogs.
                if (obtaniaBaseActivity !is SplashScreenActivity) {
                    obtaniaBaseActivity.showServerDownErrorDialog()
                }
            } else if (throwable is TimeoutException && obtaniaBaseActivity != null) {
                if (obtaniaBaseActivity !is SplashScreenActivity) {
                    obtaniaBaseActivity.showServerTimeoutErrorDialog()
                }
            } else {
                val errorThrowableMessage = throwable.message
                // A toast needs a non-empty message and showErrorToast. onTimeout runs only when
                // the message is exactly "timeout", while a TimeoutException with an activity
                // available takes the dialog branch above instead.
                if (!TextUtils.isEmpty(errorThrowableMessage) && showErrorToast) {
                    ObtaniaToast.show(R.string.ERROR_SUBCODE_UNDEFINED_IGNORE)
                    if (TextUtils.equals("timeout", errorThrowableMessage)) {
                        onTimeout()
                    }
                }

            }
        }
        onFinish()
    }

    /**
     * The activity that shows this call's loading screen and errors (the older onboarding free
     * bundle row attaches one to its purchase callback). Held weakly.
     */
    fun attachActivity(activity: ObtaniaBaseActivity?) {
        // Replaces the reference each time; passing null detaches the activity.
        obtaniaBaseActivityWeakReference = WeakReference(activity)
    }

    @UiThread
    fun setShowLoadingBeforeRequest(showLoadingBeforeRequest: Boolean) {
        this.showLoadingBeforeRequest = showLoadingBeforeRequest
    }

    /**
     * Returns this so the call can be chained while the callback is being built.
     */
    fun setShowErrorToast(showErrorToast: Boolean): BaseApiCallback<T> {
        this.showErrorToast = showErrorToast
        return this
    }

    fun setLogTag(logTag: String?): BaseApiCallback<T> {
        if (logTag != null) {
            this.logTag = logTag
        }
        return this
    }

    /**
     * Override by extending classes if the call requires the returnResults object to have data
     *
     * @param requiresResultsObject True if results object should exist, false otherwise
     */
    protected fun setRequiresResultsObject(requiresResultsObject: Boolean) {
        this.requiresResultsObject = requiresResultsObject
    }

    // START JWT HANDLING AND REFRESHING

    private fun isSignIn(call: Call<*>): Boolean {
        // A request counts as sign-in when its URL ends with users/signin or starts with the API
        // base URL followed by facebook or google.
        return call.request().url.toString().run {
            endsWith("users/signin") || startsWith(UrlHelper.apiBaseUrl + "facebook") || startsWith(
                UrlHelper.apiBaseUrl + "google"
            )
        }
    }

    private fun isJwtError(response: ObtaniaResponse<*>?): Boolean {
        // A null response or null error checks contains(null), which is false, so no refresh is
        // triggered.
        return arrayListOf(
            ApiErrorCodes.ERROR_SUBCODE_CREDENTIALS_INVALID.code,
            ApiErrorCodes.ERROR_SUBCODE_INVALID_TOKEN.code,
            ApiErrorCodes.ERROR_SUBCODE_EMPTY_TOKEN.code
        ).contains(response?.error?.code)
    }

    private fun isTosError(response: ObtaniaResponse<*>): Boolean {
        // The non-null assertion on error relies on the caller having already returned when the
        // error was null.
        return ApiErrorCodes.ERROR_SUBCODE_NEED_USER_CONSENT.code == response.error.code
    }

    private fun isAppDeprecationError(response: ObtaniaResponse<*>): Boolean {
        return ApiErrorCodes.ERROR_SUBCODE_APP_VERSION_DEPRECATED.code == response.error.code
    }

    private fun showTosDialog() {
        // Only one consent dialog exists across all callbacks; further consent errors are ignored
        // while it is pending.
        if (waitingForTosDialog) {
            return
        }
        waitingForTosDialog = true
        // With no resumed activity, the flag is reset so that a later consent error can try again.
        ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.let {
            TosDialog(it, TosDialog.Mode.PostSignUp) {
                onPostConsent()
            }.apply {
                // Kept so the companion can move the dialog between activities on resume and
                // pause.
                tosDialogWeakReference = WeakReference(this)
                FloatingViewManager.addTosDialog(it, this)
            }
        } ?: run { waitingForTosDialog = false }
    }

    private fun onPostConsent() {
        // Consent clears the shared dialog state, then the app restarts at the splash screen if
        // the current activity is still resumed.
        tosDialogWeakReference = WeakReference(null)
        waitingForTosDialog = false
        ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
            ?.let {
                if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    SplashScreenActivity.startMe(it)
                }
            }
    }

    private fun refreshJwt(call: Call<*>) {
        Log.d("JWT Refresh", "Pushing call ${call.javaClass.simpleName}\nwith callback ${javaClass.simpleName}")
        // Every token-failed call is queued under the lock, but only the first one sets the flag
        // and goes on to start a sign-in; the rest return here.
        synchronized(pendingCalls) {
            pendingCalls.add(Pair(call, this))
            if (isJwtBeingRefreshed) {
                return
            }
            isJwtBeingRefreshed = true
        }
        val appPrefs = AppPrefs.getInstance()
        // 1 is the Facebook login type
        if (appPrefs.retrieveLoginType() == 1) {
            val token = appPrefs.retrieveLoginAccessToken()
            // Both sign-in variants route each outcome back through the outer callback, which
            // empties the shared queue. Each failure path clears the flag after the queue has been
            // drained.
            NetworkHelper.SignInFacebook(token, object : SignInApiCallback(token) {

                override fun onFailResult() {
                    super.onFailResult()
                    this@BaseApiCallback.onFailedToRefreshToken()
                    isJwtBeingRefreshed = false
                }

                // On success the flag stays set until onNewJwtRetrieved's executor clears it.
                override fun onSuccessResult(response: ObtaniaResponse<SignupResults>) {
                    super.onSuccessResult(response)
                    this@BaseApiCallback.onNewJwtRetrieved()
                }

                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    this@BaseApiCallback.onErrorToRefreshToken(obtaniaResponse)
                    isJwtBeingRefreshed = false
                }

                override fun onFailure(call: Call<ObtaniaResponse<SignupResults>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    this@BaseApiCallback.onFailedToRefreshToken()
                    isJwtBeingRefreshed = false
                }
            })
        } else {
            // Any login type other than 1 re-signs in with the stored email and password.
            val email = appPrefs.retrieveEmail()
            val password = appPrefs.retrievePassword()
            NetworkHelper.SignIn(email, password, object : SignInApiCallback(email, password) {

                override fun onFailResult() {
                    super.onFailResult()
                    this@BaseApiCallback.onFailedToRefreshToken()
                    isJwtBeingRefreshed = false
                }

                override fun onSuccessResult(response: ObtaniaResponse<SignupResults>) {
                    super.onSuccessResult(response)
                    this@BaseApiCallback.onNewJwtRetrieved()
                }

                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    this@BaseApiCallback.onErrorToRefreshToken(obtaniaResponse)
                    isJwtBeingRefreshed = false
                }

                override fun onFailure(call: Call<ObtaniaResponse<SignupResults>>, throwable: Throwable) {
                    super.onFailure(call, throwable)
                    this@BaseApiCallback.onFailedToRefreshToken()
                    isJwtBeingRefreshed = false
                }
            })
        }
    }

    private fun onNewJwtRetrieved() {
        // The success path clears the flag only through the lambda passed to PendingCallExecutor,
        // which runs on AsyncTask's thread pool.
        PendingCallExecutor { isJwtBeingRefreshed = false }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun onFailedToRefreshToken() {
        // Drains the whole shared queue, not just this callback's call. Each queued callback gets
        // the same onFailResult, onErrorCaught, onFinish sequence as a direct failure, which also
        // hides its loading screen.
        while (pendingCalls.size > 0) {
            val pendingCall = pendingCalls.poll()
            Log.d("JWT Refresh", "Failing call ${pendingCall.first.javaClass.simpleName}\nwith callback ${pendingCall.second.javaClass.simpleName}")
            @Suppress("UNCHECKED_CAST")
            (pendingCall.second as BaseApiCallback<ObtaniaResponse<*>>).onFailResult()
            pendingCall.second.onErrorCaught()
            pendingCall.second.onFinish()
        }
    }

    private fun onErrorToRefreshToken(response: ObtaniaResponse<*>) {
        // Every queued callback receives the sign-in's error response, so each one toasts it if
        // its own showErrorToast is true.
        while (pendingCalls.size > 0) {
            val pendingCall = pendingCalls.poll()
            Log.d("JWT Refresh", "Failing call ${pendingCall.first.javaClass.simpleName}\nwith callback ${pendingCall.second.javaClass.simpleName}")
            @Suppress("UNCHECKED_CAST")
            (pendingCall.second as BaseApiCallback<ObtaniaResponse<*>>).onErrorResult(response)
            pendingCall.second.onErrorCaught()
            pendingCall.second.onFinish()
        }
    }

    // END JWT HANDLING AND REFRESHING

    companion object {

        /**
         * Shared by all callbacks: each entry pairs the original call with its callback while a
         * refresh is pending. Entries are added under synchronized(pendingCalls).
         */
        val pendingCalls = LinkedList<Pair<Call<*>, BaseApiCallback<*>>>()
        /**
         * True from the first queued token error until the refresh resolves; while it is true,
         * later token errors only queue.
         */
        private var isJwtBeingRefreshed: Boolean = false
        /**
         * True while the consent dialog is up and awaiting consent.
         */
        private var waitingForTosDialog: Boolean = false
        private var tosDialogWeakReference: WeakReference<TosDialog> = WeakReference(null)


        fun onResumeActivity(obtaniaBaseActivity: ObtaniaBaseActivity) {
            // Re-adds a pending consent dialog to whichever activity has just resumed.
            tosDialogWeakReference.get()?.run {
                FloatingViewManager.addTosDialog(obtaniaBaseActivity, this)
            }
        }

        fun onPauseActivity(obtaniaBaseActivity: ObtaniaBaseActivity) {
            // While consent is pending, the dialog is removed from the pausing activity but kept
            // for the next resume; otherwise the reference is dropped.
            if (waitingForTosDialog) {
                tosDialogWeakReference.get()?.run {
                    FloatingViewManager.removeDialog(this)
                }
            } else {
                tosDialogWeakReference = WeakReference(null)
            }
        }
    }
}
