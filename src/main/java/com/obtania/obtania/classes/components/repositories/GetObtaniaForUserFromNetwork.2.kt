package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

/**
 * Returns null both when the response has no result and when any exception is thrown, so callers
 * cannot tell the two apart.
 */
suspend fun getObtaniaForUserFromNetwork(userId: Int, obtaniaId: Int): Obtania? {
    try {
        val response = ApiServiceKotlin.apiService.getObtaniaForUser(userId, obtaniaId)
        response.results?.let { obtania ->
            obtania.ownerId = userId
            // Realm writes run on the dedicated Realm dispatcher.
            withContext(ObtaniaDispatchers.getRealm()) {
                executeTransactionAndClose { realm -> realm.copyToRealmOrUpdate(obtania) }
            }
            return obtania
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
