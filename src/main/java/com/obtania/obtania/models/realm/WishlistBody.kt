/*
 * Holds one wishlist entry as a Gson-serialized request body whose properties map to short JSON
 * keys; its companion builds it from a Wishlist.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.WishlistType

data class WishlistBody(
    @SerializedName("id-q")
    val obtaniaId: Int,

    @SerializedName("k")
    val type: WishlistType,

    @SerializedName("bid")
    val bid: Double?,

    @SerializedName("e")
    val edition: Int?,

    @SerializedName("n-min")
    val printNumberMin: Long?,

    @SerializedName("n-max")
    val printNumberMax: Long?,
) {
    companion object {
        /**
         * Copies all six values straight across, so any nullable bid, edition or print range
         * passes through unchanged.
         */
        fun fromWish(wishlist: Wishlist) = WishlistBody(
            obtaniaId = wishlist.obtaniaId,
            type = wishlist.type,
            bid = wishlist.bid,
            edition = wishlist.edition,
            printNumberMin = wishlist.printNumberMin,
            printNumberMax = wishlist.printNumberMax,
        )
    }
}
