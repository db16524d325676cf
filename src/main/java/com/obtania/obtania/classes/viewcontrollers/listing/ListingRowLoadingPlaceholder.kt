/*
 * Holds an inflated loading-placeholder row for a RecyclerView, with no binding logic of its own.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ItemListingLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class ListingRowLoadingPlaceholder(
    private val binding: ItemListingLoadingPlaceholderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates without attaching to the parent, since the RecyclerView adds the row itself.
         */
        fun newInstance(parent: ViewGroup) = ListingRowLoadingPlaceholder(
            binding = ItemListingLoadingPlaceholderBinding.inflate(parent.layoutInflater, parent, false)
        )
    }
}
