/*
 * Describes a blockchain that Gson decodes and carries it between Android components as a
 * Parcelable, along with its optional list of contract deployments. writeToParcel and the parcel
 * constructor must keep the same field order. The list is framed by a presence flag and a size, so
 * null and empty stay distinct.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Blockchain(
        @SerializedName("id")
        private val id: Int,
        @SerializedName("id-chain")
        private val chainId: String,
        @SerializedName("sym")
        private val symbol: String,
        @SerializedName("t")
        val title: String,
        @SerializedName("url-explore")
        private val urlExplore: String,
        @SerializedName("url-rpc")
        private val urlRpc: String,
        @SerializedName("scd")
        private val smartContractDeploymentsList: List<SmartContractDeployment>?
) : Parcelable {

    /**
     * Each string is read with a non-null assertion, so a parcel holding a null string in any of
     * these positions throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        // A leading 0 marks a null list; otherwise the size and the items follow
        if (parcel.readInt() == 0) {
            null
        } else {
            val n = parcel.readInt()
            ArrayList<SmartContractDeployment>(n).apply {
                (0 until n).forEach {
                    add(SmartContractDeployment.CREATOR.createFromParcel(parcel))
                }
            }
        }) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(chainId)
        out.writeString(symbol)
        out.writeString(title)
        out.writeString(urlExplore)
        out.writeString(urlRpc)
        // Two deployments are written as 1, 2 and then two item records, while an empty list is
        // written as 1, 0 and is read back as an empty list, not null.
        if (smartContractDeploymentsList == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(smartContractDeploymentsList.size)
            smartContractDeploymentsList.forEach {
                // Each item uses its own parcel format, which the reader decodes through
                // SmartContractDeployment.CREATOR, so the two must agree.
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Blockchain> {
        override fun createFromParcel(parcel: Parcel): Blockchain {
            return Blockchain(parcel)
        }

        override fun newArray(size: Int): Array<Blockchain?> {
            return arrayOfNulls(size)
        }
    }
}
