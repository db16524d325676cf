package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Unlike MintedPrintStatus, Unminted is code 0 here and the codes match ordinals.
 */
public enum class ObtaniaPrintStatus {
    @SerializedName("0")
    Unminted,
    @SerializedName("1")
    Listed,
    @SerializedName("2")
    Locked,
    @SerializedName("3")
    ReadyToMint,
    @SerializedName("4")
    Minting,
    /**
     * The same state name has a different code than in MintedPrintStatus, so the two enums cannot
     * be swapped by code.
     */
    @SerializedName("5")
    Minted,
    @SerializedName("6")
    Unminting,
    @SerializedName("7")
    Burned,
    @SerializedName("8")
    Frozen,
    @SerializedName("9")
    Inactive
}
