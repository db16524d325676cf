/*
 * Feeds PrintOwnerUI items to a RecyclerView. Each item's type maps to a layout id that serves as
 * its view type, that id picks which view holder onCreateViewHolder builds, and onBindViewHolder
 * hands the item to the matching holder. List changes are diffed through PrintOwnerUI.differ.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner

import android.text.style.ImageSpan
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable

class ItemHistoryAdapter(
    private val onRowTapped: (PrintOwnerUI) -> Unit
) : ListAdapter<PrintOwnerUI, RecyclerView.ViewHolder>(PrintOwnerUI.differ) {

    /**
     * Built once per adapter, so the coin drawable and its bottom-aligned span are shared by every
     * row holder.
     */
    private val shinyGoldCoin = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(40)
    private val span = ImageSpan(shinyGoldCoin, 0)

    override fun getItemViewType(position: Int): Int {
        // Header and PrintOwnerRow share the row layout, and both message states share one layout,
        // so only two view types exist.
        return when (getItem(position)) {
            is PrintOwnerUI.EmptyResults,
            is PrintOwnerUI.NetworkErrorRow -> R.layout.top_sold_empty

            PrintOwnerUI.Header,
            is PrintOwnerUI.PrintOwnerRow -> R.layout.print_owner_row

            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PrintOwnerViewHolder)?.onBind(getItem(position))
        (holder as? PrintOwnerEmptyViewHolder)?.onBind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.print_owner_row -> PrintOwnerViewHolder.newInstance(parent, span, onRowTapped)
            R.layout.top_sold_empty -> PrintOwnerEmptyViewHolder.newInstance(parent)
            else -> throw IllegalStateException("pls")
        }
    }
}
