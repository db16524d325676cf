/*
 * Follows a user through the API service and returns its response as is, with no parse step; any
 * exception is printed and yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun followUserRequest(userId: Int): ObtaniaResponse<RemoteUserProfileResults>? {
  return try {
    val apiService = ApiServiceKotlin.getApiService()
    apiService.followUser(userId)
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
