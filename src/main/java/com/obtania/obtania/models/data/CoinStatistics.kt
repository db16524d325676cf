/*
 * Gson-mapped value holder for a user's coin balance, conversion limits, and ledger and listing
 * counts. Every constructor parameter has a default, so Kotlin emits a no-argument constructor and
 * missing keys keep 0.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

/**
 *  Data object holding a user's coin statistics
 */
class CoinStatistics(
    @SerializedName("c")
    val currentUserCoinBalance: Long = 0,
    @SerializedName("cccc")
    private val currentConversions: Int = 0,
    @SerializedName("cccc-max")
    val maxConversions: Int = 0,
    @SerializedName("cccc-rem")
    val conversionsRemaining: Int = 0,
    @SerializedName("ccc-ratio")
    val conversionRation: Long = 0,
    @SerializedName("cl")
    val countTotalLedgers: Int = 0,
    @SerializedName("li-c")
    private val totalCoinListings: Int = 0,
    @SerializedName("li-n")
    private val countTotalCoinListingsSales: Int = 0
) {

    /**
     * Compares all eight fields, private ones included, so two instances that differ only in a
     * listing count are unequal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CoinStatistics) return false

        if (currentUserCoinBalance != o.currentUserCoinBalance) return false
        if (currentConversions != o.currentConversions) return false
        if (maxConversions != o.maxConversions) return false
        if (conversionsRemaining != o.conversionsRemaining) return false
        if (conversionRation != o.conversionRation) return false
        if (countTotalLedgers != o.countTotalLedgers) return false
        if (totalCoinListings != o.totalCoinListings) return false
        return countTotalCoinListingsSales == o.countTotalCoinListingsSales
    }

    /**
     * Long fields go through Long.hashCode, which xors the high and low 32 bits; Int fields are
     * added in directly. With every field at its default of 0, each step adds 0 and the result is
     * 0.
     */
    override fun hashCode(): Int {
        var result = currentUserCoinBalance.hashCode()
        result = 31 * result + currentConversions
        result = 31 * result + maxConversions
        result = 31 * result + conversionsRemaining
        result = 31 * result + conversionRation.hashCode()
        result = 31 * result + countTotalLedgers
        result = 31 * result + totalCoinListings
        result = 31 * result + countTotalCoinListingsSales
        return result
    }

    override fun toString(): String {
        return "CoinStatistics(currentUserCoinBalance=$currentUserCoinBalance, currentConversions=$currentConversions, maxConversions=$maxConversions, conversionsRemaining=$conversionsRemaining, conversionRation=$conversionRation, countTotalLedgers=$countTotalLedgers, totalCoinListings=$totalCoinListings, countTotalCoinListingsSales=$countTotalCoinListingsSales)"
    }


}
