/*
 * Joins the ids into one comma-separated string (ids 3 and 7 become "3,7") and sends them to the
 * server. Each returned Obtania gets the given user id, and the list is saved into the default
 * Realm on the Realm dispatcher before it is returned. An exception or a null results list gives
 * null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

suspend fun markQuiddsAsPlacedInAlbum(obtaniaIds: List<Int>, userId: Int): ArrayList<Obtania>? {
    try {
        val response = ApiServiceKotlin.apiService.markQuiddsAsPlacedInAlbum(obtaniaIds.joinToString(","))
        // ownerId is set before the copy, so the stored rows carry the user id as well as the
        // returned objects.
        response.results?.let { quidds ->
            quidds.forEach { obtania -> obtania.ownerId = userId }
            withContext(ObtaniaDispatchers.getRealm()) {
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction { transactionRealm ->
                        transactionRealm.copyToRealmOrUpdate(quidds)
                    }
                }
            }
            return quidds
        }
    }  catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
