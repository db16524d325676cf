/*
 * Shows paged circulation rows. getItemViewType picks a layout id by row kind, onCreateViewHolder
 * builds the holder for that id, and onBindViewHolder passes the row to whichever holder it
 * received. Diffing uses PrintCirculationUI.differ. Only the print-row holder gets the tap
 * callback.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

/**
 * Header and print rows share the circulation row layout; empty and error rows share the empty
 * layout. Layout ids double as view types.
 */
class PrintCirculationAdapter(
    private val onItemTapped: (PrintCirculationUI) -> Unit
) : PagedListAdapter<PrintCirculationUI, RecyclerView.ViewHolder>(PrintCirculationUI.differ) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            PrintCirculationUI.Header,
            is PrintCirculationUI.PrintRow -> R.layout.print_circulation_item
            is PrintCirculationUI.EmptyResults,
            is PrintCirculationUI.NetworkErrorRow -> R.layout.top_sold_empty
            // A null item is a paging placeholder that is not yet loaded.
            null -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows are left unbound.
        val item = getItem(position) ?: return
        (holder as? PrintCirculationViewHolder)?.onBind(item)
        (holder as? PrintCirculationEmptyViewHolder)?.onBind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.print_circulation_item -> PrintCirculationViewHolder.newInstance(parent, onItemTapped)
            R.layout.top_sold_empty -> PrintCirculationEmptyViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }
}
