/*
 * Models one roadmap step as Gson parses it: its reward, a status read from the string keys "0" to
 * "4", its timestamps and its remaining uses. copyFrom updates an existing instance in place from
 * another, and isEmpty treats an item whose ids are both zero as a placeholder. equals, hashCode
 * and toString cover all eight fields.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class RoadmapItem {
    @SerializedName("id")
    var identifier: Int = 0
        private set

    @SerializedName("id-bp")
    var bundlePurchaseRewardId: Long? = null
        private set

    @SerializedName("id-rew")
    var rewardId: Int = 0
        private set

    /**
     * lateinit: reading reward before Gson or copyFrom sets it throws
     * UninitializedPropertyAccessException, and hashCode, toString and copyFrom all read it
     * unconditionally.
     */
    @SerializedName("rew")
    lateinit var reward: RoadmapReward
        private set

    /**
     * The only property with a public setter, so code outside the class can change an item's
     * status directly.
     */
    @SerializedName("st")
    lateinit var status: STATUS

    @SerializedName("ts")
    var timestamp: Long = 0
        private set

    @SerializedName("ts-a")
    var timestampActivated: Long = 0
        private set

    @SerializedName("ur")
    var usesRemaining: Int = 0
        private set

    enum class STATUS {
        @SerializedName("0")
        LOCKED,

        @SerializedName("1")
        UNLOCKED,

        @SerializedName("2")
        ACTIVATED,

        @SerializedName("3")
        CLAIMED,

        @SerializedName("4")
        UNAVAILABLE_FOR_USER
    }

    /**
     * Copies every field except bundlePurchaseRewardId, which keeps its own value, so the two
     * items may still differ under equals afterwards.
     */
    fun copyFrom(item: RoadmapItem) {
        this.identifier = item.identifier
        this.rewardId = item.rewardId
        this.reward = item.reward
        this.status = item.status
        this.timestamp = item.timestamp
        this.timestampActivated = item.timestampActivated
        this.usesRemaining = item.usesRemaining
    }



    /**
     * An item parsed from JSON without the "id" and "id-rew" keys keeps 0 for both and counts as
     * empty, whatever its other fields hold.
     */
    fun isEmpty(): Boolean {
        return identifier == 0 && rewardId == 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoadmapItem) return false

        if (identifier != other.identifier) return false
        if (bundlePurchaseRewardId != other.bundlePurchaseRewardId) return false
        if (rewardId != other.rewardId) return false
        if (reward != other.reward) return false
        if (status != other.status) return false
        if (timestamp != other.timestamp) return false
        if (timestampActivated != other.timestampActivated) return false
        if (usesRemaining != other.usesRemaining) return false

        return true
    }

    /**
     * Uses the same eight fields as equals; it throws if reward or status was never initialised.
     */
    override fun hashCode(): Int {
        var result = identifier
        result = 31 * result + (bundlePurchaseRewardId?.hashCode() ?: 0)
        result = 31 * result + rewardId
        result = 31 * result + reward.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + timestampActivated.hashCode()
        result = 31 * result + usesRemaining
        return result
    }

    override fun toString(): String {
        return "RoadmapItem(identifier=$identifier, bundlePurchaseRewardId=$bundlePurchaseRewardId, rewardId=$rewardId, reward=$reward, status=$status, timestamp=$timestamp, timestampActivated=$timestampActivated, usesRemaining=$usesRemaining)"
    }


}
