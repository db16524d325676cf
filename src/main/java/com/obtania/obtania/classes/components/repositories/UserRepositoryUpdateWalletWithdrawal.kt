/*
 * Sends a wallet withdrawal update through the API service and returns the parsed response, or
 * null if the request or the parsing throws, after printing the stack trace.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.WalletWithdrawal
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun UserRepository.updateWalletWithdrawal(walletWithdrawal: WalletWithdrawal): ObtaniaResponse<Any>? {
    try {
        val response = ApiServiceKotlin.getApiService().updateWithdrawal(walletWithdrawal)
        return response.parse()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
