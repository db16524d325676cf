/*
 * Holds an inflated loading placeholder row that displays no data, so the adapters create it but
 * never bind it.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ChannelStatisticsLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class ChannelStatisticsLoadingViewHolder(
    private val binding: ChannelStatisticsLoadingPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches each item view itself.
         */
        fun newInstance(parent: ViewGroup) = ChannelStatisticsLoadingViewHolder(
            ChannelStatisticsLoadingPlaceholderBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            )
        )
    }
}
