/*
 * Posts a print transfer request to the API and parses the reply into a print-history response.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.data.TransferPrintBody
import com.obtania.obtania.models.realm.PrintHistory
import com.obtania.obtania.network.ApiServiceKotlin

internal suspend fun ObtaniaPrintRepository.transferPrintsBody(data: TransferPrintBody): ObtaniaResponse<PrintHistory>? = try {
    ApiServiceKotlin.apiService.transferPrints(data).parse()
} catch (e: Exception) {
    e.printStackTrace()
    null
}
