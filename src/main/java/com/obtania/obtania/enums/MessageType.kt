package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes jump from 1 to 30 and from 38 to 40; ids in those gaps map to Unknown through
 * getTypeForId.
 */
public enum class MessageType(public var id: Int) {
    @SerializedName("-1")
    Unknown(-1),
    @SerializedName("0")
    TextOnly(0),
    @SerializedName("1")
    ImageSticker(1),
    @SerializedName("30")
    TradeStarted(30),
    @SerializedName("31")
    TradeAddedMySide(31),
    @SerializedName("32")
    TradeRemovedMySide(32),
    @SerializedName("33")
    TradeAddedTheirSide(33),
    @SerializedName("34")
    TradeRemovedTheirSide(34),
    @SerializedName("35")
    TradeAccepted(35),
    @SerializedName("36")
    TradeUnaccepted(36),
    @SerializedName("37")
    TradeEnded(37),
    @SerializedName("38")
    TradePrintTradedAway(38),
    @SerializedName("40")
    OldImageSticker(40);

    companion object {
        @JvmStatic
        fun getTypeForId(messageTypeId: Int): MessageType {
            for (type in values()) {
                if (type.id == messageTypeId) {
                    return type
                }
            }

            return Unknown
        }

        /**
         * @param messageType
         * is the type of message being cast to a string for display purposed, eg to build a trade log
         * @param friendName
         * is the other persons name who caused the event to fire
         * @param baseText
         * is the default return string
         */
        @JvmStatic
        fun getDisplayText(messageType: MessageType?, friendName: String?, baseText: String): String {
            // With a friend name the name is followed by the lowercase rest of the verb, otherwise
            // the verb starts capitalized. For example TradeAccepted with "Sam" gives "Sam
            // accepted trade", and with null gives "Accepted trade".
            val defaultText: String = when (messageType) {
                // Added to my side reads as the other user giving up baseText; added to their side
                // reads as wanting it.
                TradeAddedMySide -> {
                    (if (friendName != null) "$friendName w" else "W") + "ants to give up " + baseText
                }
                TradeAddedTheirSide -> {
                    (if (friendName != null) "$friendName w" else "W") + "ants " + baseText
                }
                TradeRemovedMySide -> {
                    (if (friendName != null) "$friendName n" else "N") + "o longer wants to give up " + baseText
                }
                TradeRemovedTheirSide -> {
                    (if (friendName != null) "$friendName n" else "N") + "o longer wants " + baseText
                }
                // Accept, unaccept and end messages ignore baseText entirely.
                TradeAccepted -> {
                    (if (friendName != null) "$friendName a" else "A") + "ccepted trade"
                }
                TradeUnaccepted -> {
                    (if (friendName != null) "$friendName u" else "U") + "naccepted trade"
                }
                TradeEnded -> {
                    (if (friendName != null) "$friendName e" else "E") + "nded trade"
                }
                TradePrintTradedAway -> {
                    (if (friendName != null) "$friendName t" else "T") + "raded away " + baseText
                }
                else -> baseText
            }
            // A null type, and every type not listed above, returns baseText unchanged.
            return defaultText
        }
    }
}
