/*
 * Adapter for a suggestion list that shows either hashtags or user mentions, chosen by the flag
 * passed with each submitList. While the data list is empty it reports one "Loading" row instead
 * of items, so clearList returns it to that state. Each change replaces the whole list and redraws
 * with notifyDataSetChanged. Item holders receive the listener when they are created.
 */
package com.obtania.obtania.quiddcore.sources.ui.hashtagmention

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder

class HashtagMentionAdapter constructor(private val listener: HashtagMentionInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_LOADER = 1
        private const val VIEW_TYPE_ITEM = 2
    }

    private var dataList: List<HashtagMentionWrapper> = ArrayList()
    /**
     * Chooses which field of each wrapper onBindViewHolder reads; it changes only through
     * submitList.
     */
    private var isHashtagList: Boolean = true

    /**
     * Empties the list and redraws, so the loader row shows until the next submitList.
     */
    fun clearList() {
        dataList = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * An empty list still counts as one row for the loader, e.g. 0 items give 1 row and 3 items
     * give 3.
     */
    override fun getItemCount() = if (dataList.isEmpty()) 1 else dataList.size

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, never on the position.
        return if (dataList.isEmpty()) VIEW_TYPE_LOADER else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HashtagMentionViewHolder -> {
                if (isHashtagList) {
                    holder.onBindHashtagData(dataList[position].text)
                } else {
                    // In mention mode a wrapper with a null user is not bound at all.
                    dataList[position].user?.let { holder.onBindMentionData(it) }
                }
            }
            is ObtaniaEmptyViewViewHolder -> holder.onBind("Loading",null,null,null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> HashtagMentionViewHolder.getInstance(parent).onCreate(listener)

            VIEW_TYPE_LOADER -> ObtaniaEmptyViewViewHolder.newInstance(parent)
            else -> ObtaniaEmptyViewViewHolder.newInstance(parent)
        }
    }

    fun submitList(dataList: List<HashtagMentionWrapper>, isHashtagList: Boolean) {
        // List and mode are replaced together before the redraw, so no row binds new data with the
        // old mode.
        this.dataList = dataList
        this.isHashtagList = isHashtagList
        notifyDataSetChanged()
    }

}
