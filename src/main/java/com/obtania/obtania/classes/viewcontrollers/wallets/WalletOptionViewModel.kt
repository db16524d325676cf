package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.WalletWithdrawal

/**
 * Rows of the wallet hub: the cash rows first, then the coin rows. Without a pending withdrawal the
 * withdraw row carries an empty one (null id), which its view holder reads as "start a withdrawal".
 */
class WalletOptionViewModel : ViewModel() {

    private val userRepository = UserRepository()
    private val userId: Int = AppPrefs.getLocalUserId()
    private val refreshTrigger = MutableLiveData(Unit)

    val screen: LiveData<List<WalletOptionsUI>> = refreshTrigger.switchMap {
        liveData {
            // Nothing is shown until the local user is in Realm.
            val user = userRepository.getUserFromRealm(userId) ?: return@liveData
            val cashStatistics = userRepository.getLocalUserCashStats(userId) ?: userRepository.getCashStatisticsFromRealm(userId) ?: return@liveData
            val userAge = userRepository.getUserAge(userId)
            val pendingWithdraw = userRepository.getPendingWalletWithdrawal()?.body()?.results
                ?: WalletWithdrawal(userId = userId, withdrawalAmount = 0.0, contactEmail = "", paypalEmail = "")
            val rows = mutableListOf(
                WalletOptionsUI.WalletStatistics(cashStatistics, userAge),
                WalletOptionsUI.WalletDeposit(cashStatistics, user, userAge),
                WalletOptionsUI.WalletWithdraw(cashStatistics, user, userAge, pendingWithdraw),
                WalletOptionsUI.WalletProceeds(cashStatistics, userAge),
                WalletOptionsUI.WalletTransactionHistory(cashStatistics, user, userAge),
                WalletOptionsUI.WalletCashListingsCount(cashStatistics)
            )
            userRepository.getCoinsFromRealm(userId)?.let { rows.add(WalletOptionsUI.WalletCoinBalance(it)) }
            rows.add(WalletOptionsUI.WalletCoinProceeds(user))
            rows.add(WalletOptionsUI.WalletCoinListingsCount(user))
            rows.add(WalletOptionsUI.WalletCoinTransactionHistory(userRepository.getLocalUserCoinStats(userId)))
            emit(rows)
        }
    }

    fun refresh() {
        refreshTrigger.value = Unit
    }
}
