/*
 * Works like the full-size cash statistics adapter but uses the small layouts and holders. Until
 * the first submitList call it reports countPlaceHolders small loading rows. After that, the paged
 * list drives both the count and the types. The view type is the layout id, and onCreateViewHolder
 * turns that id into the matching holder. The onTouch callback reaches only the brand row holders.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class ChannelCashStatisticsSmallPagedAdapter(
    private val countPlaceHolders: Int = 9,
    private val onTouch: (TopBrandsUI) -> Unit,
) :
    PagedListAdapter<TopBrandsUI, RecyclerView.ViewHolder>(TopBrandsUI.differ) {

    /**
     * Once true, it never resets, so placeholders show only before the first list arrives.
     */
    private var hasReceivedData: Boolean = false
    override fun getItemCount(): Int {
        return if (!hasReceivedData) {
            countPlaceHolders
        } else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.channel_statistics_small_loading_placeholder
        }
        // A null item is not a TopBrandsRow, so it gets the small loading layout.
        val item = getItem(position)
        return if (item is TopBrandsUI.TopBrandsRow) {
            R.layout.channel_statistics_small_view_holder
        } else if (item is TopBrandsUI.EmptyResults || item is TopBrandsUI.NetworkErrorRow) {
            // Empty-result and network-error items both use the shared empty layout.
            R.layout.top_sold_empty
        } else R.layout.channel_statistics_small_loading_placeholder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!hasReceivedData) {
            return
        }
        // Small loading holders are skipped because they have nothing to bind.
        if (holder is ChannelStatisticsSmallViewHolder) {
            holder.onBind(getItem(position))
        } else if (holder is TopSoldEmptyViewHolder) {
            holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.channel_statistics_small_loading_placeholder -> ChannelStatisticsSmallLoadingViewHolder.newInstance(
                parent
            )
            R.layout.channel_statistics_small_view_holder -> ChannelStatisticsSmallViewHolder.newInstance(
                parent,
                onTouch
            )
            R.layout.top_sold_empty -> TopSoldEmptyViewHolder.newInstance(parent)
            else -> throw IllegalStateException("pls")
        }
    }

    override fun submitList(pagedList: PagedList<TopBrandsUI>?) {
        // Drop the placeholder rows once the first real list arrives
        if (!hasReceivedData) {
            hasReceivedData = true
            // The count falls from countPlaceHolders to super.getItemCount(), which is 0 before
            // any list exists. Notifying the removal first keeps RecyclerView's count in line
            // before the differ posts its inserts.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(pagedList)
    }
}
