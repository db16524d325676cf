/*
 * Exposes the local user's cash statistics as LiveData that refreshes whenever the async Realm
 * query emits.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.CashStatistics

class WalletAccountAgeRestrictionViewModel : RealmViewModel() {
    val userRepo = UserRepository()
    val userId = AppPrefs.getLocalUserId()

    private val realmListener: LiveData<CashStatistics> =
        realm.getCashStatisticsFromRealmAsync(userId)
            .toLiveData()

    /**
     * The Realm emission only acts as a trigger; each one re-reads through the repository, and
     * switchMap drops the previous inner LiveData.
     */
    val cashStatistics: LiveData<CashStatistics> = Transformations.switchMap(realmListener) {
        liveData {
            emit(userRepo.getCashStatisticsFromRealm(userId))
        }
    }
}
