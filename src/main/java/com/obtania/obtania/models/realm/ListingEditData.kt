/*
 * Edit request where each field is nullable; Gson omits null fields by default, so only the values
 * supplied are sent.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

data class ListingEditData(
        @SerializedName("c") val coins: Long? = null,
        @SerializedName("price") val price: Double? = null,
        @SerializedName("d") private var listingDurationInMicro: Long? = null,
        @SerializedName("p") val post: PostData? = null
)
