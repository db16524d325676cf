/*
 * Defines the sealed set of row types for a wallet options list, each carrying the data that one
 * row shows. The cash rows share the cash statistics and the coin rows hold a user, coins or coin
 * statistics. Most rows are data classes, so equality and hashing come from their constructor
 * fields. The two coin rows that are plain classes write equality and hashing by hand over their
 * fields.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import com.obtania.obtania.models.data.CoinStatistics
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.WalletWithdrawal

/**
 * Because the class is sealed, a `when` over its subclasses can be exhaustive with no else branch.
 */
sealed class WalletOptionsUI {

    /** Cash Statistics UI */
    data class WalletStatistics(val cashStatistics: CashStatistics,
                                val userAge: Int,
                                var previousCashBalance: Double? = null)  : WalletOptionsUI()

    data class WalletTransactionHistory(val cashStatistics: CashStatistics,
                                        val user: User,
                                        val userAge: Int)  : WalletOptionsUI()

    data class WalletDeposit(val cashStatistics: CashStatistics,
                                val user: User,
                                val userAge: Int) : WalletOptionsUI()

    data class WalletProceeds(val cashStatistics: CashStatistics,
                                val userAge: Int) : WalletOptionsUI()

    data class WalletWithdraw(val cashStatistics: CashStatistics,
                                val user: User,
                                val userAge: Int,
                                val pendingWithdraw: WalletWithdrawal) : WalletOptionsUI()

    data class WalletCashListingsCount(val cashStatistics: CashStatistics)  : WalletOptionsUI()
    /*
        End of Cash Statistics UI
     */

    /*
        Beginning of Coin Statistics UI
     */

    data class WalletCoinTransactionHistory(val coinStatistics: CoinStatistics?): WalletOptionsUI()
    data class WalletCoinBalance(val coins : Coins) : WalletOptionsUI()
    data class WalletCoinListingsCount(val user: User) : WalletOptionsUI()
    data class WalletCoinProceeds(val user: User) : WalletOptionsUI()
    /**
     * Only the secondary constructor is public, and it sets both fields to non-null values, so the
     * `!!` in hashCode holds for rows built that way.
     */
    class WalletCoinDeposit protected constructor() : WalletOptionsUI() {
        /**
         * This field is read only by equals, hashCode and toString, so it is part of the row's
         * identity but is not exposed.
         */
        private var user: User? = null
        var coins : Coins? = null
            private set

        // The coin wallet builds this row; the protected constructor alone could not be called.
        constructor(user: User, coins: Coins) : this() { this.user = user; this.coins = coins }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WalletCoinDeposit) return false
            // Equality compares the same two fields that hashCode combines, so equal rows hash
            // alike.
            if (user != other.user) return false
            if (coins != other.coins) return false
            return true
        }

        override fun hashCode(): Int {
            // The user hash times 31 plus the coins hash, e.g. 2 and 5 give 2*31+5 = 67.
            return user!!.hashCode() * 31 + coins!!.hashCode()
        }

        override fun toString(): String {
            return "WalletCoinDeposit(user=$user, coins=$coins)"
        }
    }
    class WalletCoinToCash protected constructor() : WalletOptionsUI() {
        /**
         * The private setter fixes the count after construction, which keeps the hash stable while
         * the row sits in a hashed collection.
         */
        var remainingConversions: Int = 0
            private set

        // The coin wallet builds this row; the protected constructor alone could not be called.
        constructor(remainingConversions: Int) : this() { this.remainingConversions = remainingConversions }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WalletCoinToCash) return false
            return remainingConversions == other.remainingConversions
        }

        override fun hashCode(): Int {
            // The count is the hash itself, so 3 remaining conversions hashes to 3.
            return remainingConversions
        }

        override fun toString(): String {
            return "WalletCoinToCash(remainingConversions=$remainingConversions)"
        }
    }

    /*
        End of Coin Statistics UI
     */
}
