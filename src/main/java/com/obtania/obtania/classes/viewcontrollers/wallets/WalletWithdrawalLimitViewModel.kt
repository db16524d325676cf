/*
 * Exposes the local user's cash statistics as LiveData for the withdrawal limit screen. A Realm
 * query on those statistics acts only as a change signal, and each time it emits, the repository
 * is asked again for the current values.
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

class WalletWithdrawalLimitViewModel : RealmViewModel() {

    private val userRepo = UserRepository()

    /**
     * Read once when the view model is built, so every later query and load uses this id.
     */
    private val userId: Int = AppPrefs.getLocalUserId()

    /**
     * The value this source emits is never read: the switchMap lambda ignores it and uses the
     * emission only as a trigger.
     */
    private val realmListener: LiveData<CashStatistics> = realm.getCashStatisticsFromRealmAsync(userId).toLiveData()

    // Every realm change triggers a fresh load from the repository
    val cashStatistics = Transformations.switchMap(realmListener) {
        liveData {
            // The liveData builder runs the load in a coroutine, and switchMap drops the previous
            // inner source on each new trigger, so only the latest load is delivered.
            emit(userRepo.getCashStatisticsFromRealm(userId))
        }
    }

}
