package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes 0 to 11 are contiguous and follow declaration order.
 */
public enum class PrintTransferType {
    @SerializedName("0")
    Unknown,

    @SerializedName("1")
    BundlePurchase,

    @SerializedName("2")
    Trade,

    @SerializedName("3")
    Listing,

    /**
     * Codes are positional, so inserting a constant before this one shifts every later mapping.
     */
    @SerializedName("4")
    Ebay,

    @SerializedName("5")
    AccountTransfer,

    @SerializedName("6")
    PrintTransfer,

    @SerializedName("7")
    GiveAway,

    @SerializedName("8")
    MintableWalletAssociation,

    @SerializedName("9")
    MintedPrintTransfer,

    @SerializedName("10")
    UserPrintTransfer,

    @SerializedName("11")
    Burned
}
