package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * id mirrors the serialized code.
 */
public enum class ObtaniaPostType(public var id: Int) {
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    CHANNEL(1),
    @SerializedName("2")
    USER(2),
    @SerializedName("3")
    ADMIN(3),
    @SerializedName("4")
    FEATURE(4),
    @SerializedName("5")
    LISTING(5);

    companion object {
        @JvmStatic
        fun getPostType(id: Int): ObtaniaPostType {
            // The ids are hard-coded, so a new constant must also be added here or it maps to
            // UNKNOWN.
            return when (id) {
                1 -> CHANNEL
                2 -> USER
                3 -> ADMIN
                4 -> FEATURE
                5 -> LISTING
                else -> UNKNOWN
            }
        }
    }
}
