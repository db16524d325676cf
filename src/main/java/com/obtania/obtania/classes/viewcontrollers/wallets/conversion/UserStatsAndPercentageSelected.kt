/*
 * Groups nullable coin statistics, a selected percentage and a count of coins to convert.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import com.obtania.obtania.models.data.CoinStatistics

data class UserStatsAndPercentageSelected(
    val stats: CoinStatistics?,
    val percentage: Int,
    val coinsToConvert: Long
)
