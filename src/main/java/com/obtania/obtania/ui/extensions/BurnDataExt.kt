package com.obtania.obtania.ui.extensions

import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlin.io.use
import kotlinx.coroutines.withContext

/**
 * Extension: BurnData.getBurnData
 *
 * Retrieves the first stored BurnData object from the Realm database.
 * Runs on the Realm dispatcher from ObtaniaDispatchers.
 * Returns null if no data is found.
 */
suspend fun BurnData.Companion.getBurnData(): BurnData? = withContext(ObtaniaDispatchers.getRealm()) {
    RealmManager.getDefaultRealm().let {
        val data = it.where(BurnData::class.java).findAll()

        // copyFromRealm detaches the results so they stay readable after the Realm is closed,
        // which is why the close comes after it. An empty table gives null.
        it.copyFromRealm(data).firstOrNull().also { _ ->
            it.close()
        }
    }
}

/**
 * Extension: BurnData.storeBurnData
 *
 * Stores or updates a BurnData object in the Realm database.
 * Executes inside a Realm transaction using copyToRealmOrUpdate.
 */
suspend fun BurnData.Companion.storeBurnData(data: BurnData) = withContext(ObtaniaDispatchers.getRealm()) {
    // use closes the Realm even if the transaction throws.
    RealmManager.getDefaultRealm().use {
        // copyToRealmOrUpdate replaces an existing object with the same primary key instead of
        // adding a second one.
        it.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(data)
        }
    }
}
