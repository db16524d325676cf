/*
 * Carries one channel's cash and count figures for a period, together with the previous values and
 * growth figures. It is decoded by Gson and passed between Android components as a Parcelable. The
 * parcel holds nine primitives written in constructor order and read back by position into the
 * constructor, so writeToParcel and createFromParcel must agree.
 */
package com.obtania.obtania.models.realm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so a key
 * missing from the JSON keeps its default, e.g. channelId stays -1.
 */
class ChannelCashStatistics(
        @field:SerializedName("period") private var period: Int = 0,
        @field:SerializedName("id-ch") private var channelId: Int = -1,
        @field:SerializedName("r") val rank: Long = 0,
        @field:SerializedName("cash") var cash: Double = 0.0,
        @field:SerializedName("n") var count: Long = 0,
        @field:SerializedName("cash-prev") private var previousCash: Double = 0.0,
        @field:SerializedName("n-prev") private var previousCount: Long = 0,
        @field:SerializedName("g-pct-cash") val cashGrowth: Double = 0.0,
        @field:SerializedName("g-pct-n") private val countGrowth: Double = 0.0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelCashStatistics) return false

        val that = other

        if (period != that.period) return false
        if (channelId != that.channelId) return false
        if (rank != that.rank) return false
        if (!cash.equals(that.cash)) return false
        if (count != that.count) return false
        if (!previousCash.equals(that.previousCash)) return false
        if (previousCount != that.previousCount) return false
        if (!cashGrowth.equals(that.cashGrowth)) return false
        if (!countGrowth.equals(that.countGrowth)) return false

        return true
    }

    override fun hashCode(): Int {
        // run is inline, so the return inside it leaves hashCode itself with the combined value.
        var result = period
        run {
            result = 31 * result + channelId
            result = 31 * result + rank.hashCode()
            result = 31 * result + cash.hashCode()
            result = 31 * result + count.hashCode()
            result = 31 * result + previousCash.hashCode()
            result = 31 * result + previousCount.hashCode()
            result = 31 * result + cashGrowth.hashCode()
            result = 31 * result + countGrowth.hashCode()
            return result
        }
    }

    override fun toString(): String {
        return "ChannelCashStatistics(period=$period, channelId=$channelId, rank=$rank, cash=$cash, count=$count, previousCash=$previousCash, previousCount=$previousCount, cashGrowth=$cashGrowth, countGrowth=$countGrowth)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these nine writes is the contract with Creator.createFromParcel. Adding,
        // removing or reordering a field means changing both, or values shift into the wrong
        // properties.
        dest.writeInt(period)
        dest.writeInt(channelId)
        dest.writeLong(rank)
        dest.writeDouble(cash)
        dest.writeLong(count)
        dest.writeDouble(previousCash)
        dest.writeLong(previousCount)
        dest.writeDouble(cashGrowth)
        dest.writeDouble(countGrowth)
    }

    class Creator : Parcelable.Creator<ChannelCashStatistics> {
        override fun createFromParcel(source: Parcel): ChannelCashStatistics {
            // Reads by position in the constructor's parameter order, matching writeToParcel: Int,
            // Int, Long, Double, Long, Double, Long, Double, Double.
            return ChannelCashStatistics(source.readInt(), source.readInt(), source.readLong(), source.readDouble(), source.readLong(), source.readDouble(), source.readLong(), source.readDouble(), source.readDouble())
        }

        override fun newArray(size: Int): Array<ChannelCashStatistics?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ChannelCashStatistics> = Creator()
    }
}
