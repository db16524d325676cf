/*
 * Shows the sort and filter chips as a diffed list. Each row's holder is bound with its chip and
 * receives onItemPressed to report presses.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI

/**
 * Both checks use equality, so a chip whose fields change counts as a different item and is diffed
 * as a removal plus an insertion.
 */
private val DIFF_UTIL = object : DiffUtil.ItemCallback<SortAndFilterChipUI>() {
    override fun areItemsTheSame(oldItem: SortAndFilterChipUI, newItem: SortAndFilterChipUI) = oldItem == newItem
    override fun areContentsTheSame(oldItem: SortAndFilterChipUI, newItem: SortAndFilterChipUI) = oldItem == newItem
}

class ChipFilterAdapter(private val onItemPressed: (sortAndFilterChip: SortAndFilterChipUI) -> Unit)
    : ListAdapter<SortAndFilterChipUI, SortAndFilterChipViewHolder>(DIFF_UTIL){

    override fun onBindViewHolder(viewHolder: SortAndFilterChipViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortAndFilterChipViewHolder {
        return SortAndFilterChipViewHolder.newInstance(parent, onItemPressed)
    }
}
