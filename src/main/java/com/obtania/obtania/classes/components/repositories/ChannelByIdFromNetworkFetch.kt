/*
 * Fetches one channel by id from the API, writes it into the default Realm on the Realm
 * dispatcher, and returns it; a missing result or any exception yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

suspend fun getChannelByIdFromNetwork(channelId: Int): Channel? {
    return try {
        val results = ApiServiceKotlin.apiService.getChannelById(channelId).results
        if (results != null) {
            //save results in realm
            withContext(ObtaniaDispatchers.realm) {
                // Use closes this Realm instance once the transaction ends, so it is opened and
                // closed within the Realm dispatcher context.
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction {
                        it.copyToRealmOrUpdate(results)
                    }
                }
            }
            return results
        } else {
            return null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
