/*
 * Pages TopSoldListingsUI rows into a horizontal list using two layouts: a listing card, or an
 * empty/error row. Layout resource ids double as view types, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder have to stay in step. Only listing cards get the
 * onItemClicked callback.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldEmptyViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldListingsUI

class TopSalesHorizontalPagedListAdapter(
    private val onItemClicked: (listingRow: TopSoldListingsUI?) -> Unit
) : PagedListAdapter<TopSoldListingsUI, RecyclerView.ViewHolder>(TopSoldListingsUI.differ) {

    /**
     * Only EmptyResults and NetworkErrorRow use the empty layout. Null placeholders from paging
     * and any other row kind fall through to the listing layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is TopSoldListingsUI.ListingRow
            || (item !is TopSoldListingsUI.EmptyResults
            && item !is TopSoldListingsUI.NetworkErrorRow)
        ) {
            R.layout.top_sales_item_view_holder
        } else {
            R.layout.top_sold_empty
        }
    }

    /**
     * The holder's class decides which bind runs; any other holder type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopSoldListingHorizontalViewHolder -> holder.onBind(getItem(position))
            is TopSoldEmptyViewHolder -> holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two layout ids throws IllegalStateException through
        // error().
        return when (viewType) {
            R.layout.top_sales_item_view_holder -> TopSoldListingHorizontalViewHolder.newInstance(parent, onItemClicked)
            R.layout.top_sold_empty -> TopSoldEmptyViewHolder.newInstance(parent)
            else -> error("pls")
        }
    }
}
