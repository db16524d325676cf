/*
 * Passes prefix, start and limit to the user search endpoint and returns its CountResponse
 * unchanged. Any exception from the call gives null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun searchForUserByPrefix(prefix: String, start: Int, limit: Int): CountResponse<ArrayList<User>>? {
    try {
        return ApiServiceKotlin.apiService.searchUsersByPrefix(prefix,start,limit)
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}
