/*
 * Feeds BottomSheetItem entries into a RecyclerView inside a bottom sheet dialog fragment. It
 * creates one BottomSheetItemViewHolder per row and passes the fragment along so a row can close
 * the sheet. Calling submitList redraws every row.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.bottomsheet

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetDebugMenuAdapter(
    private val bottomSheetDialog: BottomSheetDialogFragment
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Stays null until submitList is called, and while null the adapter reports zero rows and
     * binds nothing.
     */
    private var itemList: ArrayList<BottomSheetItem>? = null

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same view type, so onCreateViewHolder can ignore viewType.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        itemList?.let {
            if(holder is BottomSheetItemViewHolder) {
                holder.onBind(it[position], bottomSheetDialog)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BottomSheetItemViewHolder(parent)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(itemList: ArrayList<BottomSheetItem>?) {
        this.itemList = itemList
        notifyDataSetChanged()
    }
}
