/*
 * Feeds a RecyclerView from a paged list of TopBrandsUI items and shows countPlaceHolders loading
 * rows until the first submitList call. The hasReceivedData flag flips once in submitList, and
 * getItemCount, getItemViewType and onBindViewHolder all branch on it. View types are layout
 * resource ids, and onCreateViewHolder maps each one back to a holder class. Only brand rows get
 * the onTouch callback.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class ChannelCashStatisticsPagedAdapter(
    private val countPlaceHolders: Int = 9,
    private val onTouch: (TopBrandsUI) -> Unit,
) :
    PagedListAdapter<TopBrandsUI, RecyclerView.ViewHolder>(TopBrandsUI.differ) {

    /**
     * Stays true once set, so the placeholder rows can appear only before the first list arrives.
     */
    private var hasReceivedData: Boolean = false
    override fun getItemCount(): Int {
        return if (!hasReceivedData) {
            countPlaceHolders
        } else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.channel_statistics_loading_placeholder
        }
        // Null items, such as paging placeholders, fall through to the loading layout.
        val item = getItem(position)
        return if (item is TopBrandsUI.TopBrandsRow) {
            R.layout.channel_statistics_view_holder
        } else if (item is TopBrandsUI.EmptyResults || item is TopBrandsUI.NetworkErrorRow) {
            // Empty results and network errors share one layout and one holder type.
            R.layout.top_sold_empty
        } else R.layout.channel_statistics_loading_placeholder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!hasReceivedData) {
            return
        }
        // Loading placeholders match neither branch, so they are never bound.
        if (holder is ChannelStatisticsViewHolder) {
            holder.onBind(getItem(position))
        } else if (holder is TopSoldEmptyViewHolder) {
            holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.channel_statistics_loading_placeholder -> ChannelStatisticsLoadingViewHolder.newInstance(
                parent
            )
            R.layout.channel_statistics_view_holder -> ChannelStatisticsViewHolder.newInstance(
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
            // The removal is reported before super.submitList so RecyclerView sees 9 rows drop to
            // 0 before the new rows are inserted. For example, 9 placeholders are removed, then a
            // list of 20 arrives as insertions.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(pagedList)
    }
}
