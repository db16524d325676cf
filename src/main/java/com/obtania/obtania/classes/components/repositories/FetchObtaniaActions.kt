package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.data.SmartSheetData
import com.obtania.obtania.network.ApiServiceKotlin

internal suspend fun getObtaniaActions(
    edition: Int?,
    obtaniaId: Int,
    saveToRealm: Boolean,
    localUserId: Int
): SmartSheetData? = try {
    ApiServiceKotlin.apiService.getObtaniaActions(
        obtaniaId,
        if ((edition ?: 0) > 0) edition else null
    ).results?.apply {
        obtania?.apply {
            // Save to database
            if (saveToRealm) {
                // The set is held aside and detached so only the obtania row itself is written, then
                // reattached for the returned object.
                val obtaniaSet = obtaniaSet

                this.obtaniaSet = null
                this.ownerId = localUserId
                runRealmTransaction { realm ->
                    realm.copyToRealmOrUpdate(this)
                }

                this.obtaniaSet = obtaniaSet
            }
        }
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}
