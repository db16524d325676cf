package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * The serialized code equals each constant's ordinal, with UNKNOWN as code 0.
 */
public enum class BurnSelectionType {
    @SerializedName("0")
    UNKNOWN,
    @SerializedName("1")
    PRINTS,
    @SerializedName("2")
    ALL,
    @SerializedName("3")
    DUPES,
    @SerializedName("4")
    EDITION_DUPES
}
