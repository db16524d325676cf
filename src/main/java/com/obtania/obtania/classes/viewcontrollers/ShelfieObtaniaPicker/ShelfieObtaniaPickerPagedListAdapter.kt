/*
 * Shows a paged list of mixed Obtania, ObtaniaPrint and ShelfieRecentObtania items in the same
 * picker row layout, plus an empty-state view. Item binding checks each item's runtime type and
 * calls the matching holder method. The empty state offers a clear action only when the adapter is
 * searchable. When the adapter is attached to a grid, a span lookup makes rows of view type -1000
 * fill the whole row.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ShelfieRecentObtania
import com.obtania.obtania.ObtaniaCore.Sources.createInflatedView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaPagedListAdapter

import java.lang.ref.WeakReference

/**
 * Items are untyped because one list may hold Obtania, ObtaniaPrint or ShelfieRecentObtania rows.
 */
class ShelfieObtaniaPickerPagedListAdapter(private val actionBarColor: Int, val shelfieObtaniaPickerListener: ShelfieObtaniaPickerListener, private val searchable: Boolean = false) : ObtaniaPagedListAdapter<Any, ShelfieObtaniaViewHolder>() {

    override fun onCreateEmptyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ObtaniaEmptyViewViewHolder.newInstance(parent)

    override fun onBindEmptyViewHolder(holder: RecyclerView.ViewHolder) {
        // Searchable lists get a clear action that calls onClearSearch on the listener; other
        // lists pass 0 in place of the button string and no click listener.
        if (searchable) {
            (holder as ObtaniaEmptyViewViewHolder).onBind(R.string.can_not_find, R.string.try_later, R.string.clear, View.OnClickListener {
                shelfieObtaniaPickerListener.onClearSearch()
            })
        } else {
            (holder as ObtaniaEmptyViewViewHolder).onBind(R.string.can_not_find, R.string.try_later, 0, null)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ShelfieObtaniaViewHolder {
        val view = createInflatedView(parent, R.layout.shelfie_obtania_picker_obtania_item)
        return ShelfieObtaniaViewHolder(view, WeakReference(shelfieObtaniaPickerListener))
    }

    override fun onBindItemViewHolder(holder: ShelfieObtaniaViewHolder, position: Int) {
        // An item that is none of the three types, or is null, matches no branch, so a recycled
        // holder keeps whatever it showed before.
        val item = getItem(position)
        if (item is Obtania) holder.onBindObtania(item)
        else if (item is ObtaniaPrint) holder.onBindObtaniaPrint(item)
        else if (item is ShelfieRecentObtania) holder.onBindShelfieRecentObtania(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The span lookup is installed only for grid layouts, so other layout managers keep their
        // default sizing.
        if (recyclerView.layoutManager is GridLayoutManager) {
            with (recyclerView.layoutManager as GridLayoutManager) {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With spanCount 3, a row of type -1000 gets span 3 and fills the row, while
                    // every other position gets 1, so three items share a row.
                    override fun getSpanSize(position: Int): Int {
                        // View type -1000 takes the whole row
                        return if (getItemViewType(position) == -1000) spanCount else 1
                    }
                }
            }
        }
    }
}
