package com.obtania.networking

import com.google.gson.JsonObject
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.data.ShelfiePostData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface of the app service under UrlHelper.appBaseUrl, which makes shelfie videos.
 */
interface AppService {

    /**
     * The results hold the "filename" of the video made.
     */
    @POST("videos")
    suspend fun createShelfieVideo(@Body data: ShelfiePostData): Response<ObtaniaResponse<JsonObject>>
}
