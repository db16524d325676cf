package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the numeric strings to constants; each name matches its ordinal, so getByOrdinal and
 * the JSON codes stay aligned only while the order is unchanged.
 */
public enum class BundleStatus {
    @SerializedName("0")
    Unpublished,

    @SerializedName("1")
    Available,

    @SerializedName("2")
    SoldOut,

    @SerializedName("3")
    SoldOutForUser,

    @SerializedName("4")
    Archived,

    @SerializedName("5")
    HiddenFromUser,

    @SerializedName("6")
    UnavailableForUser,

    @SerializedName("7")
    Unavailable,

    @SerializedName("8")
    InProgress,

    @SerializedName("9")
    OtherInProgress;

    companion object {

        /**
         * Unpublished is the value used when an ordinal is out of range.
         */
        fun fallback(): BundleStatus {
            return Unpublished
        }

        @JvmStatic
        fun getByOrdinal(ordinal: Int): BundleStatus {
            // Negative or too-large ordinals fall back instead of throwing an index error; for
            // example 10 or -1 gives Unpublished.
            return if (ordinal >= 0 && ordinal < values().size) {
                values()[ordinal]
            } else {
                fallback()
            }
        }
    }
}
