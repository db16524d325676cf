/*
 * Lists SelectableChannel items and toggles an item's selection when it is clicked. DiffUtil
 * matches items by channel identifier and compares their contents with equals. A click flips
 * isSelected on the item object in place and sends a "selected" payload so that only the selection
 * visuals rebind. It then passes the identifiers of all currently selected items to filterChanged.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class ObtaniaKeyboardChannelsAdapter(private val selectedColor: Int, filterChanged: (List<Int>) -> Unit): ListAdapter<SelectableChannel, ChannelFilterItemViewHolder>(object :
    DiffUtil.ItemCallback<SelectableChannel>() {
    override fun areItemsTheSame(oldItem: SelectableChannel, newItem: SelectableChannel) =
        oldItem.channel.identifier == newItem.channel.identifier

    override fun areContentsTheSame(oldItem: SelectableChannel, newItem: SelectableChannel) =
        oldItem == newItem
}) {

    private val click: (Int) -> Unit = { position ->
        getItem(position)?.let {
            it.isSelected = !it.isSelected
            // The "selected" payload leads to the partial bind path below, so the thumbnail image
            // is not reloaded.
            notifyItemChanged(position, "selected")

            // we also need to notify callback
            filterChanged(currentList.filter { it.isSelected }.map { it.channel.identifier })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelFilterItemViewHolder.newInstance(parent, selectedColor, click)

    override fun onBindViewHolder(holder: ChannelFilterItemViewHolder, position: Int) {
        getItem(position)?.let { holder.onBind(it) }
    }

    override fun onBindViewHolder(holder: ChannelFilterItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the base implementation calls the two-argument onBindViewHolder, which
        // does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is checked, and any value other than "selected" does nothing.
            when (payloads.first()) {
                "selected" -> getItem(position)?.let { holder.updateSelectedState(it) }
                        ?: error("Should have a valid item here")
            }
        }
    }

    companion object
}
