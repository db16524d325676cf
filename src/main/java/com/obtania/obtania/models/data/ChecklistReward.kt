/*
 * Holds one reward tied to a checklist, either read by Gson from JSON or copied from a RoadmapItem
 * through the two from() factories. The factory that takes ChecklistDetails also copies the
 * checklist's subtitle, title and expiry timestamp, while the other factory leaves those null.
 * Neither factory sets expirationDate, so isExpired() returns false for rewards built that way.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.models.realm.RoadmapReward
import java.util.Date

/**
 * checklistDetailsExpirationTimestamp has no SerializedName, so Gson reads it under its own field
 * name. Data class equality also compares the private fields rewardId, timestamp and
 * timestampActivated.
 */
data class ChecklistReward(
    @SerializedName("id")
    val identifier: Int,
    @SerializedName("id-bp")
    val bundlePurchaseRewardId: Long? = null,
    @SerializedName("id-rew")
    private val rewardId: Int,
    @SerializedName("rew")
    val reward: RoadmapReward,
    @SerializedName("st")
    val status: RoadmapItem.STATUS,
    @SerializedName("ts")
    private val timestamp: Long,
    @SerializedName("ts-a")
    private val timestampActivated: Long,
    @SerializedName("ur")
    val usesRemaining: Int,
    @SerializedName("ch-t")
    val channelTitle: String? = null,
    @SerializedName("cd-t")
    val checklistTitle: String? = null,
    @SerializedName("ts-x")
    val expirationDate: Date? = null,
    val checklistDetailsExpirationTimestamp: Long? = null
){

    companion object {

        /**
         * expirationDate stays null here; only checklistDetailsExpirationTimestamp carries the
         * checklist's expiry.
         */
        fun from(checklistDetails: ChecklistDetails, roadmapItem: RoadmapItem): ChecklistReward {
            return ChecklistReward(
                identifier = roadmapItem.identifier,
                bundlePurchaseRewardId = roadmapItem.bundlePurchaseRewardId,
                rewardId = roadmapItem.rewardId,
                reward = roadmapItem.reward,
                status = roadmapItem.status,
                timestamp = roadmapItem.timestamp,
                timestampActivated = roadmapItem.timestampActivated,
                usesRemaining = roadmapItem.usesRemaining,
                channelTitle = checklistDetails.subTitle,
                checklistTitle = checklistDetails.title,
                checklistDetailsExpirationTimestamp = checklistDetails.timestampExpired
            )
        }

        /**
         * Leaves channelTitle, checklistTitle and both expiry fields at their null defaults.
         */
        fun from(roadmapItem: RoadmapItem): ChecklistReward {
            return ChecklistReward(
                identifier = roadmapItem.identifier,
                bundlePurchaseRewardId = roadmapItem.bundlePurchaseRewardId,
                rewardId = roadmapItem.rewardId,
                reward = roadmapItem.reward,
                status = roadmapItem.status,
                timestamp = roadmapItem.timestamp,
                timestampActivated = roadmapItem.timestampActivated,
                usesRemaining = roadmapItem.usesRemaining
            )
        }
    }

    /**
     * Compares against the current time on each call; a missing date means the reward is never
     * expired.
     */
    fun isExpired(): Boolean {
        return expirationDate?.before(Date()) ?: false
    }

}
