/*
 * Holds wishlist limits (current and maximum wish counts and the allowed bid range), read from
 * JSON through Gson and passed between Android components as a Parcelable.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WishlistConfig(
    @SerializedName("c-wish")
    val countWishes: Int,

    @SerializedName("c-wish-max")
    val maxCountWishes: Int,

    @SerializedName("bid-min")
    val minPrice: Double,

    @SerializedName("bid-max")
    val maxPrice: Double,
): Parcelable {

    /**
     * Writes the four values in declaration order; createFromParcel reads them back in that same
     * order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(countWishes)
        parcel.writeInt(maxCountWishes)
        parcel.writeDouble(minPrice)
        parcel.writeDouble(maxPrice)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WishlistConfig> {
        override fun createFromParcel(parcel: Parcel): WishlistConfig = WishlistConfig(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
        )

        override fun newArray(size: Int): Array<WishlistConfig?> = arrayOfNulls(size)
    }

}
