/*
 * Callbacks fired just before and just after a layout manager detaches or removes a child.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews

import androidx.recyclerview.widget.RecyclerView

interface ObtaniaLayoutManagerListener {
    fun onPreDetachView(viewHolder: RecyclerView.ViewHolder, position: Int)
    fun onPostDetachView(viewHolder: RecyclerView.ViewHolder, position: Int)
}
