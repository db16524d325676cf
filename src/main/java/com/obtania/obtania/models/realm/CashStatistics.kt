package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.extensions.asPercent

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Realm needs to create instances. The class is open because Realm subclasses its model
 * classes.
 */
open class CashStatistics(
    @PrimaryKey @SerializedName("id") @JvmField var identifier: Int = 0,

    @SerializedName("bal") @JvmField var userCashBalance: Double = 0.0,
    @SerializedName("bal-after") @JvmField var balanceAllMarkets: Double = 0.0,
    @SerializedName("bal-dep") @JvmField var balanceDeposits: Double = 0.0,
    @SerializedName("bal-prim") @JvmField var balancePrimaryMarket: Double = 0.0,
    @SerializedName("bal-sales") @JvmField var balanceSalesProceeds: Double = 0.0,
    @SerializedName("bal-avail-prim") @JvmField var balanceAvailablePrimaryMarket: Double = 0.0,
    @SerializedName("bal-avail-after") private var balanceAvailableAftermarket: Double = 0.0,
    @SerializedName("bal-wi") @JvmField var balanceAvailableForWithdrawal: Double = 0.0,
    @SerializedName("bal-dep-wi") @JvmField var balanceDepositedAvailableForWithdrawal: Double = 0.0,
    @SerializedName("bal-wi-pend") @JvmField var balanceWithdrawalPending: Double = 0.0,
    @SerializedName("dep-cash") private var totalDepositedCash: Double = 0.0,
    @SerializedName("dep-n") private var depositsCount: Int = 0,
    @SerializedName("li-cash") @JvmField var totalListingEarnings: Double = 0.0,
    @SerializedName("li-n") @JvmField var listingsCount: Int = 0,
    @SerializedName(value = "purch-n") private var totalCountOfPurchases: Int = 0,
    @SerializedName("ccl") @JvmField var countTotalLedgers: Int = 0,
    @SerializedName("wi") @JvmField var totalCashAvailableForWithdrawal: Double = 0.0,
    @SerializedName("wi-min") @JvmField var withdrawalMinimum: Long = 0,
    @SerializedName("fee-dep-pct") @JvmField var depositFee: Int = 0,
    @SerializedName("ts-min") private var timestampMinToProceedWithWithdrawal: Long = 0,
    @SerializedName("age-min") private var timestampMinimumAgeWithdrawal: Long = 0,
    @SerializedName("age-min-dep") private var ageMinToDeposit: Long = 0
) : RealmObject() {

    // Returns the aftermarket available balance when the aftermarket is enabled, otherwise the
    // primary-market one. The two values are stored separately and are never combined here.
    fun getAvailableDisplayBalance(isAftermarketEnabled: Boolean): Double {
        return if (isAftermarketEnabled) {
            balanceAvailableAftermarket
        } else {
            balanceAvailablePrimaryMarket
        }
    }

    /**
     * @return the god view user cash of the user
     */
    fun getUserCashBalance(): Double {
        return userCashBalance
    }

    /**
     * @return user's cash balance across all markets
     */
    fun getBalanceAllMarkets(): Double {
        return balanceAllMarkets
    }

    /**
     * @return user's deposited cash balance
     */
    fun getBalanceDeposits(): Double {
        return balanceDeposits
    }
    fun getBalancePrimaryMarket(): Double {
        return balancePrimaryMarket
    }
    fun getBalanceSalesProceeds(): Double {
        return balanceSalesProceeds
    }
    fun getBalanceAvailablePrimaryMarket(): Double {
        return balanceAvailablePrimaryMarket
    }
    fun getBalanceAvailableForWithdrawal(): Double {
        return balanceAvailableForWithdrawal
    }

    fun getBalanceDepositedAvailableForWithdrawal(): Double {
        return balanceDepositedAvailableForWithdrawal
    }

    /**
     * Cash pending from withdrawal requests
     */
    fun getBalanceWithdrawalPending(): Double {
        return balanceWithdrawalPending
    }

    /**
     * @return true if the deposit fee is free (free is defined as a depositFee <= 0)
     */
    val areDepositsFree: Boolean @JvmName("areDepositsFreeValue") get() = getAreDepositsFree()
    fun getAreDepositsFree(): Boolean {
        // A zero or a negative fee both count as free, so a negative value never reads as a
        // charge.
        return depositFee <= 0
    }

    /**
     * @return the total amount of cash earned from listings
     */
    fun getTotalListingEarnings(): Double {
        return totalListingEarnings
    }

    /**
     * @return total number of listing (Can be in any state too)
     */
    fun getListingsCount(): Int {
        return listingsCount
    }

    fun getCountTotalLedgers(): Int {
        return countTotalLedgers
    }

    fun getTotalCashAvailableForWithdrawal(): Double {
        return totalCashAvailableForWithdrawal
    }

    /**
     * Gets the minimum cash required to withdraw.
     *
     * @return cash minimum
     */
    fun getWithdrawalMinimum(): Long {
        return withdrawalMinimum
    }

    fun getDepositFee(): Int {
        return depositFee
    }

    /**
     * @return deposit fee formatted as a percentage
     */
    val depositFeePercent: String @JvmName("depositFeePercentValue") get() = getDepositFeePercent()
    fun getDepositFeePercent(): String {
        // The stored fee is divided by 100 before formatting. For example, a depositFee of 250
        // becomes 2.5f, which is then passed to asPercent.
        return (depositFee / 100f).asPercent()
    }

    /**
     * When the user created their account
     * Derived from {@link #timestampMinToProceedWithWithdrawal}
     */
    val accountCreationTimestamp: Long @JvmName("accountCreationTimestampValue") get() = getAccountCreationTimestamp()
    fun getAccountCreationTimestamp(): Long {
        // The creation time is worked back from the earliest withdrawal time minus the required
        // minimum age. For example, 1000 - 300 gives 700. Both fields must use the same unit for
        // the result to mean anything.
        return timestampMinToProceedWithWithdrawal - timestampMinimumAgeWithdrawal
    }

    /**
     * @return age of account in days
     */
    val accountAgeInDays: Long @JvmName("accountAgeInDaysValue") get() = getAccountAgeInDays()
    fun getAccountAgeInDays(): Long {
        val ageInMillis = System.currentTimeMillis() - getAccountCreationTimestamp() / 1000
        // 86400000 millis per day
        return ageInMillis / 86400000L
    }

    /**
     * @return days until the user can proceed with a withdrawal
     */
    val daysTillWithdrawal: Long @JvmName("daysTillWithdrawalValue") get() = getDaysTillWithdrawal()
    fun getDaysTillWithdrawal(): Long {
        return (timestampMinToProceedWithWithdrawal / 1000 - System.currentTimeMillis()) / 86400000L
    }

    /**
     * @return minimum account age for withdrawal, in days
     */
    val withdrawalAccountAgeDayLimit: Long @JvmName("withdrawalAccountAgeDayLimitValue") get() = getWithdrawalAccountAgeDayLimit()
    fun getWithdrawalAccountAgeDayLimit(): Long {
        return timestampMinimumAgeWithdrawal / 1000 / 86400000L
    }

    /**
     * @return true if age of account is able to proceed with withdrawal
     */
    fun isAccountOldEnoughToWithdraw(): Boolean {
        return System.currentTimeMillis() > timestampMinToProceedWithWithdrawal / 1000
    }

    // This setter, like setUserCashBalance, lets callers change the stored values after the object
    // is deserialized.
    fun setIdentifier(identifier: Int) {
        this.identifier = identifier
    }
    fun setUserCashBalance(userCashBalance: Double) {
        this.userCashBalance = userCashBalance
    }
}
