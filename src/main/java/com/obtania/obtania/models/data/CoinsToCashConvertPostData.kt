package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

/**
 *  Post data for converting user coins to cash
 */
class CoinsToCashConvertPostData(
    @SerializedName("c")
    private val coinAmount: Long,
    @SerializedName("pct-c")
    private val percent: Int
)
