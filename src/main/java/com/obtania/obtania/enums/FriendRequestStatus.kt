package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes 0 to 3 equal ordinals, which getByOrdinal relies on.
 */
public enum class FriendRequestStatus {
    @SerializedName("0")
    NotFriend,

    @SerializedName("1")
    RequestedByMe,

    @SerializedName("2")
    RequestedByThem,

    @SerializedName("3")
    Accepted;

    companion object {
        @JvmStatic
        fun fallback(): FriendRequestStatus {
            return NotFriend
        }

        @JvmStatic
        fun getByOrdinal(ordinal: Int): FriendRequestStatus {
            // Out-of-range ordinals return NotFriend directly, the same result as fallback().
            return if (ordinal >= 0 && ordinal < values().size) {
                values()[ordinal]
            } else {
                NotFriend
            }
        }
    }
}
