/*
 * Listing terms reached only through Gson: every field is private with no accessor, so reflection
 * is the only way in or out.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

class ListingInformation {

    @SerializedName("price")
    private var cashPrice: Double? = null

    @SerializedName("c")
    private var askingPrice: Int? = null

    @SerializedName("d")
    private var listingDurationInMicro: Long? = null

    @SerializedName("id-pr")
    private var obtaniaPrintId: Long? = null

}
