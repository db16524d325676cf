package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes 0 to 3 match declaration order, so reordering changes how Gson maps the server's codes.
 */
public enum class CashLedgerCreditType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    PrimaryMarket,
    @SerializedName("2")
    PrimaryAndAftermarket,
    @SerializedName("3")
    FullCredit
}
