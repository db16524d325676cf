/*
 * Inflates a collection header row and sets its title from the header item's string resource.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.CollectionHeaderItemBinding

class CollectionHeaderViewHolder(private val binding: CollectionHeaderItemBinding): RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup) : CollectionHeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return CollectionHeaderViewHolder(CollectionHeaderItemBinding.inflate(inflater, parent, false))
        }
    }

    fun onBind(headerItem: ChecklistItemUI.ChecklistHeader?) {
        // A null header leaves the row untouched, so a recycled holder keeps whatever title it
        // showed before.
        headerItem ?: return
        binding.titleTextView.text = headerItem.titleResId.asString(itemView.context)
    }
}
