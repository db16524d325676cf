/*
 * Pages a mixed list of CollectionItemsUI rows into a RecyclerView. getItemViewType returns a
 * layout resource id, and onCreateViewHolder maps that id back to a holder, passing on the press
 * and level-up callbacks. A full bind converts each item with getConvertedData before handing it
 * to the matching holder. A bind whose first payload is "cv_change" only plays the value
 * animation.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.getConvertedData
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.CollectionValueViewHolder

/**
 * Rows count as the same item, and as unchanged, only when they are equal, so any edited row is
 * diffed as a removal plus an insertion rather than an in-place update.
 */
private val DIFFER = object : DiffUtil.ItemCallback<CollectionItemsUI>() {
    override fun areItemsTheSame(oldItem: CollectionItemsUI, newItem: CollectionItemsUI) = oldItem == newItem
    override fun areContentsTheSame(oldItem: CollectionItemsUI, newItem: CollectionItemsUI) = oldItem == newItem
}

class CollectionItemsAdapter(
    private val onLevelUpAnimationFinished: () -> Unit,
    private val onItemPressed: ((CollectionItemsUI) -> Unit)
) : PagedListAdapter<CollectionItemsUI, RecyclerView.ViewHolder>(DIFFER) {

    /**
     * A null item, such as a paging placeholder, and any unmatched subtype fall back to
     * collection_print_item; empty and network-error rows share prints_empty.
     */
    override fun getItemViewType(position: Int): Int {
        val ui = getItem(position)
        return when {
            ui is CollectionItemsUI.CollectionValueRow -> R.layout.view_holder_collection_value
            ui is CollectionItemsUI.PrintRow -> R.layout.collection_print_item
            ui is CollectionItemsUI.EmptyPrintsRow -> R.layout.prints_empty
            ui is CollectionItemsUI.NetworkErrorRow -> R.layout.prints_empty
            else -> R.layout.collection_print_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CollectionValueViewHolder -> {
                // A null item stays null through the nullable cast; a converted value of another
                // subtype would throw ClassCastException here.
                holder.onBind(getItem(position)?.let {
                    it.getConvertedData<CollectionItemsUI>()
                } as CollectionItemsUI.CollectionValueRow?)
            }
            is CollectionItemsEmptyViewHolder -> {
                holder.onBind(getItem(position))
            }
            is CollectionItemsPrintViewHolder -> {
                holder.onBind(getItem(position)?.let {
                    it.getConvertedData<CollectionItemsUI>()
                } as CollectionItemsUI.PrintRow?)
            }
            is TopLowsHeaderViewHolder -> {
                holder.onBind(getItem(position)?.let {
                    it.getConvertedData<CollectionItemsUI>()
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.prints_empty -> CollectionItemsEmptyViewHolder.newInstance(parent)
            R.layout.collection_print_item -> CollectionItemsPrintViewHolder.newInstance(
                parent,
                onItemPressed
            )
            R.layout.view_holder_collection_value -> CollectionValueViewHolder.newInstance(
                parent,
                onItemPressed,
                onLevelUpAnimationFinished
            )
            R.layout.collection_item_header -> TopLowsHeaderViewHolder.newInstance(
                parent,
                onItemPressed
            )
            else -> {
                // Any view type not listed here throws IllegalStateException.
                error("pls")
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a value holder whose first payload is "cv_change" is animated in place; other
        // payloads or holders get the full bind.
        if (holder is CollectionValueViewHolder && payloads.firstOrNull() == "cv_change") {
            // The cast assumes the row at this position is a CollectionValueRow; a null
            // collectionValue skips the animation.
            val collectionValue = (getItem(position) as CollectionItemsUI.CollectionValueRow).collectionValue
            collectionValue?.let { holder.playValueChangeAnim(it) }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

}
