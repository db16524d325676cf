/*
 * Displays a section header in the albums list, with its title taken from the item's string
 * resource and an action text that calls the supplied callback when tapped. The listener is
 * attached once at construction and does not depend on the bound item, so it behaves the same
 * after every rebind.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.AlbumHeaderItemBinding

class AlbumHeaderViewHolder(private val action: () -> Unit, private val binding: AlbumHeaderItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.actionTextView.setOnClickListener { action() }
    }

    fun onBind(item: AlbumChannelListUI.Header) {
        binding.titleTextView.text = item.textResId.asString(itemView.context)
    }

    companion object {

        fun newInstance(parent: ViewGroup, onManagePressed: () -> Unit): AlbumHeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding =
                AlbumHeaderItemBinding.inflate(inflater, parent, false)
            return AlbumHeaderViewHolder(onManagePressed, binding)
        }
    }
}
