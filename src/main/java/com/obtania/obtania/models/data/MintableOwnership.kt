/*
 * Value object linking a minted print to a blockchain address and a transaction, carried between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must move fields
 * in the same order, and each nullable nested object travels behind an int presence flag. equals
 * and hashCode cover all six fields.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MintableOwnership(
    @SerializedName("id")
    private val id: Long,
    @SerializedName("blockaddr")
    private val blockAddress: BlockAddress?,
    @SerializedName("id-blockaddr")
    private val blockchainAddressId: Long,
    @SerializedName("id-mpr")
    private val mintedPrintId: Int,
    @SerializedName("id-t")
    private val transactionId: String,
    @SerializedName("mpr")
    private val mintedPrint: MintedPrint?
) : Parcelable {

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MintableOwnership) return false

        if (id != other.id) return false
        if (blockAddress != other.blockAddress) return false
        if (blockchainAddressId != other.blockchainAddressId) return false
        if (mintedPrintId != other.mintedPrintId) return false
        if (transactionId != other.transactionId) return false
        return mintedPrint == other.mintedPrint
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (blockAddress?.hashCode() ?: 0)
        result = 31 * result + blockchainAddressId.hashCode()
        result = 31 * result + mintedPrintId
        result = 31 * result + transactionId.hashCode()
        result = 31 * result + (mintedPrint?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MintableOwnership(id=$id, blockAddress=$blockAddress, blockchainAddressId=$blockchainAddressId, mintedPrintId=$mintedPrintId, transactionId=$transactionId, mintedPrint=$mintedPrint)"
    }

    /**
     * Writes id, then a flag and blockAddress, then blockchainAddressId, mintedPrintId and
     * transactionId, then a flag and mintedPrint. Reordering these without changing
     * createFromParcel to match shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // Writes 0 for null, or 1 followed by the nested object, so the reader knows whether to
        // call BlockAddress.CREATOR.
        if (blockAddress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            blockAddress.writeToParcel(out, flags)
        }
        out.writeLong(blockchainAddressId)
        out.writeInt(mintedPrintId)
        out.writeString(transactionId)
        if (mintedPrint == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mintedPrint.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<MintableOwnership> {

        override fun createFromParcel(parcel: Parcel): MintableOwnership {
            // Kotlin evaluates arguments left to right, so the reads run in the order
            // writeToParcel wrote them. The !! holds because transactionId is non-null and is
            // written with writeString.
            return MintableOwnership(
                    parcel.readLong(),
                    if(parcel.readInt() != 0) BlockAddress.CREATOR.createFromParcel(parcel) else null,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    if(parcel.readInt() != 0) MintedPrint.CREATOR.createFromParcel(parcel) else null
                    )
        }

        override fun newArray(size: Int): Array<MintableOwnership?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MintableOwnership> = Creator()
    }
}
