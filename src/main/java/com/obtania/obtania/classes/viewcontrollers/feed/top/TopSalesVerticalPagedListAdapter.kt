/*
 * Shows top sold items in a RecyclerView and picks a layout and view holder for each item kind.
 * View type ids are the layout resource ids, so getItemViewType and onCreateViewHolder must list
 * the same ids.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class TopSalesVerticalPagedListAdapter(private val onItemClicked: (TopSoldListingsUI) -> Unit) :
        PagedListAdapter<TopSoldListingsUI, RecyclerView.ViewHolder>(TopSoldListingsUI.differ) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TopSoldListingsUI.ListingRow, null -> {
                R.layout.listing_row
            }
            is TopSoldListingsUI.NetworkErrorRow,
            is TopSoldListingsUI.EmptyResults -> {
                R.layout.top_sold_empty
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopSoldListingViewHolder) {
            // The item may be null here, so each holder's onBind must take a nullable item.
            holder.onBind(getItem(position))
        } else if (holder is TopSoldEmptyViewHolder) {
            holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.listing_row -> {
                TopSoldListingViewHolder.newInstance(parent = parent, onItemClicked)
            }
            R.layout.top_sold_empty -> {
                TopSoldEmptyViewHolder.newInstance(parent)
            }
            else -> throw IllegalStateException("pls")
        }
    }
}
