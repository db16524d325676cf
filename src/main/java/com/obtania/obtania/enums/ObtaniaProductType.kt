package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * queryKey "k-prod" matches the key of ObtaniaFilterType.ProductType.
 */
public enum class ObtaniaProductType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Sticker,
    @SerializedName("2")
    Card,
    @SerializedName("3")
    Figure;

    public companion object {
        public var queryKey: String = "k-prod"
    }
}
