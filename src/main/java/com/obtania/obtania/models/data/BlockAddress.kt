/*
 * Carries an address record that Gson decodes and passes it between Android components as a
 * Parcelable. The secondary constructor reads fields in exactly the order writeToParcel writes
 * them: address, id, user id, user, then signature. Changing one side without the other corrupts
 * every field that follows.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.User

data class BlockAddress(
        @SerializedName("addr")
        private val address: String,
        @SerializedName("id")
        private val id: Int,
        @SerializedName("id-u")
        private val userId: Int,
        @SerializedName("u")
        private val user: User?,
        @SerializedName("sig")
        private val signature: String?
) : Parcelable {

    /**
     * The address is read with a non-null assertion, so a parcel holding a null string there
     * throws, and the nested user is read with this class's loader.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(BlockAddress::class.java.classLoader),
            parcel.readString()) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeInt(id)
        out.writeInt(userId)
        out.writeParcelable(user, flags)
        out.writeString(signature)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlockAddress> {
        override fun createFromParcel(parcel: Parcel): BlockAddress {
            return BlockAddress(parcel)
        }

        override fun newArray(size: Int): Array<BlockAddress?> {
            return arrayOfNulls(size)
        }
    }
}
