/*
 * Describes the conditions a checklist applies, as Gson fills them from short JSON keys. Every
 * field is nullable, so an absent key stays null. Only tsStart and the four rank bounds have
 * public getters; the other fields are read only in toString, equals and hashCode. Those three
 * methods cover all twelve fields, so a new field must be added to each of them.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

 class ChecklistRule {
    @SerializedName("all") private var all: Boolean? = null
    @SerializedName("id-ch") private var channelId: Int? = null
    @SerializedName("id-s") private var setId: List<Int>? = null
    @SerializedName("id-seg") private var segmentIds: List<Int>? = null
    /**
     * The trailing private set keeps tsStart read-only outside the class while Gson still fills
     * it.
     */
    @SerializedName("ts-start") var tsStart: Long? = null; private set
    @SerializedName("ts-end") private var tsEnd: Long? = null
    @SerializedName("cbp-min") private var countBundlePurchaseMin: Int? = null
    @SerializedName("snap") private var snapshop: Boolean? = null
    /**
     * Each bound can be null on its own, so a rule can carry a minimum without a maximum.
     */
    @SerializedName("r-val-min") var rankValMin: Int? = null; private set
    @SerializedName("r-val-max") var rankValMax: Int? = null; private set
    /**
     * Uses the same read-only pattern as the rank value bounds.
     */
    @SerializedName("r-comp-min") var rankToCompleteMin: Int? = null; private set
    @SerializedName("r-comp-max") var rankToCompleteMax: Int? = null; private set

    override fun toString(): String {
        return "ChecklistRule(all=$all," +
                " channelId=$channelId," +
                " setId=$setId," +
                " segmentIds=$segmentIds," +
                " rankValMax=$rankValMax," +
                " rankValMin=$rankValMin," +
                " rankToCompleteMax=$rankToCompleteMax," +
                " rankToCompleteMin=$rankToCompleteMin," +
                " countBundlePurchaseMin=$countBundlePurchaseMin," +
                " snapshop=$snapshop," +
                " tsStart=$tsStart," +
                " tsEnd=$tsEnd)"
    }

    /**
     * Builds the hash by multiplying the running result by 31 before adding each field, so field
     * order matters. A null field adds 0, so a rule with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = all?.hashCode() ?: 0
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (setId?.hashCode() ?: 0)
        result = 31 * result + (segmentIds?.hashCode() ?: 0)
        result = 31 * result + (rankValMax?.hashCode() ?: 0)
        result = 31 * result + (rankValMin?.hashCode() ?: 0)
        result = 31 * result + (rankToCompleteMax?.hashCode() ?: 0)
        result = 31 * result + (rankToCompleteMin?.hashCode() ?: 0)
        result = 31 * result + (countBundlePurchaseMin?.hashCode() ?: 0)
        result = 31 * result + (snapshop?.hashCode() ?: 0)
        result = 31 * result + (tsStart?.hashCode() ?: 0)
        result = 31 * result + (tsEnd?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares every field with ==, which for the two List fields compares their contents in order
     * rather than their identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChecklistRule) return false

        if (all != other.all) return false
        if (channelId != other.channelId) return false
        if (setId != other.setId) return false
        if (segmentIds != other.segmentIds) return false
        if (rankValMax != other.rankValMax) return false
        if (rankValMin != other.rankValMin) return false
        if (rankToCompleteMax != other.rankToCompleteMax) return false
        if (rankToCompleteMin != other.rankToCompleteMin) return false
        if (countBundlePurchaseMin != other.countBundlePurchaseMin) return false
        if (snapshop != other.snapshop) return false
        if (tsStart != other.tsStart) return false
        if (tsEnd != other.tsEnd) return false

        return true
    }


}
