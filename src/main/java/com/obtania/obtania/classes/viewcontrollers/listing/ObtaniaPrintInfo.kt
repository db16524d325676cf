/*
 * Carries the identity of one print: its id, print number, edition and owning Obtania. Instances
 * come from an Obtania's most valuable print or from a Listing, and are parceled in the fixed
 * field sequence. compareTo gives a display order by edition and number, while equals and hashCode
 * identify a print by all four fields.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.os.Parcel
import android.os.Parcelable
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.Obtania

/**
 * Parcelable identity of one print; write and read order is printId, printNumber, printEdition,
 * obtaniaId.
 */
class ObtaniaPrintInfo(
    val printId: Long,
    val printNumber: Long,
    val printEdition: Int,
    private val obtaniaId: Int,
) : Parcelable {

    /**
     * Orders by edition first, then print number, so edition 1 #500 sorts before edition 2 #3.
     * printId and obtaniaId are ignored, so two different prints can compare as 0 while equals is
     * false.
     */
    operator fun compareTo(other: ObtaniaPrintInfo): Int {
        var ret = printEdition.compareTo(other.printEdition)
        if (ret == 0) {
            // Print numbers are compared only when the editions tie, so edition 3 #2 sorts before
            // edition 3 #10.
            ret = printNumber.compareTo(other.printNumber)
        }
        return ret
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Uses the Obtania's most valuable print. When there is none, every field is -1, so the
         * result compares before any print with a positive edition.
         */
        fun from(obtania: Obtania): ObtaniaPrintInfo {
            val mostValuablePrint = obtania.mostValuablePrint
            return if (mostValuablePrint != null) {
                ObtaniaPrintInfo(
                    printId = mostValuablePrint.identifier,
                    printNumber = mostValuablePrint.printNumber,
                    printEdition = mostValuablePrint.edition,
                    obtaniaId = mostValuablePrint.obtaniaId
                )
            } else {
                ObtaniaPrintInfo(-1, -1, -1, -1)
            }
        }

        /**
         * Copies the listing's print fields one to one, with no fallback.
         */
        fun from(listing: Listing): ObtaniaPrintInfo {
            return ObtaniaPrintInfo(
                printId = listing.obtaniaPrintId,
                printNumber = listing.printNumber,
                printEdition = listing.edition,
                obtaniaId = listing.obtaniaId
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ObtaniaPrintInfo> = object : Parcelable.Creator<ObtaniaPrintInfo> {
            override fun createFromParcel(parcelIn: Parcel): ObtaniaPrintInfo {
                val printId = parcelIn.readLong()
                val printNumber = parcelIn.readLong()
                val printEdition = parcelIn.readInt()
                val obtaniaId = parcelIn.readInt()
                return ObtaniaPrintInfo(
                    printId = printId,
                    printNumber = printNumber,
                    printEdition = printEdition,
                    obtaniaId = obtaniaId
                )
            }

            override fun newArray(size: Int): Array<ObtaniaPrintInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Checks printId and obtaniaId as well as edition and number, so it is stricter than
     * compareTo.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObtaniaPrintInfo) return false

        if (printId != other.printId) return false
        if (printNumber != other.printNumber) return false
        if (printEdition != other.printEdition) return false
        if (obtaniaId != other.obtaniaId) return false

        return true
    }

    /**
     * Long.hashCode XORs the high and low 32 bits, so a printId of 7 starts the result at 7; the
     * Int fields are added directly.
     */
    override fun hashCode(): Int {
        var result = printId.hashCode()
        result = 31 * result + printNumber.hashCode()
        result = 31 * result + printEdition
        result = 31 * result + obtaniaId
        return result
    }

    override fun toString(): String {
        return "ObtaniaPrintInfo(printId=$printId, printNumber=$printNumber, printEdition=$printEdition, obtaniaId=$obtaniaId)"
    }

    /**
     * The two longs are written before the two ints, and CREATOR reads them back in that same
     * sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(printId)
        out.writeLong(printNumber)
        out.writeInt(printEdition)
        out.writeInt(obtaniaId)
    }

}
