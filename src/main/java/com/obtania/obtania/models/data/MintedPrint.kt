/*
 * Models a minted print record parsed by Gson, with JSON keys mapped through @SerializedName, and
 * lets it pass between Android components as a Parcelable. writeToParcel emits the fields in a
 * fixed sequence, and the Parcel constructor reads them back in exactly that sequence, so the two
 * must always change together. Nullable numbers and the nested ownership and deployment objects
 * each get an int presence flag first, while the print goes through the Parcel's own parcelable
 * handling. CREATOR routes framework unparcelling to the Parcel constructor.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.MintedPrintStatus
import com.obtania.obtania.models.realm.ObtaniaPrint

data class MintedPrint(
    @SerializedName("id")
    val id: Long,
    @SerializedName("id-cl-burn")
    val burnCashLedgerId: Int?,
    @SerializedName("id-cl-mint")
    val mintCashLedgerId: Int?,
    @SerializedName("id-cl-unmint")
    val unmintCashLedgerId: Int?,
    @SerializedName("id-mos")
    val mintableOwnershipId: Int?,
    @SerializedName("id-pr")
    val printId: Long,
    @SerializedName("id-scd")
    val smartContractDeploymentId: Int?,
    @SerializedName("st")
    val status: MintedPrintStatus,
    @SerializedName("id-t")
    val transactionId: String,
    @SerializedName("ts-mint")
    val mintedAtTimestamp: Long?,
    @SerializedName("ts-unmint")
    val UnmintedAtTimestamp: Long?,
    @SerializedName("ts-burn")
    val burnedAtTimestamp: Long?,
    @SerializedName("mos")
    private val mintableOwnership: MintableOwnership?,
    @SerializedName("pr")
    val print: ObtaniaPrint?,
    @SerializedName("scd")
    val smartContractDeployment: SmartContractDeployment?
):Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel):this(
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        MintedPrintStatus.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else MintableOwnership.CREATOR.createFromParcel(parcel),
        parcel.readParcelable<ObtaniaPrint>(MintedPrint::class.java.classLoader),
        if (parcel.readInt() != 0) SmartContractDeployment.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * Each write here must match a read in the Parcel constructor at the same position; adding,
     * removing or reordering one without the other shifts every later value. For example,
     * burnCashLedgerId = 42 writes 1 then 42, while null writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            if (burnCashLedgerId == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(burnCashLedgerId)
            }
            if (mintCashLedgerId == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(mintCashLedgerId)
            }
            if (unmintCashLedgerId == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(unmintCashLedgerId)
            }
            if (mintableOwnershipId == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(mintableOwnershipId)
            }
            writeLong(printId)
            if (smartContractDeploymentId == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeInt(smartContractDeploymentId)
            }
            // The status is written as its enum constant name and read back through valueOf, which
            // throws if the reading side has no constant with that name; transactionId is non-null
            // and is read back with !!.
            writeString(status.name)
            writeString(transactionId)
            if (mintedAtTimestamp == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeLong(mintedAtTimestamp)
            }
            if (UnmintedAtTimestamp == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeLong(UnmintedAtTimestamp)
            }
            if (burnedAtTimestamp == null) writeInt(0) else {
                dest.writeInt(1)
                dest.writeLong(burnedAtTimestamp)
            }
            // The ownership object is flattened inline after its flag rather than written as a
            // parcelable, so the reader calls MintableOwnership.CREATOR directly at the same
            // point.
            if (mintableOwnership == null) dest.writeInt(0) else {
                dest.writeInt(1)
                mintableOwnership.writeToParcel(dest, flags)
            }
            // writeParcelable handles null itself and tags the value with its class name, so no
            // presence flag is written and the reader supplies a class loader to resolve it.
            writeParcelable(print, flags)
            if (smartContractDeployment == null) writeInt(0) else {
                dest.writeInt(1)
                smartContractDeployment.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object:Parcelable.Creator<MintedPrint> {
            override fun createFromParcel(parcel:Parcel):MintedPrint = MintedPrint(parcel)

            override fun newArray(size:Int):Array<MintedPrint?> = arrayOfNulls(size)
        }
    }

}
