package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * id duplicates the serialized code, so getTypeForId and Gson agree on the mapping.
 */
public enum class CommentType(public var id: Int) {
    @SerializedName("-1")
    Unknown(-1),
    @SerializedName("0")
    TextOnly(0),
    @SerializedName("1")
    ImageSticker(1);

    companion object {
        @JvmStatic
        fun getTypeForId(id: Int): CommentType {
            for (type in values()) {
                if (type.id == id) {
                    return type
                }
            }

            return Unknown
        }
    }
}
