/*
 * Paged adapter for a follow list. Until the first submitList it reports a fixed number of loading
 * placeholder rows and binds nothing. After that, each item's subtype is mapped to a layout id,
 * which doubles as the view type that onCreateViewHolder switches on. Rows get a
 * FollowListViewHolder carrying the touch and action callbacks. Empty-result and network-error
 * items share TopSoldEmptyViewHolder, and null items fall back to the loading placeholder.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldEmptyViewHolder

/**
 * @param countPlaceHolders The number of placeholders to show until the first list is submitted.
 */
class FollowListAdapter (
    private val countPlaceHolders: Int = 9,
    private val onTouch: ((FollowListUI?) -> Unit),
    private val onActionPressed: ((FollowListUI?) -> Unit)
) :
    PagedListAdapter<FollowListUI, RecyclerView.ViewHolder>(FollowListUI.differ)
{
    /**
     * Flips to true on the first submitList, even for a null list, and is never reset.
     */
    private var hasReceivedData = false

    override fun getItemCount(): Int {
        if (!hasReceivedData) return countPlaceHolders
        return super.getItemCount()
    }

    /**
     * Layout resource ids serve as view types, so every value returned here must have a branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.item_user_follow_loading_placeholder
        }

        when (getItem(position)) {
            is FollowListUI.FollowListRow -> {
                return R.layout.item_user_follow_row
            }
            is FollowListUI.EmptyResults, is FollowListUI.NetworkErrorRow -> {
                return R.layout.top_sold_empty
            }
            else -> {}
        }

        // Reached for null items, such as positions the paged list has not loaded yet, and for any
        // other subtype.
        return R.layout.item_user_follow_loading_placeholder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows carry no data, so they are left as inflated.
        if (!hasReceivedData) return

        when (holder) {
            is FollowListViewHolder -> {
                // A null item skips binding, leaving the holder as it was.
                holder.onBind(getItem(position) ?: return)
            }
            is TopSoldEmptyViewHolder -> {
                holder.onBind(getItem(position) ?: return)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_user_follow_loading_placeholder -> {
                FollowListLoadingViewHolder.newInstance(parent)
            }
            R.layout.item_user_follow_row -> {
                FollowListViewHolder.newInstance(parent, onTouch, onActionPressed)
            }
            R.layout.top_sold_empty -> {
                TopSoldEmptyViewHolder.newInstance(parent)
            }
            else -> {
                // Only reachable if getItemViewType returns a layout not handled above.
                throw IllegalStateException("pls")
            }
        }
    }

    override fun submitList(pagedList: PagedList<FollowListUI>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            // With the default of 9, the nine placeholder rows are announced as removed before the
            // base class inserts the real list, so the count change from 9 to the list size is
            // reported to RecyclerView.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }

        super.submitList(pagedList)
    }
}
