/*
 * View holder for a loading placeholder cell in the listing grid; newInstance inflates its layout
 * with attachToRoot false, since RecyclerView attaches holder views itself.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ListingLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class ListingGridLoadingPlaceholder(private val binding: ListingLoadingPlaceholderBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup) : ListingGridLoadingPlaceholder = ListingGridLoadingPlaceholder(ListingLoadingPlaceholderBinding.inflate(parent.layoutInflater, parent, false))
    }
}
