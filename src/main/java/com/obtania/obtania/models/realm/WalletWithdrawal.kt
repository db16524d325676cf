/*
 * Describes a payout request that is sent under short JSON keys and passed between Android
 * components as a Parcelable. createDefault builds a starting request from stored preferences and
 * keeps only addresses that pass validateEmailOrEmpty. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order. As a data class, equals and hashCode cover all
 * five constructor values, the private userId included.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns
import com.google.gson.annotations.SerializedName
import com.obtania.obtania.core.prefs.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class WalletWithdrawal(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("id-u")
    private val userId: Int,
    @SerializedName("amt")
    val withdrawalAmount: Double,
    @SerializedName("email")
    val contactEmail: String,
    @SerializedName("paypal")
    val paypalEmail: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletWithdrawal> = object : Parcelable.Creator<WalletWithdrawal> {
            override fun createFromParcel(source: Parcel): WalletWithdrawal = WalletWithdrawal(source)
            override fun newArray(size: Int): Array<WalletWithdrawal?> = arrayOfNulls(size)
        }

        /**
         * Runs the preference reads on Dispatchers.IO. If a valid PayPal address is stored, the
         * contact address comes from the contact-email preference; otherwise it comes from the
         * general email preference, so a stored PayPal value of "" leads to contact from
         * retrieveEmail.
         */
        suspend fun createDefault(userId: Int): WalletWithdrawal =
            withContext(Dispatchers.IO) {
                val paypal = validateEmailOrEmpty(AppPrefs.getInstance().retrievePaypalEmail())
                val contact =
                    if (paypal.isNotEmpty()) {
                        validateEmailOrEmpty(AppPrefs.getInstance().retrieveContactEmail())
                    } else {
                        validateEmailOrEmpty(AppPrefs.getInstance().retrieveEmail())
                    }

                when {
                    !Patterns.EMAIL_ADDRESS.matcher(contact).matches() -> {}
                }

                // A new request has no server id yet and an amount of 0.0.
                WalletWithdrawal(
                    id = null,
                    userId = userId,
                    withdrawalAmount = 0.0,
                    contactEmail = contact,
                    paypalEmail = paypal
                )
            }
    }

    /**
     * Mirrors writeToParcel: a 0 flag means id was null and no value follows, and any other flag
     * is followed by the id. Both strings are non-null properties, so they are never written as
     * null, which the !! relies on.
     */
    private constructor(source: Parcel) : this(
        id = if (0 == source.readInt()) null else source.readInt(),
        userId = source.readInt(),
        withdrawalAmount = source.readDouble(),
        contactEmail = source.readString()!!,
        paypalEmail = source.readString()!!
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            writeInt(userId)
            writeDouble(withdrawalAmount)
            writeString(contactEmail)
            writeString(paypalEmail)
        }
}
