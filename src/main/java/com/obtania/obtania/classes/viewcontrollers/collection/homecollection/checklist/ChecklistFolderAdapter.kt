/*
 * Backs the folder picker list, which shows header rows and folder rows from submitted
 * ChecklistFolderUIModel items. Each row's view type is the layout resource ID for its kind. That
 * ID is what onCreateViewHolder switches on, so the two methods must name the same layouts. Only
 * folder rows receive the onTouch callback.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R

class ChecklistFolderAdapter(private val onTouch: ((ChecklistFolderData) -> Unit)) : ListAdapter<ChecklistFolderUIModel, RecyclerView.ViewHolder>(object:
    DiffUtil.ItemCallback<ChecklistFolderUIModel>(){
    override fun areItemsTheSame(oldItem: ChecklistFolderUIModel, newItem: ChecklistFolderUIModel): Boolean {
        // Data class hash codes use every constructor property, including isActive and the counts.
        // So when any of these changes, the diff treats the row as removed and re-inserted rather
        // than updated in place.
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: ChecklistFolderUIModel, newItem: ChecklistFolderUIModel): Boolean {
        return oldItem == newItem
    }

}) {
    override fun getItemViewType(position: Int): Int {
        // Any other subclass falls back to the default type, which onCreateViewHolder rejects by
        // throwing.
        return when (getItem(position)){
            is ChecklistFolderData -> R.layout.checklist_folder_item
            is ChecklistFolderHeader -> R.layout.checklist_folder_header
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are matched by class, and each is given the row as the base model type.
        when(holder) {
            is ChecklistFolderViewHolder -> holder.onBind(getItem(position))
            is ChecklistFolderHeaderViewHolder -> holder.onBind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.checklist_folder_header -> ChecklistFolderHeaderViewHolder.newInstance(parent)
            R.layout.checklist_folder_item -> ChecklistFolderViewHolder.newInstance(parent, onTouch)
            else -> throw IllegalStateException("Invalid view type")
        }
    }
}
