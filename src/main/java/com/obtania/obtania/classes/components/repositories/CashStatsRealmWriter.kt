/*
 * Copies fetched cash statistics into Realm under the given user id, for use as a transaction
 * body.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.CashStatistics

import io.realm.Realm

class CashStatsRealmWriter(
    private val statistics: CashStatistics,
    private val userId: Int
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        statistics.identifier = userId
        realm.copyToRealmOrUpdate(statistics)
    }
}
