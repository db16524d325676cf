/*
 * Flattens a realm Obtania, plus its optional set and that set's channel, into a value object that
 * can be put in a Bundle or Intent. `from` builds it from the model, writeToParcel writes the
 * fields in a fixed sequence, and CREATOR rebuilds an instance from that sequence. Adding a field
 * means touching the constructor, both parcel paths, equals, hashCode and toString together.
 * Equality and hashing cover all ten fields, including the private edition.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.os.Parcel
import android.os.Parcelable
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * Parcelable snapshot of a Obtania for passing between screens; the write order in writeToParcel
 * must match the read order in CREATOR field for field.
 */
class ObtaniaInfo(
    val obtaniaId: Int,
    private val edition: Int,
    val title: String?,
    val obtaniaImageUrl: String?,
    val setTitle: String?,
    val channelTitle: String?,
    val setType: ObtaniaSetType,
    val isMintable: Boolean,
    val isAftermarketOnly: Boolean,
    val countPrintsOwned: Int,
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * When the Obtania has no set, setType falls back to Standard, aftermarket-only to false,
         * and both titles to null.
         */
        fun from(obtania: Obtania): ObtaniaInfo {
            return ObtaniaInfo(
                obtaniaId = obtania.id,
                edition = obtania.edition,
                title = obtania.title,
                obtaniaImageUrl = obtania.imageNameThumbnail,
                setTitle = obtania.obtaniaSet?.title,
                channelTitle = obtania.obtaniaSet?.channel?.title,
                setType = obtania.obtaniaSet?.getSetType() ?: ObtaniaSetType.Standard,
                isMintable = obtania.isMintable,
                isAftermarketOnly = obtania.obtaniaSet?.restrictedSet ?: false,
                countPrintsOwned = obtania.countPrintsOwned
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ObtaniaInfo> = object : Parcelable.Creator<ObtaniaInfo> {
            // setType comes back through its enum name, so valueOf throws IllegalArgumentException
            // if the name matches no ObtaniaSetType constant, and the !! throws if the string is
            // null; booleans come back from ints, where any nonzero value means true.
            override fun createFromParcel(parcelIn: Parcel) = ObtaniaInfo(
                obtaniaId = parcelIn.readInt(),
                edition = parcelIn.readInt(),
                title = parcelIn.readString(),
                obtaniaImageUrl = parcelIn.readString(),
                setTitle = parcelIn.readString(),
                channelTitle = parcelIn.readString(),
                setType = ObtaniaSetType.valueOf(parcelIn.readString()!!),
                isMintable = parcelIn.readInt() != 0,
                isAftermarketOnly = parcelIn.readInt() != 0,
                countPrintsOwned = parcelIn.readInt()
            )

            override fun newArray(size: Int): Array<ObtaniaInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Compares every field, so two snapshots of the same Obtania taken before and after
     * countPrintsOwned changed are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObtaniaInfo) return false

        if (obtaniaId != other.obtaniaId) return false
        if (edition != other.edition) return false
        if (title != other.title) return false
        if (obtaniaImageUrl != other.obtaniaImageUrl) return false
        if (setTitle != other.setTitle) return false
        if (channelTitle != other.channelTitle) return false
        if (setType != other.setType) return false
        if (isMintable != other.isMintable) return false
        if (isAftermarketOnly != other.isAftermarketOnly) return false
        if (countPrintsOwned != other.countPrintsOwned) return false

        return true
    }

    /**
     * Folds each field in with the usual 31 multiplier, so for obtaniaId 5 and edition 2 the first
     * two steps give 5 * 31 + 2 = 157. Null strings add 0 and booleans add 1 or 0, which keeps the
     * result consistent with equals.
     */
    override fun hashCode(): Int {
        var result = obtaniaId
        result = 31 * result + edition
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (obtaniaImageUrl?.hashCode() ?: 0)
        result = 31 * result + (setTitle?.hashCode() ?: 0)
        result = 31 * result + (channelTitle?.hashCode() ?: 0)
        result = 31 * result + setType.hashCode()
        result = 31 * result + (if (isMintable) 1 else 0)
        result = 31 * result + (if (isAftermarketOnly) 1 else 0)
        result = 31 * result + countPrintsOwned
        return result
    }

    override fun toString(): String {
        return "ObtaniaInfo(obtaniaId=$obtaniaId, edition=$edition, title=$title, obtaniaImageUrl=$obtaniaImageUrl, setTitle=$setTitle, channelTitle=$channelTitle, setType=$setType, isMintable=$isMintable, isAftermarketOnly=$isAftermarketOnly, countPrintsOwned=$countPrintsOwned)"
    }

    /**
     * Booleans are written as 1 or 0 ints and setType as its name string, matching what CREATOR
     * expects. The flags argument is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(obtaniaId)
        out.writeInt(edition)
        out.writeString(title)
        out.writeString(obtaniaImageUrl)
        out.writeString(setTitle)
        out.writeString(channelTitle)
        out.writeString(setType.name)
        out.writeInt(if (isMintable) 1 else 0)
        out.writeInt(if (isAftermarketOnly) 1 else 0)
        out.writeInt(countPrintsOwned)
    }

}
