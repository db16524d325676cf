package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.models.realm.UserInteraction

/**
 *  Results from the coin to cash conversion request.
 */
class CoinsToCashConvertResult(
    @SerializedName("bal")
    val userCashBalance: Double = 0.0,
    @SerializedName("c")
    val userCoinBalance: Long = 0,
    @SerializedName("cl")
    private val cashUserInteraction: CashUserInteraction? = null,
    @SerializedName("l")
    private val coinUserInteraction: UserInteraction? = null
)
