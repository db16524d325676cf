/*
 * Paged RecyclerView adapter for keyboard print items that shows a single loading cell until the
 * first list arrives. While hasReceivedData is false, the item count is 1 and the view type is
 * LOADING. submitList sets the flag once and removes that cell before passing the list to
 * PagedListAdapter. Each view type is the ordinal of the item's pageType enum. onCreateViewHolder
 * maps it to a loading, print or empty holder, and only print holders receive onItemTapped.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders.EmptyCollectionViewHolder
import com.obtania.obtania.classes.viewcontrollers.users.profile.EmptyShelfieGridViewHolder
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardDataSource.ObtaniaPrintEnums.EMPTY
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardDataSource.ObtaniaPrintEnums.LOADING
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardDataSource.ObtaniaPrintEnums.PRINT

class ObtaniaKeyboardPagedListAdapter(
    private val onItemTapped: (ObtaniaPrint) -> Unit
) : PagedListAdapter<ObtaniaPrintPageItem, RecyclerView.ViewHolder>(object: DiffUtil.ItemCallback<ObtaniaPrintPageItem>() {
    /**
     * Any two items with the same pageType count as the same item, for example any two PRINT
     * items. Whether a rebind happens then rests on the equals check in areContentsTheSame.
     */
    override fun areItemsTheSame(oldItem: ObtaniaPrintPageItem, newItem: ObtaniaPrintPageItem): Boolean {
        return oldItem.pageType == newItem.pageType
    }

    override fun areContentsTheSame(oldItem: ObtaniaPrintPageItem, newItem: ObtaniaPrintPageItem): Boolean {
        return oldItem == newItem
    }
}) {

    // Set once in submitList and never reset.
    private var hasReceivedData: Boolean = false

    override fun getItemCount(): Int {
        // Before the first list, the count is always 1, no matter what the pager holds.
        if (!hasReceivedData) return 1
        return super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (!hasReceivedData) return LOADING.ordinal
        // A null item falls back to the base adapter's view type, which is 0 by default.
        val item = getItem(position)
        // Items are bound to their view type by the enum ordinal, so reordering ObtaniaPrintEnums
        // changes the mapping used in onCreateViewHolder.
        return item?.pageType?.ordinal ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unrecognised view types also get the loading-grid holder.
        return when (viewType) {
            LOADING.ordinal -> EmptyShelfieGridViewHolder.newInstance(parent)
            PRINT.ordinal -> ObtaniaKeyboardViewHolder.newInstance(parent, onItemTapped)
            EMPTY.ordinal -> EmptyCollectionViewHolder.newInstance(parent)
            else -> EmptyShelfieGridViewHolder.newInstance(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the loading cell is bound here, and only before data has arrived.
        if (!hasReceivedData && holder is EmptyShelfieGridViewHolder) {
            holder.bindLoadingScreen()
            return
        }
        val item = getItem(position)
        if (item == null) {
            // null placeholders aren't enabled so do nothing
        } else if (holder is ObtaniaKeyboardViewHolder) {
            (item.data as ObtaniaPrint?)?.let {
                // item.data is cast to ObtaniaPrint?, so any other non-null type there would throw
                // ClassCastException.
                holder.onBindObtaniaPrint(it)
            }
        } else if (holder is EmptyCollectionViewHolder) {

        }
    }

    override fun submitList(pagedList: PagedList<ObtaniaPrintPageItem>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            // Removes the lone loading row first, so the real items start from an empty adapter.
            notifyItemRemoved(0)
        }
        super.submitList(pagedList)
    }
}
