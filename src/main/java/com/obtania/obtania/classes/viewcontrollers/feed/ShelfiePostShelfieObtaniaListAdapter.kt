/*
 * Adapter that shows a list of ShelfieObtania rows with a single view type, each row bound by
 * ShelfiePostShelfieObtaniaViewHolder. setObtaniaList swaps in a new list and redraws everything.
 * updateShelfieObtaniaList edits existing items in place from a SparseArray keyed by
 * identification and sends no notification, so its changes appear only once rows are bound again.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.ShelfiePostShelfieObtaniaViewHolder
import com.obtania.obtania.models.data.ShelfieObtania
import com.obtania.obtania.models.realm.Obtania

class ShelfiePostShelfieObtaniaListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var shelfieObtaniaList: ArrayList<ShelfieObtania> = ArrayList()

    override fun getItemCount(): Int {
        return shelfieObtaniaList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses one type, and onCreateViewHolder ignores viewType.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates only this holder type.
        val shelfiePostShelfieObtaniaViewHolder = holder as ShelfiePostShelfieObtaniaViewHolder
        shelfiePostShelfieObtaniaViewHolder.onBind(shelfieObtaniaList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShelfiePostShelfieObtaniaViewHolder(parent)
    }

    fun setObtaniaList(shelfieObtaniaList: ArrayList<ShelfieObtania>) {
        // The caller's list is kept by reference, so later edits to it, or by
        // updateShelfieObtaniaList, change what is displayed.
        this.shelfieObtaniaList = shelfieObtaniaList
        notifyDataSetChanged()
    }

    // In case you have a obtaniaList with different Obtania Objects
    fun updateShelfieObtaniaList(sparseArrayOfQuidds: SparseArray<Obtania>) {
        // Items with no matching entry stay as they are, and a null channel title on the new data
        // leaves the old one in place.
        for (shelfieObtania in shelfieObtaniaList) {
            val newObtaniaInfo = sparseArrayOfQuidds[shelfieObtania.identification]
            if (newObtaniaInfo != null) {
                shelfieObtania.title = newObtaniaInfo.title
                shelfieObtania.imageNameThumbnail = newObtaniaInfo.imageNameThumbnail
                val channelTitle = newObtaniaInfo.obtaniaSet?.channel?.title
                if (channelTitle != null) shelfieObtania.channelTitle = channelTitle
            }
        }
    }
}
