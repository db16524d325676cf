/*
 * Feeds a paged list of burn picker rows into a RecyclerView: print rows, a network error row and
 * an empty-results row. The diff callback decides which rows are the same item. getItemViewType
 * maps each row kind to a layout resource, onCreateViewHolder turns that layout id back into a
 * holder, and onBindViewHolder fills it. Print rows share one holder type, which gets the
 * selection callback and the checked-state query passed to the adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.models.realm.ObtaniaPrint

/**
 * Print rows are the same row when they hold the same print identifier, so toggling a print's
 * selection rebinds its row instead of replacing it; the message rows match by kind and message.
 */
val OBTANIA_BURN_DIFFER = object : DiffUtil.ItemCallback<BurnPrintsPickerUI>() {
    override fun areItemsTheSame(oldItem: BurnPrintsPickerUI, newItem: BurnPrintsPickerUI): Boolean {
        return if (oldItem is BurnPrintsPickerUI.BurnPrint && newItem is BurnPrintsPickerUI.BurnPrint) {
            oldItem.print.identifier == newItem.print.identifier
        } else {
            // Any other pair, including a print row against a message row, counts as the same item
            // only when the two are equal.
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: BurnPrintsPickerUI, newItem: BurnPrintsPickerUI): Boolean {
        return oldItem == newItem
    }
}

class BurnPrintsAdapter(
    private val onUserSelectedPrint: (ObtaniaPrint) -> Unit,
    private val isPrintChecked: (print: BurnPrintsPickerUI.BurnPrint, position: Int) -> Boolean
) : PagedListAdapter<BurnPrintsPickerUI, RecyclerView.ViewHolder>(OBTANIA_BURN_DIFFER) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is BurnPrintsPickerUI.BurnPrint -> R.layout.view_holder_burn_prints_picker_ui
            is BurnPrintsPickerUI.NetworkErrorRow -> R.layout.network_state_view_holder
            is BurnPrintsPickerUI.EmptyResults -> R.layout.network_state_view_holder
            // A null item is a paged placeholder that has not loaded yet, so it gets the print
            // layout and a print holder is ready when the row arrives.
            null -> R.layout.view_holder_burn_prints_picker_ui
            else -> throw IllegalStateException("Not possible")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder positions are left unbound.
        val ui = getItem(position) ?: return
        if (holder is NetworkStateViewHolder) {
            when (ui) {
                is BurnPrintsPickerUI.EmptyResults -> holder.onBind(ui.errorResId)
                is BurnPrintsPickerUI.NetworkErrorRow -> holder.onBind(ui.errorResId)
                else -> {}
            }
        } else if (holder is BurnPrintsViewHolder && ui is BurnPrintsPickerUI.BurnPrint) {
            holder.onBind(ui)
        }
    }

    /**
     * The view type is the layout id returned by getItemViewType, so every layout returned there
     * needs a case here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layout: Int): RecyclerView.ViewHolder {
        return when (layout) {
            R.layout.network_state_view_holder -> NetworkStateViewHolder.newInstance(parent)
            R.layout.view_holder_burn_prints_picker_ui -> BurnPrintsViewHolder.newInstance(
                parent,
                onUserSelectedPrint,
                isPrintChecked
            )
            else -> throw IllegalStateException("pls")
        }
    }
}
