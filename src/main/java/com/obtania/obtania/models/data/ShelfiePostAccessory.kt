/*
 * Describes one accessory placed on a shelfie, with its rotation, x and y position, scale, image
 * url and layer, serialized by Gson and passed between Android components as a Parcelable. The
 * Parcel constructor reads the six values in the order writeToParcel writes them, with no presence
 * flags because every field is non-null.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ShelfiePostAccessory (
    @SerializedName("r")
    val rotation:Float,
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float,
    @SerializedName("scale")
    val scale:Float,
    @SerializedName("url")
    val url: String,
    @SerializedName("layer")
    private val layer: Int
):ShelfieViewData, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * The order must match the Parcel constructor: four floats, then the url, then the layer.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeFloat(rotation)
            writeFloat(x)
            writeFloat(y)
            writeFloat(scale)
            writeString(url)
            writeInt(layer)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShelfiePostAccessory> {
        override fun createFromParcel(parcel: Parcel): ShelfiePostAccessory {
            return ShelfiePostAccessory(parcel)
        }

        override fun newArray(size: Int): Array<ShelfiePostAccessory?> {
            return arrayOfNulls(size)
        }
    }

}
