/*
 * Carries the single overlay URL of a shelfie post, mapped from the JSON key url and parceled as
 * one string.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ShelfiePostOverlay(
    @SerializedName("url")
    val url: String
) : Parcelable, ShelfieViewData {
    /**
     * The !! throws a NullPointerException if the parcel holds a null string at this position, so
     * the URL must be non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShelfiePostOverlay> {
        override fun createFromParcel(parcel: Parcel): ShelfiePostOverlay {
            return ShelfiePostOverlay(parcel)
        }

        override fun newArray(size: Int): Array<ShelfiePostOverlay?> {
            return arrayOfNulls(size)
        }
    }
}
