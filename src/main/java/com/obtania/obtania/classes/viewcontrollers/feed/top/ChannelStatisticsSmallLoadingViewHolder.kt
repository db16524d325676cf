/*
 * Holds an inflated small loading placeholder row with no data. The small adapter creates it but
 * skips it when binding.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ChannelStatisticsSmallLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class ChannelStatisticsSmallLoadingViewHolder(
    private val binding: ChannelStatisticsSmallLoadingPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * The view is inflated against the parent for layout params, but RecyclerView adds it to
         * the parent itself.
         */
        fun newInstance(parent: ViewGroup) = ChannelStatisticsSmallLoadingViewHolder(
            ChannelStatisticsSmallLoadingPlaceholderBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            )
        )
    }
}
