/*
 * Pages user search results into a list that shows loading placeholders until the first data
 * arrives. Until submitList is first called, hasReceivedData stays false. While it is false, every
 * position reports the placeholder layout and binding is skipped. After that, view types follow
 * each UserSearchUI subtype. The view type is a layout id, which onCreateViewHolder maps back to a
 * holder.
 */
package com.obtania.obtania.classes.viewcontrollers.users.search

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldEmptyViewHolder

class SearchUserAdapter(
    private val countPlaceHolders: Int = 9,
    private val onTouch: (userSearchUI: UserSearchUI?) -> Unit,
    private val onActionPressed: (userSearchUI: UserSearchUI?) -> Unit
): PagedListAdapter<UserSearchUI, RecyclerView.ViewHolder>(UserSearchUI.differ) {

    /**
     * Flips to true on the first submitList and is never reset, so placeholders appear only once
     * per adapter.
     */
    private var hasReceivedData = false

    /**
     * Before data arrives, this reports countPlaceHolders rows (9 by default) even though the
     * paged list is empty.
     */
    override fun getItemCount(): Int {
        return if (!hasReceivedData) {
            countPlaceHolders
        }else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(!hasReceivedData){
            R.layout.item_user_follow_loading_placeholder
        }else{
            // A null item or an unmatched subtype falls back to the loading placeholder layout.
            when(getItem(position)) {
                is UserSearchUI.UserRow -> R.layout.item_user_row
                is UserSearchUI.EmptyResults, is UserSearchUI.NetworkErrorRow -> R.layout.top_sold_empty
                else -> R.layout.item_user_follow_loading_placeholder
            }
        }
    }

    /**
     * Placeholder holders have nothing to bind. A null item returns before it reaches the
     * empty-results holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(!hasReceivedData){
            return
        }
        (holder as? UserSearchViewHolder)?.onBind(getItem(position))
        (holder as? TopSoldEmptyViewHolder)?.onBind(getItem(position) ?: return)
    }

    /**
     * Each layout id returned by getItemViewType needs a branch here. Any other id throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.item_user_follow_loading_placeholder -> {
                UserSearchLoadingViewHolder.newInstance(parent)
            }
            R.layout.item_user_row -> {
                UserSearchViewHolder.newInstance(parent, onTouch, onActionPressed)
            }
            R.layout.top_sold_empty -> {
                TopSoldEmptyViewHolder.newInstance(parent)
            }
            else -> { throw IllegalStateException("pls") }
        }
    }

    override fun submitList(pagedList: PagedList<UserSearchUI>?) {
        // On the first list, the placeholder rows are announced as removed before super hands the
        // list on, so the item count drops from countPlaceHolders to the real size.
        if (!hasReceivedData) {
            hasReceivedData = true
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(pagedList)
    }

}
