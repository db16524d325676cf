/*
 * Shows MaterialButtonItem rows through RecyclerView's ListAdapter, which uses the diff callback
 * at the bottom of the file to work out row changes. Every view holder is created with the same
 * selection callback.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class ButtonListAdapter(
    private val onItemSelected: (MaterialButtonItem) -> Unit
) : ListAdapter<MaterialButtonItem, MaterialButtonItemViewHolder>(differ) {

    override fun onBindViewHolder(holder: MaterialButtonItemViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialButtonItemViewHolder {
        // Every holder shares this one callback; what it reports is decided by the holder's most
        // recently bound item.
        return MaterialButtonItemViewHolder.newInstance(parent, onItemSelected)
    }

}

/**
 * Rows count as the same when their index matches. Their contents are then compared with
 * MaterialButtonItem.equals, so a new label, color or tint rebinds that row.
 */
private val differ = object : DiffUtil.ItemCallback<MaterialButtonItem>() {
    override fun areItemsTheSame(
        oldItem: MaterialButtonItem,
        newItem: MaterialButtonItem
    ): Boolean {
        return oldItem.index == newItem.index
    }

    override fun areContentsTheSame(oldItem: MaterialButtonItem, newItem: MaterialButtonItem): Boolean {
        return oldItem == newItem
    }
}
