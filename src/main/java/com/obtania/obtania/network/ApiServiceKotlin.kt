/*
 * Builds two Retrofit service proxies once, when this object is first used, and exposes each one
 * both as a property and as a getter function. The API service runs on an OkHttp client built
 * here, with 20 s connect and 60 s read timeouts, header and error interceptors, basic logging and
 * an authenticator backed by one AuthenticationRepository. The app service uses a different base
 * URL and a client taken from NetworkHelper. Both parse JSON with the same shared Gson instance.
 */
package com.obtania.obtania.network

import com.obtania.networking.ApiService
import com.obtania.networking.AppService
import com.obtania.obtania.classes.components.repositories.AuthenticationRepository
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.network.interceptors.ErrorInterceptor
import com.obtania.obtania.network.interceptors.HeaderInterceptor
import com.obtania.obtania.network.interceptors.RetrofitAuthenticator
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceKotlin {
        /**
         * JvmName renames the property getters, so their JVM names don't clash with the explicit
         * getApiService and getAppService functions below.
         */
        @get:JvmName("apiService") val apiService: ApiService
        @get:JvmName("appService") val appService: AppService
        fun getApiService() = apiService
        fun getAppService() = appService
        /**
         * This must stay above the init block, because Kotlin runs property initializers and init
         * blocks in textual order and the authenticator needs this repository.
         */
        private val authRepo = AuthenticationRepository()

        init {
            // OkHttp calls the authenticator when a response comes back 401, so it can supply a
            // retried request.
            val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(ErrorInterceptor())
                .authenticator(RetrofitAuthenticator(authRepo))
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(UrlHelper.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.defaultGson))
                .client(client)
                .build()
            apiService = retrofit.create(ApiService::class.java)

            // This service gets the NetworkHelper client rather than the one built above, so the
            // interceptors and authenticator set up here are not attached to it.
            appService = Retrofit.Builder()
                .baseUrl(UrlHelper.appBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.defaultGson))
                .client(NetworkHelper.getLoggingOkHttpClient())
                .build()
                .create(AppService::class.java)
        }
}
