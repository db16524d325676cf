/*
 * Describes one obtania placed in a shelfie post: its position, rotation, scale, layer, slot and
 * front flag, its identifiers, and an optional set id, thumbnail and title. Gson maps it from JSON
 * keys. The Parcelable side writes and reads thirteen values as a fixed sequence, so a new field
 * must be added to writeToParcel and the Parcel constructor at the same position. Implementing
 * ShelfieViewData lets it be held alongside overlays under that one type.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ShelfiePostObtania(
    @SerializedName("r")
    val rotation: Float,
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float,
    @SerializedName("scale")
    val scale: Float,
    @SerializedName("url")
    private val url: String,
    @SerializedName("layer")
    private val layer: Int,
    @SerializedName("slot")
    val slot: Int,

    @SerializedName("id-p")
    val printId: Long,
    @SerializedName("id-q")
    private val obtaniaId: Int,

    @SerializedName("id-s")
    var setId: Int?,
    @SerializedName("img-t")
    var thumbnail: String?,
    @SerializedName("t")
    var obtaniaTitle: String?,

    @SerializedName("front")
    val front: Boolean
) : Parcelable, ShelfieViewData {
    /**
     * Argument order must match writeToParcel field by field; setId is preceded by a presence
     * flag, while thumbnail and obtaniaTitle rely on readString returning null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(rotation)
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(scale)
        parcel.writeString(url)
        parcel.writeInt(layer)
        parcel.writeInt(slot)

        parcel.writeLong(printId)
        parcel.writeInt(obtaniaId)

        // Copying the mutable property into a local lets the null check smart-cast it to Int. A
        // null set id writes only the flag 0, while a value such as 7 writes 1 and then 7.
        val setId = setId
        if (setId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(setId)
        }

        parcel.writeString(thumbnail)
        parcel.writeString(obtaniaTitle)

        // The Boolean is stored as an int, 1 for true and 0 otherwise; the constructor treats any
        // non-zero value as true.
        parcel.writeInt(if (front) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShelfiePostObtania> {
        override fun createFromParcel(parcel: Parcel): ShelfiePostObtania {
            return ShelfiePostObtania(parcel)
        }

        override fun newArray(size: Int): Array<ShelfiePostObtania?> {
            return arrayOfNulls(size)
        }
    }
}
