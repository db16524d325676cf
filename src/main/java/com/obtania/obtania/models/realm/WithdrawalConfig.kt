/*
 * Holds withdrawal settings that Gson fills from the short JSON keys and that Android passes
 * between components as a Parcelable. The Parcel constructor and writeToParcel must stay in the
 * same order: an int presence flag and then the optional minimum amount, three longs, the kyc int,
 * and the verified flag as an int. Adding or reordering a field in only one of them shifts every
 * later read.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WithdrawalConfig(

		@SerializedName("wi-min")
		private val minimumWithdrawalAmount: Double?,

		@SerializedName("ts")
		private val timestampUserCreatedAccount: Long,

		@SerializedName("ts-min")
		val timestampMinToProceedWithWithdrawal: Long,

		@SerializedName("age-min")
        val timestampMinimumAgeWithdrawal: Long,

        @SerializedName("kyc")
		private var kycState: Int,

		@SerializedName("verified")
		private val isVerified: Boolean

) : Parcelable {

	/**
	 * A leading 0 means the minimum amount was null and no double follows. For example, a null
	 * amount writes only 0, so the next readLong gets the creation timestamp.
	 */
	constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else parcel.readDouble(),
			parcel.readLong(),
			parcel.readLong(),
			parcel.readLong(),
			parcel.readInt(),
			parcel.readInt() != 0) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (minimumWithdrawalAmount == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeDouble(minimumWithdrawalAmount)
		}
		parcel.writeLong(timestampUserCreatedAccount)
		parcel.writeLong(timestampMinToProceedWithWithdrawal)
		parcel.writeLong(timestampMinimumAgeWithdrawal)
		parcel.writeInt(kycState)
        parcel.writeInt(if (isVerified) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android's Parcelable machinery looks up that name to
     * rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<WithdrawalConfig> {
        override fun createFromParcel(parcel: Parcel): WithdrawalConfig {
            return WithdrawalConfig(parcel)
        }

        override fun newArray(size: Int): Array<WithdrawalConfig?> {
            return arrayOfNulls(size)
        }
    }
}
