/*
 * Asks the API service to unblock a user and returns its response, or null after printing the
 * stack trace of any exception.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun UserRepository.unblockUser(userId: Int): ObtaniaResponse<User>? {
    return try {
        ApiServiceKotlin.getApiService().unblockUser(userId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
