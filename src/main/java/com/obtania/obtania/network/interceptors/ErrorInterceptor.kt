/*
 * Inspects failed HTTP responses and reacts in the UI to global API errors, then hands the
 * original response back unchanged. intercept lets successful responses pass through. For failures
 * it peeks the body and parses it into ObtaniaResponse, or wraps unparsable text in an ApiError
 * coded -1000. It then switches to the main thread to show a terms dialog, a deprecation dialog or
 * an error toast. showTosDialog attaches the terms dialog to the most recently resumed activity,
 * and its callback restarts the splash screen.
 */
package com.obtania.obtania.network.interceptors

import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.JsonSyntaxException
import com.obtania.networking.ApiError
import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.ApiService
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.TosDialog
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * An interceptor that deals strictly with global errors.
 */
class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val response: Response = chain.proceed(request)
        if (response.isSuccessful) {
            return response
        }
        // runBlocking holds the OkHttp thread until the main-thread UI work below returns, so the
        // caller only receives the response after the dialog or toast call has run.
        return runBlocking {

            // A response without a body has nothing to inspect and is returned as is.
            val resBody: ResponseBody = response.body ?: return@runBlocking response

            val resBodyString: String? = try {
                // peekBody copies the body without consuming it, so the caller can still read the
                // original response. A contentLength of -1 (unknown) reads the whole body.
                response.peekBody(resBody.contentLength().takeIf { it >= 0 } ?: Long.MAX_VALUE).string()
            } catch (e: IOException) {
                // A read failure leaves the string null, so the elvis below returns the response
                // without any UI handling.
                ObtaniaLog.log("Failed to read response body")
                null
            }

            val body: ObtaniaResponse<*> = resBodyString?.run {
                try {
                    GsonUtils.defaultGson.fromJson(this, ObtaniaResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    /**
                     * This should only run on non obtania responses. Aka error when the system is decoding something other
                     * of an expected obtania response.
                     */
                    ObtaniaLog.log(Log.ERROR, "Error Interceptor", "Could not convert to ObtaniaResponse manually settings fields. This is probably not a obtania error, but an error somewhere in between obtania and this device i.e unknown host etc")
                    // Bodies that are not valid JSON, such as pages from something between the
                    // device and the server, keep their raw text in an ApiError with code -1000.
                    ObtaniaResponse<Any?>(null).apply {
                        error = ApiError(this@run, -1000)
                    }
                }
            } ?: return@runBlocking response

            val error: ApiError? = body.error

            // Dialogs and toasts touch views, so this block runs on the main thread.
            withContext<Unit>(Dispatchers.Main) {
                // A body without an error gives a null code, which falls to the else branch, where
                // error?.toast() then does nothing.
                val errorCode: Int? = error?.code
                when (errorCode) {
                    ApiErrorCodes.ERROR_SUBCODE_NEED_USER_CONSENT.code -> {
                        showTosDialog()
                    }
                    ApiErrorCodes.ERROR_SUBCODE_APP_VERSION_DEPRECATED.code -> {
                        FloatingViewManager.showAppDeprecatedDialog(R.string.ERROR_SUBCODE_APP_VERSION_DEPRECATED.asString())
                    }
                    else -> {
                        // Callers opt out of the toast by tagging the request with the Int ordinal
                        // of DO_NOT_TOAST_ERROR. An untagged request has a null tag, which never
                        // equals an ordinal, so it toasts.
                        if (request.tag(Int::class.javaObjectType) != ApiService.RequestFlags.DO_NOT_TOAST_ERROR.ordinal) {
                            error?.toast()
                        }
                    }
                }
            }
            return@runBlocking response
        }
    }

    /**
     * Shows the terms of service dialog on the most recently resumed activity.
     */
    private fun showTosDialog() {
        // With no resumed activity there is nothing to host the dialog, so it is skipped.
        val latestActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        val tosDialog = TosDialog(obtaniaBaseActivity = latestActivity, mode = TosDialog.Mode.PostSignUp) {
            // The activity is looked up again inside the callback because the one captured above
            // may have been replaced or paused by the time the callback runs.
            val currentActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return@TosDialog
            // The splash screen is only started from an activity that is still in the foreground.
            if (currentActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                SplashScreenActivity.startMe(currentActivity)
            }
        }
        FloatingViewManager.addTosDialog(
            obtaniaBaseActivity = latestActivity,
            tosDialog = tosDialog
        )
    }

    companion object
}
