/*
 * Fetches a user's owned-print counts and builds a SparseIntArray keyed by obtania identifier. It
 * writes those counts onto every obtania saved in Realm in one transaction, then returns the
 * array. A response without results returns an empty array and leaves Realm untouched, and any
 * failure returns null.
 */
package com.obtania.obtania.classes.components.repositories

import android.util.SparseIntArray

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.utils.RealmUtils

import kotlinx.coroutines.withContext

internal suspend fun getPrintCountsSparseArray(userId: Int) : SparseIntArray? {
    try {
        val printCounts = ApiServiceKotlin.apiService.getUserObtaniaPrintCounts(userId)
        if (printCounts.results == null) {
            return SparseIntArray()
        }

        // The array is sized to the number of entries. If a key appears twice, the later value
        // overwrites the earlier one.
        val sparseIntArray = SparseIntArray(printCounts.results!!.size)
        printCounts.results!!.forEach { sparseIntArray.put(it.key, it.value) }

        withContext(ObtaniaDispatchers.realm) {
            RealmManager.getDefaultRealm().use { realm ->
                realm.executeTransaction { rs ->
                    val realmSavedObtaniaList = RealmUtils.getAllSavedObtania(rs)
                    // When no obtania are saved, fixObtania is not called.
                    if (realmSavedObtaniaList.isNotEmpty()) {
                        for (obtania in realmSavedObtaniaList) {
                            // Any saved obtania with no entry in the counts is reset to 0 owned
                            // prints.
                            obtania.countPrintsOwned = sparseIntArray.get(obtania.identifier, 0)
                        }
                        // fixObtania receives the updated list inside the same transaction as the
                        // count changes.
                        RealmUtils.fixObtania(rs, realmSavedObtaniaList, false)
                    }
                }
            }
        }

        return sparseIntArray
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
