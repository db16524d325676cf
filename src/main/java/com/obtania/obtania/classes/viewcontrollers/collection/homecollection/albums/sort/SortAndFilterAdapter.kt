/*
 * A ListAdapter that sends each item to one of two holders by its class and gives both holders the
 * same onClick; list changes are diffed with DIFF off the main thread before rows are notified.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the rows of a sort and filter sheet: the choosable fields in FilterViewHolder rows, headers
 * and summary rows in SortAndFilterViewHolder rows; a click reports the row's item.
 */
class SortAndFilterAdapter(private val onClick: (SortAndFilterUI) -> Unit) : ListAdapter<SortAndFilterUI, RecyclerView.ViewHolder>(DIFF) {

    /**
     * A new selectable field class must be listed here, or it falls into the summary-row holder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SortAndFilterUI.SortAndFilterListingSortField, is SortAndFilterUI.SortAndFilterAlbumSortField,
        is SortAndFilterUI.SortAndFilterMyCollectionField, is SortAndFilterUI.SortAndFilterChannelField,
        is SortAndFilterUI.SortAndFilterEditionField -> VIEW_TYPE_FIELD
        else -> VIEW_TYPE_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_FIELD) FilterViewHolder.newInstance(parent, onClick) else SortAndFilterViewHolder.newInstance(parent, onClick)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder -> holder.bind(getItem(position))
            is SortAndFilterViewHolder -> holder.bind(getItem(position))
        }
    }

    companion object {
        private const val VIEW_TYPE_ROW = 0
        private const val VIEW_TYPE_FIELD = 1

        private val DIFF = object : DiffUtil.ItemCallback<SortAndFilterUI>() {
            // Identity and content both use equals, so a row whose values change, such as a sort
            // field whose selected flag flips, is reported as a removal plus an insertion, not as
            // a change.
            override fun areItemsTheSame(oldItem: SortAndFilterUI, newItem: SortAndFilterUI): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: SortAndFilterUI, newItem: SortAndFilterUI): Boolean = oldItem == newItem
        }
    }
}
