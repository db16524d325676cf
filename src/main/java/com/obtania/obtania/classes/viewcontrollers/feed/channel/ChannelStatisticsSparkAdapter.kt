/*
 * Feeds ChannelPeriodGraphData points to a Spark graph, plotting either cash or sales quantity for
 * each point. updateData swaps the list and the mode together and then tells the graph to redraw.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import com.obtania.obtania.models.realm.ChannelPeriodGraphData
import com.robinhood.spark.SparkAdapter

class ChannelStatisticsSparkAdapter(
    private var data: ArrayList<ChannelPeriodGraphData>,
    private var modeToggle: GraphModeToggle
) : SparkAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Returns the whole point; the view holder's scrub listener checks it with an
     * is-ChannelPeriodGraphData test.
     */
    override fun getItem(index: Int): Any {
        return data[index]
    }

    override fun getY(index: Int): Float {
        return when (modeToggle) {
            GraphModeToggle.Currency -> data[index].cash.toFloat()
            GraphModeToggle.Quantity -> data[index].salesQuantity.toFloat()
        }
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    fun updateData(newData: ArrayList<ChannelPeriodGraphData>, newModeToggle: GraphModeToggle) {
        data = newData
        modeToggle = newModeToggle

        notifyDataSetChanged()
    }
}
