package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Serialized codes start at 0 and follow declaration order.
 */
public enum class ChallengeItemType {
    @SerializedName("0")
    Background,
    @SerializedName("1")
    Accessory,
    @SerializedName("2")
    Overlay,
    @SerializedName("3")
    Obtania
}
