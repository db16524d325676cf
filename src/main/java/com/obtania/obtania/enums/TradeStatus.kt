package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes 0 to 5 equal ordinals, which getByOrdinal relies on.
 */
public enum class TradeStatus {
    @SerializedName("0")
    Unknown,

    @SerializedName("1")
    Active,

    @SerializedName("2")
    Executed,

    @SerializedName("3")
    Expired,

    @SerializedName("4")
    UserAEnded,

    @SerializedName("5")
    UserBEnded;

    companion object {

        @JvmStatic
        fun fallback(): TradeStatus {
            return Unknown
        }

        @JvmStatic
        fun getByOrdinal(ordinal: Int): TradeStatus {
            // Out-of-range ordinals give Unknown instead of throwing, for example 6 or -1.
            return if (ordinal >= 0 && ordinal < values().size) {
                values()[ordinal]
            } else {
                fallback()
            }
        }
    }
}
