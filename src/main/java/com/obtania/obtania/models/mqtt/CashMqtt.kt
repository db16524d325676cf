/*
 * Carries one cash message parsed by Gson: a user id, a balance, a nested CashUserInteraction, and
 * the same text, deep_link and topic keys as the cash-account message. Only the interaction can be
 * read from outside, and equals and hashCode go through the six fields in the same order.
 */
package com.obtania.obtania.models.mqtt

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.CashUserInteraction

class CashMqtt {

    @SerializedName("uid")
    private var userId = 0

    @SerializedName("bal")
    private var userCashBalance = 0.0


    /**
     * Holds the "cl" object parsed as a CashUserInteraction, and stays null when the key is
     * absent.
     */
    @SerializedName(value = "cl")
    var cashUserInteraction: CashUserInteraction? = null
        private set

    @SerializedName(value = "txt")
    private var text: String? = null

    @SerializedName(value = "deep_link")
    private var deepLinKUrl: String? = null

    @SerializedName(value = "topic")
    private var topic: String? = null


    override fun toString(): String {
        return "CashMqtt(userId=$userId, userCashBalance=$userCashBalance, cashUserInteraction=$cashUserInteraction, text=$text, deepLinKUrl=$deepLinKUrl, topic=$topic)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashMqtt) return false

        if (userId != other.userId) return false
        if (!userCashBalance.equals(other.userCashBalance)) return false
        // Compares the nested interaction with its own equals, so equality here depends on how
        // CashUserInteraction defines it.
        if (cashUserInteraction != other.cashUserInteraction) return false
        if (text != other.text) return false
        if (deepLinKUrl != other.deepLinKUrl) return false
        if (topic != other.topic) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + userCashBalance.hashCode()
        result = 31 * result + (cashUserInteraction?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (deepLinKUrl?.hashCode() ?: 0)
        result = 31 * result + (topic?.hashCode() ?: 0)
        return result
    }
}
