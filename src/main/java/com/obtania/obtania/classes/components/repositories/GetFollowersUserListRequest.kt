/*
 * Fetches one page of a user's followers from the API service, passing start and limit through
 * unchanged; any exception is printed and yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.ApiServiceKotlin
import java.util.ArrayList

suspend fun getFollowersUserListRequest(userId: Int, start: Int, limit: Int): CountResponse<ArrayList<User>>? {
  return try {
    ApiServiceKotlin.getApiService().getFollowersUserListForUserId(userId, start, limit)
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
