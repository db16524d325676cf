/*
 * Asks the API service to delete the withdrawal with the given id, returning the parsed response
 * cast to ObtaniaResponse, or null after printing any exception.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun deleteWalletWithdrawalRequest(id: Int): ObtaniaResponse<Any?>? {
  return try {
    val apiService = ApiServiceKotlin.getApiService()
    val response = apiService.deleteWithdrawal(id)
    response.parse() as ObtaniaResponse<Any?>?
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
