/*
 * Binds a TopBrandsUI channel into the full-size statistics row: title, circle-cropped image,
 * rank, currency-formatted cash and a green or red percent change. One listener, set at
 * construction, reports currentItem, which each onBind replaces. Items without
 * channelCashStatistics get empty rank, cash and percent fields, so recycled rows show no stale
 * figures.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ChannelStatisticsViewHolderBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.loadChannelCircleCropImage

class ChannelStatisticsViewHolder(
    private val binding: ChannelStatisticsViewHolderBinding,
    onItemPressed: (TopBrandsUI) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The click listener reads this field at tap time, so it always reflects the latest bind.
     */
    private var currentItem: TopBrandsUI? = null

    init {
        binding.root.setOnClickListener {
            // Null means nothing has been bound, or a null paged item was bound, so the tap is
            // ignored.
            currentItem?.let {
                onItemPressed(it)
            }
        }
    }

    fun onBind(currentItem: TopBrandsUI?) {
        // Assigned before the type check, so non-row items still reach the callback when tapped.
        this.currentItem = currentItem
        if (currentItem !is TopBrandsUI.TopBrandsRow) {
            return
        }
        val channel = currentItem.channel
        binding.apply {
            titleTextView.text = channel.title
            imageView.loadChannelCircleCropImage(channel)

            // Without cash statistics rank, cash and percent are cleared so nothing a previous bind
            // left in this recycled view stays visible.
            val cashStatistics = channel.channelCashStatistics ?: run {
                countTextView.text = ""
                cashTextView.text = ""
                percentChangeTextView.text = ""
                return@apply
            }

            countTextView.text = cashStatistics.rank.toString()
            cashTextView.text = cashStatistics.cash.asFormattedCurrency()
            // The growth fraction is multiplied by 100; for example, -0.04 gives -4.0, which takes
            // the red branch.
            val growth = cashStatistics.cashGrowth * 100

            percentChangeTextView.apply {
                // A value of exactly 0 is treated as positive. The color is set in both branches
                // to overwrite whatever a previous bind left.
                text = if (growth >= 0) {
                    setTextColor(R.color.darkGreenColor.asColor(context))
                    R.string.positive_percent_change.asString(context, growth)
                } else {
                    setTextColor(R.color.darkRedColor.asColor(context))
                    R.string.negative_percent_change.asString(context, growth)
                }
            }
        }
    }

    companion object {
        /**
         * The callback goes into the holder once here and is not passed again on each bind.
         */
        fun newInstance(
            parent: ViewGroup,
            onItemPressed: (TopBrandsUI) -> Unit
        ) = ChannelStatisticsViewHolder(
            ChannelStatisticsViewHolderBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            ),
            onItemPressed
        )
    }
}
