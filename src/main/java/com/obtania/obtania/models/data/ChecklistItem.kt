/*
 * Models one user checklist entry that Gson fills from short JSON keys, pairing its checklist
 * details with the rewards attached to it. The reward helpers scan the rewards list by RoadmapItem
 * status. isCompleted and getPercentComplete read their task counts from checklistDetails. equals,
 * hashCode and toString all cover the same ten fields, so a field added to one of them should be
 * added to the other two.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName
import com.obtania.obtania.models.realm.RoadmapItem

class ChecklistItem {
    /**
     * Setters are private, so outside code only reads these values; Gson fills them by reflection.
     */
    @SerializedName("cd")
    var checklistDetails: ChecklistDetails? = null
        private set

    @SerializedName("id")
    var id = 0
        private set

    @SerializedName("id-cd")
    var idCd: Int = 0
        private set

    /**
     * idU has no getter, but it still counts in equals and hashCode.
     */
    @SerializedName("id-u")
    private var idU = 0

    @SerializedName("v")
    var wasViewed: Boolean? = null

    @SerializedName("qual")
    var qualifiedForReward = false
        private set

    @SerializedName("ts")
    var ts: Long = 0
        private set

    @SerializedName("ts-comp")
    var tsComp: Long? = null
        private set

    @SerializedName("rew")
    var rewards: MutableList<RoadmapItem>? = null
        private set

    @SerializedName("st-chase")
    var checklistStatus: ChecklistStatus? = null
        private set

    /**
     * Each constant maps to a numeric string in JSON, so a status of "2" reads as CHASING.
     */
    enum class ChecklistStatus {
        @SerializedName("0")
        UNKNOWN, @SerializedName("1")
        ACTIVE, @SerializedName("2")
        CHASING, @SerializedName("3")
        SKIPPED, @SerializedName("4")
        ARCHIVED
    }

    /**
     * Treats a null wasViewed the same as false.
     */
    fun wasViewed(): Boolean {
        return wasViewed == true
    }

    /**
     * Returns true when at least one reward is UNLOCKED or UNAVAILABLE_FOR_USER; a null or empty
     * list gives false.
     */
    fun hasClaimableReward(): Boolean {
        rewards?.let { itemList ->
            return itemList.any { item ->
                item.status == RoadmapItem.STATUS.UNLOCKED || item.status == RoadmapItem.STATUS.UNAVAILABLE_FOR_USER
            }
        }
        return false
    }

    /**
     * A null list gives false, but an empty list gives true, because all() holds when there are no
     * items.
     */
    fun hasClaimedAllRewards(): Boolean {
        rewards?.let { itemList ->
            return itemList.all { item ->
                item.status == RoadmapItem.STATUS.CLAIMED
            }
        }
        return false
    }

    fun hasRewards(): Boolean {
        return rewards?.isNotEmpty() ?: false
    }

    /**
     * Folds each field in with the factor 31, in the same order as equals; a null field counts as
     * 0 and the flag as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = checklistDetails?.hashCode() ?: 0
        result = 31 * result + id
        result = 31 * result + idCd
        result = 31 * result + idU
        result = 31 * result + (if (qualifiedForReward) 1 else 0)
        result = 31 * result + (rewards?.hashCode() ?: 0)
        result = 31 * result + (checklistStatus?.hashCode() ?: 0)
        result = 31 * result + ts.hashCode()
        result = 31 * result + (tsComp?.hashCode() ?: 0)
        result = 31 * result + (wasViewed?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChecklistItem) return false

        if (checklistDetails != other.checklistDetails) return false
        if (id != other.id) return false
        if (idCd != other.idCd) return false
        if (idU != other.idU) return false
        if (qualifiedForReward != other.qualifiedForReward) return false
        if (rewards != other.rewards) return false
        if (checklistStatus != other.checklistStatus) return false
        if (ts != other.ts) return false
        if (tsComp != other.tsComp) return false
        if (wasViewed != other.wasViewed) return false

        return true
    }

    override fun toString(): String {
        return "ChecklistItem(checklistDetails=$checklistDetails, id=$id, idCd=$idCd, idU=$idU, " +
                "qualifiedForReward=$qualifiedForReward, rewards=$rewards, checklistStatus=$checklistStatus, " +
                "ts=$ts, tsComp=$tsComp, wasViewed=$wasViewed)"
    }

    /**
     * Null details count as not completed, while 0 of 0 tasks counts as completed.
     */
    val isCompleted: Boolean get() {
        checklistDetails?.let {
            return it.tasksCompleted == it.totalTasks
        } ?: return false
    }

    /**
     * Integer division truncates, so 2 of 3 tasks gives 200 / 3 = 66.
     */
    fun getPercentComplete(): Int {
        val tasksTotal = checklistDetails?.totalTasks ?: -1
        val tasksCompleted = checklistDetails?.tasksCompleted ?: -1
        // A checklist without tasks divides by -1 instead of zero
        if (tasksTotal == 0) {
            return tasksCompleted * 100 / -1
        }
        return tasksCompleted * 100 / tasksTotal
    }

}
