package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.WalletWithdrawal
import com.obtania.obtania.network.ApiServiceKotlin

import retrofit2.Response

/**
 * This method returns a response containing a potential pending withdrawal, should one exist for the current user.
 *
 */
suspend fun getPendingWalletWithdrawal(): Response<ObtaniaResponse<WalletWithdrawal>>? {
    return try {
        val apiService = ApiServiceKotlin.apiService
        // The raw response is returned so callers can check the status code and body themselves.
        apiService.getPendingWithdrawal()
    } catch (e: Exception) {
        e.printStackTrace()
        // Null means the request itself failed, not that no withdrawal exists.
        null
    }
}
