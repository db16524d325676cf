package com.obtania.obtania.classes.viewcontrollers.feed.channel

import androidx.annotation.ColorRes
import com.obtania.obtania.models.realm.ChannelCashStatistics
import com.obtania.obtania.models.realm.ChannelPeriodGraphData

/**
 * Data class containing the [ChannelCashStatistics] and the associated [ChannelPeriodGraphData]
 * required to populate the views inside [ChannelStatisticsGraphViewHolder].
 *
 * @property channelTitle Channel Title.
 * @property channelImageUrl Channel Image URL.
 * @property cashStats Stats for the currently selected period.
 * @property selectedPeriod The currently selected period.
 * @property graphData Data points for the chart.
 */
data class ChannelStatisticsGraphData(
    val channelTitle: String,
    val channelImageUrl: String,
    val cashStats: ChannelCashStatistics,
    val selectedPeriod: CashStatisticsSalesPeriod,
    val graphModeToggle: GraphModeToggle,
    val graphData: ArrayList<ChannelPeriodGraphData>,
    @ColorRes val graphColorResId: Int,
)
