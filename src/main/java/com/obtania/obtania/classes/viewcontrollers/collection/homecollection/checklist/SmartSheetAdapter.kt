/*
 * Feeds a RecyclerView with SmartSheetItem rows through ListAdapter, which diffs each submitted
 * list with DIFFER and updates only the rows that changed. Every holder gets the same deselect
 * interface and tap callback, then is bound to its item by position.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface

class SmartSheetAdapter(
    private val deselectItemsInterface: DeselectItemsInterface,
    private val onPositionTapped: (Int) -> Unit
): ListAdapter<SmartSheetItem, SmartSheetItemViewHolder>(DIFFER) {

    /**
     * getItemViewType is not overridden, so every row uses one holder class whatever its item
     * subtype.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartSheetItemViewHolder {
        return SmartSheetItemViewHolder.newInstance(parent, deselectItemsInterface, onPositionTapped)
    }

    override fun onBindViewHolder(holder: SmartSheetItemViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    companion object {

        /**
         * Both checks use data-class equality, so a row whose fields change is treated as a
         * removal plus an insertion.
         */
        private val DIFFER = object: DiffUtil.ItemCallback<SmartSheetItem>() {

            override fun areItemsTheSame(
                oldItem: SmartSheetItem,
                newItem: SmartSheetItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: SmartSheetItem,
                newItem: SmartSheetItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
