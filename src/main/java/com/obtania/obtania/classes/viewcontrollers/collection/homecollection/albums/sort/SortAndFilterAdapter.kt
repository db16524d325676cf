package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The sort and filter sheet's list: checkable fields in FilterViewHolder, headers and rows in
 * SortAndFilterViewHolder.
 */
class SortAndFilterAdapter(private val onClick: (SortAndFilterUI) -> Unit) :
    ListAdapter<SortAndFilterUI, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<SortAndFilterUI>() {
        override fun areItemsTheSame(oldItem: SortAndFilterUI, newItem: SortAndFilterUI) = oldItem == newItem
        override fun areContentsTheSame(oldItem: SortAndFilterUI, newItem: SortAndFilterUI) = oldItem == newItem
    }) {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SortAndFilterUI.SortAndFilterListingSortField, is SortAndFilterUI.SortAndFilterAlbumSortField,
        is SortAndFilterUI.SortAndFilterMyCollectionField, is SortAndFilterUI.SortAndFilterChannelField,
        is SortAndFilterUI.SortAndFilterEditionField -> 1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) FilterViewHolder.newInstance(parent, onClick) else SortAndFilterViewHolder.newInstance(parent, onClick)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder -> holder.bind(getItem(position))
            is SortAndFilterViewHolder -> holder.bind(getItem(position))
        }
    }
}
