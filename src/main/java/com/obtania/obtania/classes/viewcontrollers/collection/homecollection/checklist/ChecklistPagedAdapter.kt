/*
 * Paged adapter for the checklist list. It shows a fixed number of placeholder rows until the
 * first list is submitted, then shows the real rows. View types are the layout ids carried by each
 * ChecklistItemUI, and onCreateViewHolder maps each layout to its holder. The hasReceivedData flag
 * is set once in submitList and never cleared, and it decides the count, the view type and whether
 * binding happens.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.ViewGroup

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R

class ChecklistPagedAdapter(
    private val countPlaceHolders: Int,
    private val onTouch: (ChecklistItemUI) -> Unit
) : PagedListAdapter<ChecklistItemUI, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<ChecklistItemUI>() {
        override fun areItemsTheSame(
            oldItem: ChecklistItemUI,
            newItem: ChecklistItemUI
        ): Boolean {
            // Rows are matched by id alone, whatever their variant.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ChecklistItemUI,
            newItem: ChecklistItemUI
        ): Boolean {
            // Data-class equality compares all constructor fields, and the placeholder object
            // equals only itself.
            return oldItem == newItem
        }
    }
) {

    private var hasReceivedData = false

    // Example: with countPlaceHolders 5, five placeholder rows show before the first submitList,
    // and afterwards the count is the paged list's size, even if that is zero.
    override fun getItemCount() = if (!hasReceivedData) countPlaceHolders else super.getItemCount()

    override fun getItemViewType(position: Int): Int {
        return if (!hasReceivedData) {
            ChecklistItemUI.ChecklistItemPlaceholder.layoutResId
        } else {
            getItem(position)?.layoutResId ?: super.getItemViewType(position)
        }
    }

    override fun submitList(pagedList: PagedList<ChecklistItemUI>?) {
        if (!hasReceivedData) {
            hasReceivedData = true
            // The placeholder rows are reported as removed before the base class receives the
            // list, so RecyclerView's count stays in step with getItemCount, which has just
            // switched sources.
            notifyItemRangeRemoved(0, countPlaceHolders)
        }
        super.submitList(pagedList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ChecklistItemUI.ChecklistItemPlaceholder.layoutResId -> {
                ChecklistItemPlaceholderViewHolder.newInstance(parent)
            }
            R.layout.checklist_item -> {
                ChecklistItemViewHolder.newInstance(
                    parent = parent,
                    onTouch = { position ->
                        currentList?.get(position)?.let {
                            onTouch(it)
                        }
                    }
                )
            }
            R.layout.collection_header_item -> {
                CollectionHeaderViewHolder.newInstance(parent)
            }
            R.layout.checklist_empty_screen -> {
                ChecklistEmptyViewHolder.newInstance(parent, true)
            }
            else -> {
                throw IllegalStateException("Invalid view holder id")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders are never bound to data.
        if (!hasReceivedData) return
        when (holder) {
            is CollectionHeaderViewHolder -> holder.onBind(getItem(position) as ChecklistItemUI.ChecklistHeader?)
            is ChecklistItemViewHolder -> holder.onBind(getItem(position) as ChecklistItemUI.ChecklistItemFolderUI?)
            is ChecklistEmptyViewHolder -> holder.onBind(getItem(position) as ChecklistItemUI.ChecklistEmpty?)
        }
    }

    // Only checklist item holders own coroutine work, so only they need cancelling when recycled.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ChecklistItemViewHolder -> holder.onViewRecycled()
        }
    }
}
