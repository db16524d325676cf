/*
 * Builds the wallet hub's rows on demand from UserRepository. A refresh trigger feeds a switchMap
 * whose liveData block reads the user, picks the coin or cash layout and emits one complete list.
 * The layout choice is fixed once from the saved state, and refresh() reruns the block.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.WalletWithdrawal

/**
 * Rows of the wallet hub, by the wallet type WalletActivity was started with ("wallet_type", reaching
 * here from the fragment's arguments): the cash rows or the coin rows. Without a pending withdrawal the
 * withdraw row carries an empty one (null id), which its view holder reads as "start a withdrawal".
 */
class WalletOptionViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private val userRepository = UserRepository()
    /**
     * Read once at construction, so a different local user needs a new view model.
     */
    private val userId: Int = AppPrefs.getLocalUserId()
    /**
     * Starting with a value makes the rows load as soon as screen gets its first active observer.
     */
    private val refreshTrigger = MutableLiveData(Unit)
    /**
     * Without a "wallet_type" entry the value is null, which never equals the Coin ordinal, so the
     * cash rows are shown.
     */
    private val coinWallet = savedStateHandle.get<Int>("wallet_type") == WalletActivity.Companion.WalletType.Coin.ordinal

    /**
     * Each trigger starts a new liveData block, and switchMap stops following the previous one.
     */
    val screen: LiveData<List<WalletOptionsUI>> = refreshTrigger.switchMap {
        liveData {
            // Nothing is shown until the local user is in Realm.
            val user = userRepository.getUserFromRealm(userId) ?: return@liveData
            // The coin branch returns right after its emit, so cash statistics are never fetched
            // for the coin wallet.
            if (coinWallet) {
                val coins = userRepository.getCoinsFromRealm(userId)
                val coinStatistics = userRepository.getLocalUserCoinStats(userId)
                // listOfNotNull drops the balance and deposit rows when there are no coins. With
                // no coin statistics, conversions remaining shows as 0.
                return@liveData emit(listOfNotNull(
                    coins?.let { WalletOptionsUI.WalletCoinBalance(it) },
                    coins?.let { WalletOptionsUI.WalletCoinDeposit(user, it) },
                    WalletOptionsUI.WalletCoinToCash(coinStatistics?.conversionsRemaining ?: 0),
                    WalletOptionsUI.WalletCoinProceeds(user),
                    WalletOptionsUI.WalletCoinTransactionHistory(coinStatistics),
                    WalletOptionsUI.WalletCoinListingsCount(user)
                ))
            }
            // Local statistics are tried first, then Realm. With neither, nothing is emitted and
            // screen keeps its last list.
            val cashStatistics = userRepository.getLocalUserCashStats(userId) ?: userRepository.getCashStatisticsFromRealm(userId) ?: return@liveData
            val userAge = userRepository.getUserAge(userId)
            // No response, no body or no results all fall back to this zero-amount placeholder.
            val pendingWithdraw = userRepository.getPendingWalletWithdrawal()?.body()?.results
                ?: WalletWithdrawal(userId = userId, withdrawalAmount = 0.0, contactEmail = "", paypalEmail = "")
            emit(listOf(
                WalletOptionsUI.WalletStatistics(cashStatistics, userAge),
                WalletOptionsUI.WalletDeposit(cashStatistics, user, userAge),
                WalletOptionsUI.WalletWithdraw(cashStatistics, user, userAge, pendingWithdraw),
                WalletOptionsUI.WalletProceeds(cashStatistics, userAge),
                WalletOptionsUI.WalletTransactionHistory(cashStatistics, user, userAge),
                WalletOptionsUI.WalletCashListingsCount(cashStatistics)
            ))
        }
    }

    fun refresh() {
        // LiveData does not compare values, so setting Unit again still reruns the switchMap.
        // setValue must be called on the main thread.
        refreshTrigger.value = Unit
    }
}
