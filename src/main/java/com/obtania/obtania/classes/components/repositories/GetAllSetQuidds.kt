/*
 * Fetches every obtania in a set from the API and tags each with the user as owner. It then
 * upserts them into the default Realm on the Realm dispatcher and returns them. A null result
 * means an exception was thrown.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlin.io.use
import kotlinx.coroutines.withContext

suspend fun getAllSetQuidds(setId: Int, userId: Int): List<Obtania>? {
    try {
        val quidds = ApiServiceKotlin.apiService.getAllSetQuidds(setId).results
        if (quidds != null) {
            for (obtania in quidds) {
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
        // A response without results gives an empty list, which callers can tell apart from the
        // null failure.
        return arrayListOf()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
