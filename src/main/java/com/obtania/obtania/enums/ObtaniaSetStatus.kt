package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes follow declaration order from 0.
 */
public enum class ObtaniaSetStatus {
    @SerializedName("0")
    Unpublished,

    @SerializedName("1")
    Available,

    @SerializedName("2")
    SoldOut,

    @SerializedName("3")
    Unavailable,

    @SerializedName("4")
    WaitingToBeAwarded;

    companion object {
        /**
         * Unpublished is the default status when none is known.
         */
        fun fallback(): ObtaniaSetStatus {
            return Unpublished
        }
    }
}
