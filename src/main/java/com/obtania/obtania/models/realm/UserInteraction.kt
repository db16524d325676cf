package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.enums.Enums.LedgerType
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults

/**
 * Ledger entry model; fields are read-only outside the class except bundlePurchase.
 */
class UserInteraction {
    companion object {
        /**
         * A ledger entry made on the device, not received from the server: no identifier, the
         * given delta and type, and the time in milliseconds stored in the raw (x1000) form that
         * timestampInMilliseconds reads back.
         */
        @JvmStatic
        fun local(coinDelta: Long, ledgerType: LedgerType, timestampMillis: Long): UserInteraction =
            UserInteraction().apply {
                this.coinDelta = coinDelta
                this.ledgerType = ledgerType
                this.timestamp = timestampMillis * 1000
            }
    }

    @SerializedName("id")
    var identifier = 0
        private set

    @SerializedName("id-a")
    private var authorId = 0

    @SerializedName("id-u")
    var userId = 0
        private set

    @SerializedName("c")
    var coinDelta: Long = 0
        private set

    @SerializedName("txt")
    private var message: String? = null

    @SerializedName("k")
    var ledgerType = LedgerType.Unknown
        private set

    @SerializedName("ts")
    private var timestamp: Long = 0

    @SerializedName("ts-m")
    private var modificationTimestamp: Long = 0

    @SerializedName("bp")
    var bundlePurchase: ObtaniaBundlePurchaseResults? = null

    /**
     * Equality uses only identifier, coinDelta, ledgerType and timestamp, and hashCode mixes in
     * the same fields.
     */
    override fun equals(`object`: Any?): Boolean {
        if (`object` is UserInteraction) {
            if (identifier == `object`.identifier && coinDelta == `object`.coinDelta && ledgerType == `object`.ledgerType && timestamp == `object`.timestamp) {
                return true
            }
        }
        return false
    }

    /**
     * Divides the raw timestamp by 1000, so a stored value of 1500000 reads back as 1500.
     */
    val timestampInMilliseconds: Long
        get() = timestamp / 1000

    override fun hashCode(): Int {
        var result = identifier
        result = 31 * result + coinDelta.hashCode()
        // The safe call covers a null ledgerType that Gson can assign despite the non-null Kotlin
        // type.
        result = 31 * result + (ledgerType?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserInteraction(identifier=$identifier, authorId=$authorId, userId=$userId, coinDelta=$coinDelta, message=$message, ledgerType=$ledgerType, timestamp=$timestamp, modificationTimestamp=$modificationTimestamp, bundlePurchase=$bundlePurchase)"
    }


}
