/*
 * Represents one coin award for a user as decoded by Gson. It nests its CoinAwardType and also
 * keeps that type's identifier as a separate Int. claimedAt is null when the JSON has no claim
 * timestamp.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class CoinAward {
    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("id-u")
    private var userId: Int? = null

    @SerializedName("caw")
    var coinAwardType: CoinAwardType? = null
        private set

    @SerializedName("id-caw")
    private var coinAwardTypeIdentifier: Int = 0

    @SerializedName("ts-cl")
    var claimedAt: Long? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinAward) return false

        val coinAward = other

        if (id != coinAward.id) return false
        if (userId != coinAward.userId) return false
        if (coinAwardType != coinAward.coinAwardType) return false
        if (coinAwardTypeIdentifier != coinAward.coinAwardTypeIdentifier) return false
        return claimedAt == coinAward.claimedAt
    }

    /**
     * Nullable fields contribute 0 when null, and coinAwardType hashes through
     * CoinAwardType.hashCode, so awards whose nested types are equal still hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (coinAwardType?.hashCode() ?: 0)
        result = 31 * result + coinAwardTypeIdentifier
        result = 31 * result + (claimedAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CoinAward(id=$id, userId=$userId, coinAwardType=$coinAwardType, coinAwardTypeIdentifier=$coinAwardTypeIdentifier, claimedAt=$claimedAt)"
    }
}
