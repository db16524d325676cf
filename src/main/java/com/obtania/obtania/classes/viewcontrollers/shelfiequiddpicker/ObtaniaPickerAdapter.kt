/*
 * Paged adapter for the picker list that shows countPlaceHolders loading rows until its first
 * submitList, then defers to the paged list. View types are layout ids: one loading layout, one
 * pick row shared by obtania and print items, and one informational row for the empty and
 * network-error items. Pick rows receive the picker listener through a WeakReference and the
 * listing flag. DIFFER decides which rows are moves or updates when a new list arrives.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import java.lang.ref.WeakReference

/**
 * Obtania and print rows are the same row when they hold the same identifier; placeholder rows
 * match by kind and message.
 */
private val DIFFER = object : DiffUtil.ItemCallback<ObtaniaPickerItem>() {
    // For example, two obtania items with identifier 7 are the same row even if other fields
    // changed; an obtania item and a print item never are.
    override fun areItemsTheSame(oldItem: ObtaniaPickerItem, newItem: ObtaniaPickerItem): Boolean {
        return when {
            oldItem is ObtaniaPickerItem.ObtaniaItem && newItem is ObtaniaPickerItem.ObtaniaItem ->
                oldItem.obtania.identifier == newItem.obtania.identifier
            oldItem is ObtaniaPickerItem.ObtaniaPrintItem && newItem is ObtaniaPickerItem.ObtaniaPrintItem ->
                oldItem.print.identifier == newItem.print.identifier
            else -> oldItem == newItem
        }
    }

    // Relies on the items' equality, so any field change makes DiffUtil rebind the row.
    override fun areContentsTheSame(oldItem: ObtaniaPickerItem, newItem: ObtaniaPickerItem): Boolean {
        return oldItem == newItem
    }
}

/**
 * countPlaceHolders, 12 by default, is how many loading rows are shown before data arrives.
 */
class ObtaniaPickerAdapter(
    private val listingObtaniaPickerListener: ShelfieObtaniaPickerListener,
    private val userCreatingShelfieListing: Boolean,
    private val countPlaceHolders: Int = 12
): PagedListAdapter<ObtaniaPickerItem, RecyclerView.ViewHolder>(DIFFER) {
    /**
     * Flips to true on the first submitList and is never reset, so placeholders appear only once
     * per adapter.
     */
    private var hasReceivedData = false

    /**
     * Before data arrives this reports 12 rows by default, even though the paged list is still
     * empty.
     */
    override fun getItemCount(): Int {
        return if (!hasReceivedData) {
            countPlaceHolders
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) {
            return R.layout.obtania_loading_placeholder
        }
        val item = getItem(position)
        return when {
            item is ObtaniaPickerItem.EmptyItem || item is ObtaniaPickerItem.NetworkError -> R.layout.prints_empty
            item is ObtaniaPickerItem.ObtaniaPrintItem -> R.layout.item_shelfie_obtania_pick
            item is ObtaniaPickerItem.ObtaniaItem -> R.layout.item_shelfie_obtania_pick
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The view type is the layout id, so each case maps straight to the holder for that layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            R.layout.obtania_loading_placeholder -> ObtaniaLoadingPlaceholder.newInstance(parent)
            R.layout.item_shelfie_obtania_pick -> ShelfieObtaniaViewHolder.newInstance(
                parent,
                WeakReference(this.listingObtaniaPickerListener),
                userCreatingShelfieListing
            )
            R.layout.prints_empty -> InformationalViewHolder.newInstance(parent)
            else -> throw IllegalStateException("invalid view type")
        }
    }

    /**
     * Placeholder rows have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!hasReceivedData) {
            return
        }
        when (holder) {
            is ShelfieObtaniaViewHolder -> {
                // The shared pick holder binds as an obtania or as a print depending on the item;
                // other item kinds leave it unbound.
                when (val item = getItem(position)) {
                    is ObtaniaPickerItem.ObtaniaItem -> holder.onBindObtania(item.obtania)
                    is ObtaniaPickerItem.ObtaniaPrintItem -> holder.onBindObtaniaPrint(item.print)
                    else -> { }
                }
            }
            is InformationalViewHolder -> {
                // A position with no loaded item leaves the informational row unbound.
                val obtaniaPrint = getItem(position) ?: return
                holder.onBind(obtaniaPrint)
            }
        }
    }

    /**
     * On the first call the 12 placeholder rows are removed before the real list is handed over;
     * the flag is set first, so item counts now come from the paged list. Later calls go straight
     * to the superclass.
     */
    override fun submitList(pagedList: PagedList<ObtaniaPickerItem>?) {
        //remove loading view
        if (!hasReceivedData) {
            hasReceivedData = true
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(pagedList)
    }
}
