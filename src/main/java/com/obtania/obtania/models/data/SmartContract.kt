/*
 * Holds a smart contract description with its abi, id, name, symbol, title and text, mapped from
 * JSON by Gson and passed between Android components as a Parcelable. Only title is public. The
 * other values are reached through equals, hashCode, toString and parceling, each of which covers
 * all six fields.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SmartContract(
    @SerializedName("abi")
    private val abi: String,
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("sym")
    private val symbol: String,
    @SerializedName("t")
    val title: String,
    @SerializedName("txt")
    private val txt: String
) : Parcelable {
    /**
     * Reads in the same order that writeToParcel uses: abi, id, name, symbol, title, txt. Every
     * string read is forced with !!, so reordering either side makes a !! throw or puts values
     * into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abi)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(title)
        parcel.writeString(txt)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as SmartContract

        if (abi != other.abi) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (symbol != other.symbol) return false
        if (title != other.title) return false
        if (txt != other.txt) return false

        return true
    }

    /**
     * Starts from the abi hash and, for each later field, multiplies by 31 before adding it. The
     * same values placed in different fields therefore give a different hash.
     */
    override fun hashCode(): Int {
        var result = abi.hashCode()
        result = 31 * result + id
        result = 31 * result + name.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + txt.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmartContract(abi=$abi, id=$id, name=$name, symbol=$symbol, title=$title, txt=$txt)"
    }

    companion object CREATOR : Parcelable.Creator<SmartContract> {
        override fun createFromParcel(parcel: Parcel): SmartContract {
            return SmartContract(parcel)
        }

        override fun newArray(size: Int): Array<SmartContract?> {
            return arrayOfNulls(size)
        }
    }

}
