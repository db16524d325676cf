/*
 * Holds one slot's position and scale as three floats, read from JSON by Gson and parceled in the
 * order x, y, scale. The Parcel constructor and writeToParcel must share that order. equals and
 * hashCode compare all three values, so slots are matched by value.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ShelfieSlot(
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float,
    @SerializedName("scale")
    val scale: Float
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * compareTo makes NaN equal to NaN and keeps 0.0f and -0.0f apart, which matches the per-field
     * Float.hashCode values that hashCode combines with the factor 31.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ShelfieSlot

        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false
        if (scale.compareTo(other.scale) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + scale.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShelfieSlot(x=$x, y=$y, scale=$scale)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(scale)
    }

    companion object CREATOR : Parcelable.Creator<ShelfieSlot> {
        override fun createFromParcel(parcel: Parcel): ShelfieSlot {
            return ShelfieSlot(parcel)
        }

        override fun newArray(size: Int): Array<ShelfieSlot?> {
            return arrayOfNulls(size)
        }
    }
}
