/*
 * Wraps the background image url of a shelfie post as Gson data and as a Parcelable; the parcel
 * holds just the url string, read back with !! since the field is non-null.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ShelfiePostBackground(
    @SerializedName("url")
    val url: String
): Parcelable, ShelfieViewData {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion object named CREATOR serves as the static field the framework requires.
     */
    companion object CREATOR : Parcelable.Creator<ShelfiePostBackground> {
        override fun createFromParcel(parcel: Parcel): ShelfiePostBackground {
            return ShelfiePostBackground(parcel)
        }

        override fun newArray(size: Int): Array<ShelfiePostBackground?> {
            return arrayOfNulls(size)
        }
    }

}
