/*
 * Bundles a shelfie post's optional overlay and background with its accessory and obtania lists.
 * Gson maps it from JSON keys, and it is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: overlay, background,
 * accessories, quidds.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ShelfiePostData(
    @SerializedName("overlay")
    val overlay: ShelfiePostOverlay?,
    @SerializedName("background")
    val background: ShelfiePostBackground?,
    @SerializedName("accessories")
    val accessories: List<ShelfiePostAccessory>,
    @SerializedName("quidds")
    val quidds: List<ShelfiePostObtania>
) : Parcelable {
    /**
     * Each nullable part is preceded by a flag int, where 0 means null, and each list by its size,
     * which List(n) uses to read exactly n items. For example, no overlay, a background, two
     * accessories and no quidds reads 0, then 1 plus the background fields, then 2 plus two
     * accessories, then 0.
     */
    constructor(parcel: Parcel) : this(
        (if (parcel.readInt() == 0) null else ShelfiePostOverlay.CREATOR.createFromParcel(parcel)),
        (if (parcel.readInt() == 0) null else ShelfiePostBackground.CREATOR.createFromParcel(parcel)),
        List(parcel.readInt()) { _ -> ShelfiePostAccessory.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { _ -> ShelfiePostObtania.CREATOR.createFromParcel(parcel) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (overlay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            overlay.writeToParcel(parcel, flags)
        }
        if (background == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            background.writeToParcel(parcel, flags)
        }

        parcel.writeInt(accessories.size)
        accessories.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(quidds.size)
        quidds.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShelfiePostData> {
        override fun createFromParcel(parcel: Parcel): ShelfiePostData {
            return ShelfiePostData(parcel)
        }

        override fun newArray(size: Int): Array<ShelfiePostData?> {
            return arrayOfNulls(size)
        }
    }
}
