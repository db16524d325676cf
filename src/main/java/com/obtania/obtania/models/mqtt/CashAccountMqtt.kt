/*
 * Carries one cash-account message parsed by Gson from short JSON keys; callers can read only
 * userID and kyc, while equality and hashing compare all five fields.
 */
package com.obtania.obtania.models.mqtt

import com.google.gson.annotations.SerializedName

class CashAccountMqtt {
    @SerializedName("uid")
    var userID = 0
        /**
         * Gson sets fields by reflection, so JSON parsing still fills this despite the private
         * setter.
         */
        private set

    @SerializedName(value = "kyc")
    var kyc = 0
        private set

    @SerializedName(value = "txt")
    private var text: String? = null

    @SerializedName(value = "deep_link")
    private var deepLinKUrl: String? = null

    @SerializedName(value = "topic")
    private var topic: String? = null


    override fun toString(): String {
        return "CashAccountMqtt(userID=$userID, kyc=$kyc, text=$text, deepLinKUrl=$deepLinKUrl, topic=$topic)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashAccountMqtt) return false

        if (userID != other.userID) return false
        if (kyc != other.kyc) return false
        if (text != other.text) return false
        if (deepLinKUrl != other.deepLinKUrl) return false
        if (topic != other.topic) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, with a null string adding 0: userID
        // 1, kyc 2 and three nulls give 1, 33, 1023, 31713, then 983103.
        var result = userID
        result = 31 * result + kyc
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (deepLinKUrl?.hashCode() ?: 0)
        result = 31 * result + (topic?.hashCode() ?: 0)
        return result
    }


}
