/*
 * Requests a channel's cash statistics graph data for a sales period, sending the period's query
 * field; nothing is cached, and any exception yields null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.classes.viewcontrollers.feed.channel.CashStatisticsSalesPeriod
import com.obtania.obtania.models.realm.ChannelPeriodGraphData
import com.obtania.obtania.network.ApiServiceKotlin

suspend fun getChannelCashStatistics(channelId: Int, period: CashStatisticsSalesPeriod): ArrayList<ChannelPeriodGraphData>? {
    return try {
        ApiServiceKotlin.apiService.getChannelCashStatistics(channelId, period.queryField).results
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
