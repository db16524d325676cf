/*
 * Shows paged ObtaniaPrint items as rows, diffing them by identifier and by equals. Every view
 * holder it creates gets the constructor's two flags and the selection callback unchanged.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import com.obtania.obtania.models.realm.ObtaniaPrint

val OBTANIA_PRINT_DIFFER = object : DiffUtil.ItemCallback<ObtaniaPrint>() {
    override fun areItemsTheSame(oldItem: ObtaniaPrint, newItem: ObtaniaPrint): Boolean {
        // Matching identifiers mark the same row, so a changed print is animated as an update
        // rather than a removal plus an insertion.
        return oldItem.identifier == newItem.identifier
    }

    override fun areContentsTheSame(oldItem: ObtaniaPrint, newItem: ObtaniaPrint): Boolean {
        // The contents check relies on ObtaniaPrint's equals, so fields outside that equality never
        // trigger a rebind.
        return oldItem == newItem
    }
}

class ShelfieMultiplePrintsAdapter(
    private val isViewOnly: Boolean,
    private val isCreatingListing: Boolean,
    private val onUserSelectedPrint: (ObtaniaPrint) -> Unit
) : PagedListAdapter<ObtaniaPrint, ShelfieMultiplePrintsObtaniaPrintViewHolder>(OBTANIA_PRINT_DIFFER) {
    override fun onBindViewHolder(holder: ShelfieMultiplePrintsObtaniaPrintViewHolder, position: Int) {
        // getItem returns null for placeholder positions. Such rows are not bound, so a recycled
        // holder keeps its earlier content until a real item arrives.
        getItem(position)?.let {
            holder.onBind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfieMultiplePrintsObtaniaPrintViewHolder {
        return ShelfieMultiplePrintsObtaniaPrintViewHolder.newInstance(parent, isViewOnly, isCreatingListing, onUserSelectedPrint)
    }
}
