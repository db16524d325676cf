/*
 * Posts the identity key wrapped in KycPostBody and returns the parsed response. Both a failed
 * request and a failed parse give null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.KycPostBody
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun postKycIdentityKey(key: String): ObtaniaResponse<Any?>? {
    val response = try {
        ApiServiceKotlin.apiService.postKycIdentityKey(KycPostBody(key))
    } catch(ex: Exception) {
        ex.printStackTrace()
        return null
    }
    return try { response.parse() as ObtaniaResponse<Any?>? } catch(ex: Exception) {
        ex.printStackTrace()
        return null
    }
}
