/*
 * Answers OkHttp authentication challenges by signing in again and retrying the rejected request
 * with a fresh bearer token. The retry is tagged "ObtaniaAuthenticator", so if it is rejected too,
 * the check in authenticate returns null and OkHttp stops instead of looping.
 */
package com.obtania.obtania.network.interceptors

import android.util.Log
import com.obtania.obtania.classes.components.repositories.AuthenticationRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class RetrofitAuthenticator(
    private val authenticationRepository: AuthenticationRepository
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val originalRequest: Request = response.request
        // Returning null tells OkHttp to give up and deliver the failed response to the caller.
        if (originalRequest.header("Authorization") == null || originalRequest.tag(Boolean::class.javaObjectType) == true || originalRequest.tag() == "ObtaniaAuthenticator") {
            /**
             * Do nothing.
             */
            return null
        }
        return runBlocking {
            Log.d("ObtaniaAuthenticator", "Refreshing jwt token through authenticator")
            val newAccessToken: String? = authenticationRepository.signIn()
            if (newAccessToken == null) {
                Log.d("ObtaniaAuthenticator", "Failed to fetch a new access token with stored credentials")
                /**
                 * Failed to fetch new access token. Do nothing.
                 */
                return@runBlocking null
            }
            /**
             * We were able to fetch a new access token which we can set.
             */
            try {
                val headersBuilder: Headers.Builder = Headers.Builder()
                headersBuilder.addAll(response.request.headers)
                // Removing every old Authorization value before adding the new one leaves exactly
                // one token on the retried request.
                headersBuilder.removeAll("Authorization")
                headersBuilder.addUnsafeNonAscii("Authorization", "Bearer $newAccessToken")
                val headers: Headers = headersBuilder.build()
                // OkHttp stores a String tag under the Any key, which is what tag() reads back in
                // the loop check above.
                response.request.newBuilder().headers(headers).tag("ObtaniaAuthenticator").build()
            } catch (e: Exception) {
                Log.e("ObtaniaAuthenticator", "Error creating new request", e)
                null
            }
        }
    }

    companion object
}
