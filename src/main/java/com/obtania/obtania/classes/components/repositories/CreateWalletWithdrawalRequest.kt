/*
 * Sends a wallet withdrawal through the API service and returns the parsed response cast to
 * ObtaniaResponse, or null after printing any exception raised by the call, parsing or cast.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.WalletWithdrawal
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun createWalletWithdrawalRequest(walletWithdrawal: WalletWithdrawal): ObtaniaResponse<Any?>? {
  return try {
    val apiService = ApiServiceKotlin.getApiService()
    val response = apiService.createWithdrawal(walletWithdrawal)
    response.parse() as ObtaniaResponse<Any?>?
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
