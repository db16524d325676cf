/*
 * Fetches one page of an obtania's prints from the API and links each print to that obtania. It
 * saves them to the default Realm and returns them.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin

import kotlinx.coroutines.withContext

/**
 * Get individual obtania prints
 */
internal suspend fun getPagedObtaniaPrints(obtania: Obtania, startIndex: Int, limit: Int): List<ObtaniaPrint>? {
    try {
        val prints = ApiServiceKotlin.apiService.getObtaniaPrints(obtania.identifier, obtania.ownerId, startIndex, limit).results
        // A page with no results returns an empty list and writes nothing to Realm.
        if (prints == null) return emptyList()

        // Each print is linked to its parent obtania before saving, so the stored rows keep that
        // link.
        prints.forEach { it.obtania = obtania }

        // The write runs on the realm dispatcher, and use closes the Realm instance afterwards.
        // copyToRealmOrUpdate updates rows that already exist instead of adding duplicates.
        withContext(ObtaniaDispatchers.realm) {
            RealmManager.getDefaultRealm().use { realm ->
                realm.executeTransaction { transactionRealm ->
                    transactionRealm.copyToRealmOrUpdate(prints)
                }
            }
        }

        return prints
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Null, unlike an empty list, means that the request or the save threw.
    return null
}
