package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.network.ApiServiceKotlin

/**
 * This method retrieves the remote copy of the current user's profile from the Obtania API.
 *
 */
suspend fun getLocalUserProfile(): LocalUserProfileResults? {
    try {
        val apiService = ApiServiceKotlin.apiService
        val response = apiService.getLocalUserProfile()
        val results = response.results
        if (results != null) {
            // Profile results are stored along with the fetch time, and only when present.
            AuthenticationRepository.storeProfileResults(results, System.currentTimeMillis())
        }
        // Null results return null without touching stored data.
        return results
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
