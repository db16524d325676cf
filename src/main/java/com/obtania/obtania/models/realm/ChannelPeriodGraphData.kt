/*
 * Holds one point of a channel's graph: cash and sales quantity at a timestamp for a given
 * granularity. It is decoded by Gson, with value equality over every field.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class ChannelPeriodGraphData {
    @SerializedName("cash")
    var cash: Double = 0.0
        private set

    @SerializedName("n")
    var salesQuantity: Long = 0
        private set

    @SerializedName("gran")
    private var granularity: Long = 0

    @SerializedName("id-ch")
    private var channelId: Int = 0

    @SerializedName("ts")
    var timestamp: Long = 0
        private set

    /**
     * Not annotated, so Gson maps it by its own field name and it otherwise stays false. Because
     * it takes part in equals and hashCode, two points that match in every other field compare
     * unequal when this differs.
     */
    private var isInserted: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelPeriodGraphData) return false

        val that = other

        if (!this.cash.equals(that.cash)) return false
        if (this.salesQuantity != that.salesQuantity) return false
        if (this.granularity != that.granularity) return false
        if (this.channelId != that.channelId) return false
        if (this.timestamp != that.timestamp) return false

        return this.isInserted == that.isInserted
    }

    override fun hashCode(): Int {
        var result = cash.hashCode()
        result = 31 * result + salesQuantity.hashCode()
        result = 31 * result + granularity.hashCode()
        result = 31 * result + channelId
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + if (isInserted) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ChannelPeriodGraphData(cash=$cash, salesQuantity=$salesQuantity, granularity=$granularity, channelId=$channelId, timestamp=$timestamp, isInserted=$isInserted)"
    }
}
