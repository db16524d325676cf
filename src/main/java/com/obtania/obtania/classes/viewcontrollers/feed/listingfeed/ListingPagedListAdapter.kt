/*
 * Feeds a RecyclerView from a paged list of ListingsUI items, showing a fixed number of loading
 * placeholder rows until the first list is submitted. The hasReceivedData flag is set in
 * submitList, and it switches getItemCount, getItemViewType and onBindViewHolder from placeholder
 * mode to reading the paged data. View types are layout resource ids, and onCreateViewHolder maps
 * each one back to its holder: listing cells, empty-results or network-error rows, or
 * placeholders. All listing cells share one sized coin drawable and one padding value, both
 * computed once per adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.graphics.drawable.Drawable
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldEmptyViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.ListingsGridViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.models.realm.BasicPost

class ListingPagedListAdapter(
    /**
     * The amount of loading placeholders to display
     */
    private val countPlaceHolders: Int,
    private val actionBarColor: Int,
    private val deselectItemsInterface: DeselectItemsInterface,
    private val onPostSelected: (post: BasicPost) -> Unit,
    private val onReportPost: ((post: BasicPost) -> Unit)
) : PagedListAdapter<ListingsUI, RecyclerView.ViewHolder>(
    ListingsUI.differ
) {

    /**
     * The loading placeholders will be shown until the app has received data. After that the loading
     * placeholders will be removed from the list entirely
     */
    private var hasReceivedData: Boolean = false

    /**
     * Built once here and handed to every listing holder, so rows don't each build their own sized
     * copy.
     */
    private val smallCoinDrawable: Drawable = asMutatedSizedDrawable(R.drawable.shiny_gold_coin, 40)
    private val drawablePadding: Int = 4f.dpToPxInt()

    override fun getItemCount(): Int {
        // Before the first submitList the paged count is ignored; with countPlaceHolders = 6, for
        // example, six placeholder rows show even though no list exists yet.
        if (!hasReceivedData) return countPlaceHolders
        return super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.listing_loading_placeholder
        }

        // getItem can return null for a position whose page hasn't loaded; that null falls to the
        // else branch and shows a placeholder row.
        return when (getItem(position)) {
            is ListingsUI.ListingItem -> R.layout.view_holder_listings_2x2
            is ListingsUI.EmptyResults, is ListingsUI.NetworkErrorRow -> R.layout.top_sold_empty
            else -> R.layout.listing_loading_placeholder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have nothing to bind, and there is no list yet to read items from.
        if (!hasReceivedData) {
            return
        }
        if (holder is ListingsGridViewHolder) {
            val item = getItem(position)
            // The holder type already follows the item type, so this check only skips a null or
            // mismatched item.
            if (item is ListingsUI.ListingItem) {
                holder.onBind(item.post)
            }
        } else if (holder is TopSoldEmptyViewHolder) {
            // Empty-results and network-error rows share this holder, which receives the item as
            // it is, null included.
            holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): RecyclerView.ViewHolder {
        // Each id returned by getItemViewType has a branch here.
        return when (viewType) {
            R.layout.view_holder_listings_2x2 -> ListingsGridViewHolder.newInstance(parent, actionBarColor, smallCoinDrawable, drawablePadding, onPostSelected, onReportPost).apply {
                setParentDeselectItemsInterface(deselectItemsInterface)
            }
            R.layout.listing_loading_placeholder -> ListingGridLoadingPlaceholder.newInstance(parent)
            R.layout.top_sold_empty -> TopSoldEmptyViewHolder.newInstance(parent)
            else -> {
                throw IllegalStateException("pls")
            }
        }
    }

    override fun submitList(pagedList: PagedList<ListingsUI>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            // The flag is set before the removal is announced, so getItemCount already reports the
            // paged count when the RecyclerView asks.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(pagedList)
    }
}
