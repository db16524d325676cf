/*
 * Carries a print id with optional coins, price and duration for a listing, sent by Gson under
 * short keys.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

data class ListingInfoData(
        @SerializedName("id-pr") private val printId: Long,
        @SerializedName("c") private val coins: Long?,
        @SerializedName("price") private val price: Double?,
        @SerializedName("d") private var listingDurationInMicro: Long?)
