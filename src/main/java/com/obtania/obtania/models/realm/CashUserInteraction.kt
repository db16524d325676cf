/*
 * Holds one cash ledger entry read from JSON under short Gson field names: the amount, ledger and
 * credit type, timestamps, and an optional linked bundle purchase, listing or withdrawal. Getters
 * expose the public values. equals, hashCode and toString all cover the same thirteen fields,
 * private ones included, so two entries are equal only when every field matches.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.CashLedgerCreditType
import com.obtania.obtania.enums.Enums.CashLedgerType
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults

/**
 * A plain class, not a data class, so the equality, hashing and string form below are written by
 * hand and each must be extended when a field is added.
 */
class CashUserInteraction(
        @SerializedName("id") var identifier: Int = 0,

        @SerializedName("id-a") private var authorId: Int = 0,
        @SerializedName("id-u") private var userId: Int = 0,

        @SerializedName("amt") @JvmField var cashAmount: Double = 0.0,
        @SerializedName("bp") @JvmField var obtaniaBundlePurchase: ObtaniaBundlePurchaseResults? = null,
        @SerializedName("txt") private var message: String? = null,
        @SerializedName("li") private var listing: Listing? = null,
        @SerializedName("wi") @JvmField var pendingWithdrawal: WalletWithdrawal? = null,
        @SerializedName("k") @JvmField var ledgerType: CashLedgerType? = CashLedgerType.Unknown,
        @SerializedName("k-cr") private var creditType: CashLedgerCreditType? = CashLedgerCreditType.Unknown,
        @SerializedName("ts") @JvmField var timestamp: Long = 0,
        @SerializedName("cpb") @JvmField var countPrintsBurned: Long = 0,
        @SerializedName("ts-m") private var modificationTimestamp: Long = 0
) {
    fun getCashAmount(): Double {
        return cashAmount
    }

    fun getCountPrintsBurned(): Long {
        return countPrintsBurned
    }

    /**
     * Nullable despite the Unknown default, so callers must handle null as well as Unknown.
     */
    fun getLedgerType(): CashLedgerType? {
        return ledgerType
    }

    fun getPendingWithdrawal(): WalletWithdrawal? {
        return pendingWithdrawal
    }

    fun getObtaniaBundlePurchase(): ObtaniaBundlePurchaseResults? {
        return obtaniaBundlePurchase
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    /**
     * Checks fields in declaration order and returns at the first mismatch; nested objects compare
     * through their own equals, and null matches only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashUserInteraction) return false

        if (identifier != other.identifier) return false
        if (authorId != other.authorId) return false
        if (userId != other.userId) return false
        // compareTo instead of == makes NaN equal NaN and 0.0 differ from -0.0, which agrees with
        // Double.hashCode below.
        if (cashAmount.compareTo(other.cashAmount) != 0) return false
        if (obtaniaBundlePurchase != other.obtaniaBundlePurchase) return false
        if (message != other.message) return false
        if (listing != other.listing) return false
        if (pendingWithdrawal != other.pendingWithdrawal) return false
        if (ledgerType != other.ledgerType) return false
        if (creditType != other.creditType) return false
        if (timestamp != other.timestamp) return false
        if (countPrintsBurned != other.countPrintsBurned) return false
        if (modificationTimestamp != other.modificationTimestamp) return false

        return true
    }

    /**
     * Folds the same fields as equals with a multiplier of 31, and null references add 0; for
     * example, identifier 1 and authorId 2 give 31 * 1 + 2 = 33. Overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = identifier
        result = 31 * result + authorId
        result = 31 * result + userId
        result = 31 * result + cashAmount.hashCode()
        result = 31 * result + (obtaniaBundlePurchase?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (listing?.hashCode() ?: 0)
        result = 31 * result + (pendingWithdrawal?.hashCode() ?: 0)
        result = 31 * result + (ledgerType?.hashCode() ?: 0)
        result = 31 * result + (creditType?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + countPrintsBurned.hashCode()
        result = 31 * result + modificationTimestamp.hashCode()
        return result
    }

    /**
     * Prints every field in declaration order, and nested objects appear through their own
     * toString.
     */
    override fun toString(): String {
        return "CashUserInteraction(" +
                "identifier=$identifier, " +
                "authorId=$authorId, " +
                "userId=$userId, " +
                "cashAmount=$cashAmount, " +
                "obtaniaBundlePurchase=$obtaniaBundlePurchase, " +
                "message=$message, " +
                "listing=$listing, " +
                "pendingWithdrawal=$pendingWithdrawal, " +
                "ledgerType=$ledgerType, " +
                "creditType=$creditType, " +
                "timestamp=$timestamp, " +
                "countPrintsBurned=$countPrintsBurned, " +
                "modificationTimestamp=$modificationTimestamp" +
                ")"
    }


}
