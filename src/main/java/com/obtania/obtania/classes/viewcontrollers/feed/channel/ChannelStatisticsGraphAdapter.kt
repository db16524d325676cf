package com.obtania.obtania.classes.viewcontrollers.feed.channel

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that always holds exactly one graph item, so every update targets position 0.
 */
class ChannelStatisticsGraphAdapter(
    private val onModeToggleSelect: (Int) -> Unit,
    private val onPeriodViewSelected: (Int) -> Unit,
) : RecyclerView.Adapter<ChannelStatisticsGraphViewHolder>() {

    /**
     * Graph Data used within this adapter.
     *
     */
    private var data: ChannelStatisticsGraphData? = null

    /**
     * Update the [ChannelStatisticsGraphData]. Notifies that the first item has changed
     * so that we don't blink any views contained inside this [ChannelStatisticsGraphViewHolder].
     *
     * @param graphData The new [ChannelStatisticsGraphData] to be used for the ViewHolder.
     */
    fun updateGraphData(graphData: ChannelStatisticsGraphData) {
        this.data = graphData
        // Passing a non-null payload sends the bind through the payload overload, which keeps the
        // existing holder instead of cross-fading a new one.
        notifyItemChanged(0, Unit)
    }

    /**
     * Create ViewHolder.
     *
     * @param parent The parent used for inflation and getting the context for the binding.
     * @param viewType The type of view, unused.
     * @return New ChannelStatisticsGraphViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelStatisticsGraphViewHolder {
        return ChannelStatisticsGraphViewHolder.newInstance(
            parent = parent,
            onModeToggleSelect = this.onModeToggleSelect,
            onPeriodViewSelected = this.onPeriodViewSelected
        )
    }

    /**
     * Bind the [ChannelStatisticsGraphData] to the ViewHolder.
     *
     * @param holder The ViewHolder to bind.
     * @param position Should always be 0.
     */
    override fun onBindViewHolder(holder: ChannelStatisticsGraphViewHolder, position: Int) {
        // data can still be null here if the list binds before the first updateGraphData call, so
        // the holder must handle null.
        holder.onBind(this.data)
    }

    /**
     * Bind the [ChannelStatisticsGraphData] to the ViewHolder.
     *
     * @param holder The ViewHolder to bind.
     * @param position Always will be Zero.
     * @param payloads List of payloads associated with the changes made.
     */
    override fun onBindViewHolder(
        holder: ChannelStatisticsGraphViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored and the whole item is rebound; the overload only exists so a
        // payload change avoids the full-change animation.
        holder.onBind(this.data)
    }

    /**
     * Get the size of the adapter.
     *
     * @return The size of the adapter, its always 1.
     */
    override fun getItemCount(): Int = 1
}
