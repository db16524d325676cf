/*
 * Holds five checklist counts that Gson decodes, each defaulting to null, so a key absent from the
 * JSON stays null rather than becoming zero and callers can tell a missing count from a zero one.
 */
package com.obtania.obtania.models.data

import com.google.gson.annotations.SerializedName

data class ChecklistCounts(
        @SerializedName("c-active-viewed")
        val viewedActiveCount: Int? = null,
        @SerializedName("c-active-unviewed")
        val unviewedActiveCount: Int? = null,
        @SerializedName("c-chasing")
        val chasingCount: Int? = null,
        @SerializedName("c-comp")
        val completedCount: Int? = null,
        @SerializedName("c-qual")
        val awardedCount: Int? = null
)
