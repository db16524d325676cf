/*
 * Returns a copy of a user's stored cash statistics, first creating and saving a new record when
 * none exists, so the result is never null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.managers.RealmManager

suspend fun getCashStatisticsFromRealmRequest(userId: Int): CashStatistics {
  return RealmManager.getDefaultRealm().use { realm ->
    var cashStatistics = realm.getCashStatisticsFromRealm(userId)?.let {
      realm.copyFromRealm(it)
    }

    if(cashStatistics == null) {
      cashStatistics = CashStatistics(userId)
      // Writing needs a transaction, and the Realm is closed once use ends.
      realm.executeTransaction {
        it.copyToRealmOrUpdate(cashStatistics)
      }
    }

    return@use cashStatistics
  }
}
