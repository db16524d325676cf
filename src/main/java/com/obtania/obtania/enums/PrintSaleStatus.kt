package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Serialized codes follow declaration order starting at 0.
 */
public enum class PrintSaleStatus {
    @SerializedName("0")
    Unknown,

    @SerializedName("1")
    Available,

    @SerializedName("2")
    TemporaryUnavailable,

    @SerializedName("3")
    EditionSoldOut,

    @SerializedName("4")
    ObtaniaSoldOut
}
