/*
 * Fetches a set's obtania as seen by one user and tags them with that user as owner. It then
 * upserts them into the default Realm and returns the same unmanaged objects. Only the API call
 * differs from the plain set fetch.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlin.io.use
import kotlinx.coroutines.withContext

suspend fun getAllSetQuiddsForUser(setId: Int, userId: Int): List<Obtania>? {
    try {
        val quidds = ApiServiceKotlin.apiService.getAllSetQuiddsForUser(userId, setId).results
        if (quidds != null) {
            for (obtania in quidds) {
                // This tags every obtania with the requesting user so cached copies stay separated
                // per owner.
                obtania.ownerId = userId
            }
            withContext(ObtaniaDispatchers.realm) {
                RealmManager.getDefaultRealm().use {
                    it.executeTransaction { realm ->
                        realm.copyToRealmOrUpdate(quidds)
                    }
                }
            }
            return quidds
        }
        // An empty list means there were no results; null is kept for a thrown exception.
        return arrayListOf()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
