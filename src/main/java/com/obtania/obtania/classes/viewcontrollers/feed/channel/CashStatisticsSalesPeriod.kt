package com.obtania.obtania.classes.viewcontrollers.feed.channel

import com.obtania.obtania.R

/**
 * Sales Period options for viewing Graph Data.
 *
 * @property labelResId The string resource ID associated with the period.
 * @property queryField The associated query field used when fetching data from the server.
 */
enum class CashStatisticsSalesPeriod(
    val labelResId: Int,
    val queryField: String
) {
    /**
     * The queryField strings are sent to the server as they are, so renaming an entry is harmless
     * but changing one of these strings changes what is requested.
     */
    Day(
        labelResId = R.string.channel_stats_graph_day,
        queryField = "24h"
    ),
    Week(
        labelResId = R.string.channel_stats_graph_week,
        queryField = "7d"
    ),
    Month(
        labelResId = R.string.channel_stats_graph_month,
        queryField = "30d"
    ),
    Quarter(
        labelResId = R.string.channel_stats_graph_quarter,
        queryField = "90d"
    ),
    Year(
        labelResId = R.string.channel_stats_graph_year,
        queryField = "365d"
    ),
    AllTime(
        labelResId = R.string.channel_stats_graph_all_time,
        queryField = "all_time"
    ),
}
