/*
 * Displays a wishlist feed from a PagedList, showing a fixed number of loading placeholders until
 * the first list is submitted. View types are layout resource ids: getItemViewType picks one from
 * the row's WishlistUI subtype, and onCreateViewHolder maps it to a view holder. The click
 * callback goes only to the full and condensed row holders.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import android.view.ViewGroup

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaLoadingPlaceholder
import com.obtania.obtania.classes.viewcontrollers.users.profile.WishlistEmptyViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.profile.WishlistViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.profile.WishlistViewHolderCondensed
import com.obtania.obtania.models.realm.Wishlist

class WishlistPagedAdapter(private val countPlaceHolders: Int = 9, private val onItemClicked: (Wishlist) -> Unit) : PagedListAdapter<WishlistUI, RecyclerView.ViewHolder>(WishlistUI.differ) {

    /**
     * Becomes true on the first submitList call and is never reset.
     */
    private var hasReceivedData = false

    override fun getItemCount(): Int {
        // With the default of 9, the list shows 9 placeholders before any data arrives.
        return if (!hasReceivedData) countPlaceHolders else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.obtania_loading_placeholder
        }

        val data = getItem(position)
        return when {
            data is WishlistUI.WishlistItem -> R.layout.item_wishlist_row
            data is WishlistUI.WishlistItemCondensed -> R.layout.item_wishlist_row_condensed
            // Network errors and empty results share one layout and so one empty-state view
            // holder.
            data is WishlistUI.NetworkErrorRow || data is WishlistUI.EmptyResults -> R.layout.top_sold_empty
            else -> R.layout.item_wishlist_row
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!hasReceivedData) {
            // Placeholders are not bound, and there is no paged list to read items from yet.
            return
        }

        // Loading placeholder holders match no branch and are left unbound.
        when (holder) {
            is WishlistViewHolder -> holder.onBind(getItem(position))
            is WishlistEmptyViewHolder -> holder.onBind(getItem(position))
            is WishlistViewHolderCondensed -> holder.onBind(getItem(position))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.obtania_loading_placeholder -> ObtaniaLoadingPlaceholder.newInstance(parent)
            R.layout.item_wishlist_row -> WishlistViewHolder.newInstance(parent, onItemClicked)
            R.layout.top_sold_empty -> WishlistEmptyViewHolder.newInstance(parent)
            R.layout.item_wishlist_row_condensed -> WishlistViewHolderCondensed.newInstance(parent, onItemClicked)
            else -> throw IllegalStateException("pls")
        }
    }

    override fun submitList(pagedList: PagedList<WishlistUI>?, commitCallback: Runnable?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            // The placeholders are reported as removed before the real list is handed to the base
            // class. Its items are then reported by the base class, so the adapter's count stays
            // consistent.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }

        super.submitList(pagedList, commitCallback)
    }
}
