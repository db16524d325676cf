/*
 * Fetches one obtania for a user from the API, sets the requesting user as its owner, and saves it
 * to the default Realm on the Realm dispatcher before returning it. Any exception, whether from
 * the network or from storage, is printed and turns into null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext
import kotlin.io.use

internal suspend fun getObtaniaForUserFromNetwork(
    userId: Int,
    obtaniaId: Int,
): Obtania? {
    return try {
        val result = ApiServiceKotlin.apiService.getObtaniaForUser(userId, obtaniaId).results?.apply {
            // Marks the fetched obtania as owned by the requested user before it is stored.
            ownerId = userId
        }
        result?.let {
            withContext(ObtaniaDispatchers.realm) {
                // use closes this Realm instance once the transaction ends, even if it throws.
                RealmManager.defaultRealm.use { realm ->
                    realm.executeTransaction(ObtaniaResultRealmTransaction(result))
                }
            }
        }
        result
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
