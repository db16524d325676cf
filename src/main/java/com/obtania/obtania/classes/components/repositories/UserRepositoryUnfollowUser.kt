/*
 * Sends an unfollow request through the API service and returns its RemoteUserProfileResults
 * response, or null when any exception is thrown and printed.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun UserRepository.unfollowUser(userId: Int): ObtaniaResponse<RemoteUserProfileResults>? {
    return try {
        ApiServiceKotlin.getApiService().unfollowUser(userId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
