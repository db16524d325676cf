/*
 * Holds a flat copy of a Listing so it can be passed through an Android Parcel, and converts
 * between the two. fromListing copies each getter into the constructor and turns the buyer into a
 * JSON string; toListing pushes every field back through Listing's setters and parses that string
 * into a User. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same
 * order and with the same types, since a Parcel stores no field names.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import com.obtania.obtania.gson.utils.GsonUtils
import java.util.Date

/**
 * Parameter order is the order in which createFromParcel supplies values, so a new field must go
 * in at the same position here, in writeToParcel and in createFromParcel.
 */
data class ParcelableListing(
    var identifier: Long,
    var coins: Long,
    var cashPrice: Double,
    var obtaniaId: Int,
    var shinyId: Int,
    var obtaniaSetId: Int,
    var obtaniaPrintId: Long,
    var obtaniaName: String?,
    var printNumber: Long,
    var printTotal: Long,
    var edition: Int,
    var productType: Int,
    var status: Int,
    var setType: Int,
    var expirationDate: Date?,
    var timestampSold: Long?,
    var postDuration: Long,
    var fandomName: String?,
    var needObtaniaItem: Boolean,
    var obtaniaImageThumbnail: String?,
    var obtaniaImageLarge: String?,
    var isMintable: Boolean,
    var buyerJson: String?
) : Parcelable {
    /**
     * Creates a new Listing on each call; a null buyerJson leaves the buyer null, otherwise
     * GsonUtils parses it into a User.
     */
    fun toListing(): Listing = Listing().apply {
        setIdentifier(this@ParcelableListing.identifier)
        setCoins(this@ParcelableListing.coins)
        setCashPrice(this@ParcelableListing.cashPrice)
        setObtaniaId(this@ParcelableListing.obtaniaId)
        setShinyId(this@ParcelableListing.shinyId)
        setObtaniaSetId(this@ParcelableListing.obtaniaSetId)
        setObtaniaPrintId(this@ParcelableListing.obtaniaPrintId)
        setObtaniaName(this@ParcelableListing.obtaniaName)
        setPrintNumber(this@ParcelableListing.printNumber)
        setPrintTotal(this@ParcelableListing.printTotal)
        setEdition(this@ParcelableListing.edition)
        setProductType(this@ParcelableListing.productType)
        setStatus(this@ParcelableListing.status)
        setSetType(this@ParcelableListing.setType)
        setExpirationDate(this@ParcelableListing.expirationDate)
        setTimestampSold(this@ParcelableListing.timestampSold)
        setPostDuration(this@ParcelableListing.postDuration)
        setFandomName(this@ParcelableListing.fandomName)
        setNeedObtaniaItem(this@ParcelableListing.needObtaniaItem)
        setObtaniaImageThumbnail(this@ParcelableListing.obtaniaImageThumbnail)
        setObtaniaImageLarge(this@ParcelableListing.obtaniaImageLarge)
        setMintable(this@ParcelableListing.isMintable)
        setBuyer(buyerJson?.let { GsonUtils.fromJson(it, User::class.java) })
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(identifier)
        out.writeLong(coins)
        out.writeDouble(cashPrice)
        out.writeInt(obtaniaId)
        out.writeInt(shinyId)
        out.writeInt(obtaniaSetId)
        out.writeLong(obtaniaPrintId)
        out.writeString(obtaniaName)
        out.writeLong(printNumber)
        out.writeLong(printTotal)
        out.writeInt(edition)
        out.writeInt(productType)
        out.writeInt(status)
        out.writeInt(setType)
        // A null date is written as a null Serializable and read back as null, which the Date?
        // cast accepts.
        out.writeSerializable(expirationDate)

        // A nullable Long is sent as a 0/1 flag, followed by the value only when present: null
        // writes just 0, while 1500 writes 1 then 1500, and the reader checks the flag before
        // reading the long.
        if (timestampSold == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The elvis fallback only gives writeLong a non-null Long, because the check above
            // does not smart-cast a mutable var.
            out.writeLong(timestampSold ?: 0)
        }
        out.writeLong(postDuration)
        out.writeString(fandomName)
        // Booleans travel as 1 or 0; the reader takes any non-zero int as true.
        out.writeInt(if (needObtaniaItem) 1 else 0)
        out.writeString(obtaniaImageThumbnail)
        out.writeString(obtaniaImageLarge)
        out.writeInt(if (isMintable) 1 else 0)
        out.writeString(buyerJson)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableListing> {
            // A read out of order would shift every later value into the wrong field.
            override fun createFromParcel(parcel: Parcel) = ParcelableListing(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ParcelableListing>(size)
        }

        /**
         * Null input gives null; a listing without a buyer gives a null buyerJson, otherwise the
         * buyer is serialized with the default Gson.
         */
        fun fromListing(listing: Listing?): ParcelableListing? = listing?.run {
            ParcelableListing(
                getIdentifier(),
                getCoins(),
                getCashPrice(),
                getObtaniaId(),
                getShinyId(),
                getObtaniaSetId(),
                getObtaniaPrintId(),
                getObtaniaName(),
                getPrintNumber(),
                getPrintTotal(),
                getEdition(),
                getProductType(),
                getStatus(),
                getSetType(),
                getExpirationDate(),
                getTimestampSold(),
                getPostDuration(),
                getFandomName(),
                getNeedObtaniaItem(),
                getObtaniaImageThumbnail(),
                getObtaniaImageLarge(),
                isMintable(),
                getBuyer()?.let { GsonUtils.getDefaultGson().toJson(it) }
            )
        }
    }
}
