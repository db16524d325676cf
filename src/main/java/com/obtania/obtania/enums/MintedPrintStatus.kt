package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Unknown is code -1, so codes sit one below their ordinals, for example Minted is ordinal 4 but
 * code "3".
 */
public enum class MintedPrintStatus {
    @SerializedName("-1")
    Unknown,

    @SerializedName("0")
    Unminted,

    @SerializedName("1")
    ReadyToMint,

    @SerializedName("2")
    Minting,

    @SerializedName("3")
    Minted,

    @SerializedName("4")
    Unminting,

    @SerializedName("5")
    Burned
}
