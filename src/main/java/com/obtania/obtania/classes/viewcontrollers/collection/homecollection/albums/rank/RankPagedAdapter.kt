/*
 * Shows RankUI items in a paged RecyclerView. Each item's layout resource doubles as its view
 * type, and onCreateViewHolder switches on those same ids to build a holder. Rows go to
 * RankViewHolder with the press callback; empty and error items go to GeneralViewHolder.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.GeneralViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.getConvertedData

/**
 * Both checks use equals, so an item whose fields changed counts as a different item rather than
 * as a content update of the same one.
 */
private val DIFFER = object : DiffUtil.ItemCallback<RankUI>() {
    override fun areItemsTheSame(oldItem: RankUI, newItem: RankUI) = oldItem == newItem
    override fun areContentsTheSame(oldItem: RankUI, newItem: RankUI) = oldItem == newItem
}

class RankPagedAdapter(private val onRowPressed: (RankUI) -> Unit) : PagedListAdapter<RankUI, RecyclerView.ViewHolder>(DIFFER) {

    /**
     * A null item, or any subtype not listed, falls back to the base view type, which is not one
     * of the layout ids handled in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is RankUI.RankRow -> R.layout.view_holder_album_rank_row
            is RankUI.RankEmpty, is RankUI.RankError -> R.layout.general_viewholder_layout
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions whose item is not loaded yet are left unbound.
        val uiModel = getItem(position) ?: return
        if (holder is RankViewHolder) {
            // The converted value is cast to RankRow, so the conversion must return a row for a
            // row item, or the cast throws.
            holder.onBind(uiModel.getConvertedData() as RankUI.RankRow)
        } else if (holder is GeneralViewHolder) {
            when (uiModel) {
                is RankUI.RankEmpty -> { holder.onBind(uiModel) }
                is RankUI.RankError -> { holder.onBind(uiModel) }
                else -> {}
            }
        }
    }

    /**
     * Any view type other than the two layout ids throws here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.view_holder_album_rank_row -> RankViewHolder.newInstance(parent, onRowPressed)
        R.layout.general_viewholder_layout -> GeneralViewHolder.newInstance(parent)
        else -> throw IllegalStateException("Invalid viewtype $viewType")
    }
}
