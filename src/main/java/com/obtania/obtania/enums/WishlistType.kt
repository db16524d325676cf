package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes follow declaration order from 0; the Any constant is distinct from Kotlin's Any type.
 */
public enum class WishlistType {
    @SerializedName("0")
    Unknown,

    @SerializedName("1")
    Any,

    @SerializedName("2")
    Hoarding,

    @SerializedName("3")
    Lower,

    @SerializedName("4")
    Custom
}
