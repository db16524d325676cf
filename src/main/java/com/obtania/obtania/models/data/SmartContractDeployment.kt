/*
 * Carries one deployment record between Gson-parsed JSON and Android Parcels: the constructor
 * takes the JSON fields, writeToParcel flattens them, and Creator rebuilds an instance by reading
 * the same values back in the same order. Value equality, hashing and toString cover all six
 * fields, private ids included.
 */
package com.obtania.obtania.models.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SmartContractDeployment(
	@SerializedName("addr") val address: String,
	@SerializedName("block") val blockchain: Blockchain?,
	@SerializedName("id") private val id: Int,
	@SerializedName("id-block") private val blockId: Int,
	@SerializedName("id-sc") private val scId: Int,
	@SerializedName("sc") val smartContract: SmartContract?
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SmartContractDeployment> = Creator()
	}

	/**
	 * Reads must mirror writeToParcel exactly: the address, a 0/1 presence flag and then the
	 * blockchain, the three ids, then a flag and the smart contract. Any reordering shifts every
	 * later read.
	 */
	class Creator : Parcelable.Creator<SmartContractDeployment> {
		override fun createFromParcel(parcel: Parcel): SmartContractDeployment = SmartContractDeployment(
			parcel.readString()!!,
			if (parcel.readInt() == 0) null else Blockchain.CREATOR.createFromParcel(parcel),
			parcel.readInt(),
			parcel.readInt(),
			parcel.readInt(),
			if (parcel.readInt() == 0) null else SmartContract.CREATOR.createFromParcel(parcel)
		)

		override fun newArray(size: Int): Array<SmartContractDeployment?> = arrayOfNulls(size)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SmartContractDeployment) return false

		if (address != other.address) return false
		if (blockchain != other.blockchain) return false
		if (id != other.id) return false
		if (blockId != other.blockId) return false
		if (scId != other.scId) return false
		if (smartContract != other.smartContract) return false

		return true
	}

	override fun hashCode(): Int {
		var result = address.hashCode()
		result = 31 * result + (blockchain?.hashCode() ?: 0)
		result = 31 * result + id
		result = 31 * result + blockId
		result = 31 * result + scId
		result = 31 * result + (smartContract?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "SmartContractDeployment(address=$address, blockchain=$blockchain, id=$id, blockId=$blockId, scId=$scId, smartContract=$smartContract)"
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(address)
		// A null nested object writes only a 0 flag and nothing else, so the reader sees 0 and
		// goes straight on to id.
		if (blockchain == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			blockchain.writeToParcel(out, flags)
		}
		out.writeInt(id)
		out.writeInt(blockId)
		out.writeInt(scId)
		if (smartContract == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			smartContract.writeToParcel(out, flags)
		}
	}
}
