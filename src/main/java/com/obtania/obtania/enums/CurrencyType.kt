package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Serialized codes are numeric, while queryValue is the string sent under "currency".
 */
public enum class CurrencyType(public var queryValue: String) {
    @SerializedName("0")
    Unknown(""),
    @SerializedName("1")
    Coins("coins"),
    @SerializedName("2")
    Usd("cash");

    companion object {
        public var queryKey: String = "currency"
    }
}
