/*
 * A paged RecyclerView adapter for a bottom-sheet list of listings that shows a fixed number of
 * loading placeholder rows until the first list is submitted. The hasReceivedData flag drives
 * every override: before data, item count, view type and binding all serve placeholders, and after
 * the first submitList the adapter defers to the paged list. View types are layout resource ids,
 * which onCreateViewHolder maps back to holders.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsUI
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldEmptyViewHolder
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.models.realm.BasicPost

class ListingBottomSheetAdapter(
    private val countPlaceHolders: Int = 10,
    private val onPostSelected: (BasicPost) -> Unit,
) : PagedListAdapter<ListingsUI, RecyclerView.ViewHolder>(ListingsUI.differ) {

    /**
     * Set only in submitList and never reset, so placeholders appear only before the first
     * submission.
     */
    private var hasReceivedData = false
    /**
     * Created once per adapter and handed, with the padding and selection callback, to every
     * listing row holder.
     */
    private val smallCoinDrawable: Drawable = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(40)
    private val drawablePadding: Int = 4f.dpToPxInt()

    override fun getItemCount(): Int {
        // With the default of 10, the adapter reports 10 placeholder rows until data arrives.
        return if (!hasReceivedData) {
            countPlaceHolders
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.item_listing_loading_placeholder
        }

        // Null items from pages not yet loaded, and any other item kind, fall back to the
        // placeholder layout.
        return when (getItem(position)) {
            is ListingsUI.ListingItem -> R.layout.item_listing_row
            is ListingsUI.EmptyResults, is ListingsUI.NetworkErrorRow -> R.layout.top_sold_empty
            else -> R.layout.item_listing_loading_placeholder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have no item to bind.
        if (!hasReceivedData) {
            return
        }

        if (holder is ListingRowViewHolder) {
            getItem(position)?.let { listingItemUi ->
                if (listingItemUi is ListingsUI.ListingItemWithMostValuablePrint) {
                    holder.onBind(listingItemUi)
                }
            }
        } else if (holder is TopSoldEmptyViewHolder) {
            holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_listing_loading_placeholder -> ListingRowLoadingPlaceholder.newInstance(
                parent
            )
            R.layout.item_listing_row -> ListingRowViewHolder.newInstance(
                parent,
                smallCoinDrawable,
                drawablePadding,
                onPostSelected
            )
            R.layout.top_sold_empty -> TopSoldEmptyViewHolder.newInstance(parent)
            else -> throw IllegalStateException("pls")
        }
    }

    override fun submitList(pagedList: PagedList<ListingsUI>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            // Announces the removal of the placeholder rows before the real list is handed over,
            // so the RecyclerView sees the count drop from countPlaceHolders before the paged
            // items arrive.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }

        super.submitList(pagedList)
    }
}
