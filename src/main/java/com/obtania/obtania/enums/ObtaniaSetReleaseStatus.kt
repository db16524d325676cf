package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes 0 to 4 follow declaration order.
 */
public enum class ObtaniaSetReleaseStatus {
    @SerializedName("0")
    None,

    @SerializedName("1")
    ComingSoon,

    @SerializedName("2")
    AboutToDrop,

    @SerializedName("3")
    PreSale,

    @SerializedName("4")
    AvailableNow
}
