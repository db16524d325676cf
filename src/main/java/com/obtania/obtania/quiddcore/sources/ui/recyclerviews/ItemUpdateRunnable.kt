package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

/**
 * Gives access to an adapter and the ViewHolders that point to it, so that
 * the adapter's elements can be modified.
 */
interface ItemUpdateRunnable {
    /**
     * Called with the adapter and the ViewHolders pointing to it; do the modifications that
     * affect this adapter here.
     */
    fun run(adapter: RecyclerView.Adapter<*>, viewHolders: ArrayList<RecyclerView.ViewHolder>)
}
