/*
 * Holds one ledger interaction that Gson fills from compact JSON keys. The raw timestamps stay
 * private and are read only through getters that divide them by 1000, while equals and hashCode
 * agree on the same four fields.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Networking.Results.ObtaniaBundlePurchaseResults

class UserInteraction {
    @SerializedName("id")   var identifier: Int = 0
    @SerializedName("id-a") var authorId: Int = 0
    @SerializedName("id-u") var userId: Int = 0
    @SerializedName("c")    var coinDelta: Long = 0
    @SerializedName("txt")  var message: String? = null
    @SerializedName("k")    var ledgerType: Enums.LedgerType? = null
    /**
     * Private, so callers see it only via the derived getter below.
     */
    @SerializedName("ts")   private var timestamp: Long = 0
    @SerializedName("ts-m") private var modificationTimestamp: Long = 0
    @SerializedName("bp")   var bundlePurchase: ObtaniaBundlePurchaseResults? = null

    /**
     * Integer division by 1000 truncates: a stored 1234567 yields 1234, and the same applies to
     * the modification getter.
     */
    val timestampInMilliseconds: Long
        get() = timestamp / 1000

    val modificationTimestampInMilliseconds: Long
        get() = modificationTimestamp / 1000

    override fun equals(other: Any?): Boolean {
        if (other !is UserInteraction) {
            return false
        }
        // Equality compares only identifier, coinDelta, ledgerType and timestamp, and hashCode
        // mixes in the same fields.
        return other.identifier == identifier && other.coinDelta == coinDelta && other.ledgerType == ledgerType && other.timestamp == timestamp
    }

    override fun hashCode(): Int {
        // Starts from identifier and folds in each remaining equality field with the usual 31
        // multiplier; a null ledgerType contributes 0.
        var result = identifier
        result = 31 * result + coinDelta.hashCode()
        result = 31 * result + (ledgerType?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

}
