/*
 * Binds PrintInfoRows to view holders, diffing list updates with PrintInfoRows.DIFFER.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.info

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * Every info row uses the one labelled row layout; the holder fills it per row type.
 */
class PrintInfoRowsAdapter(
    private val onClick: (item: PrintInfoRows) -> Unit
) : ListAdapter<PrintInfoRows, PrintInfoRowItemViewHolder>(PrintInfoRows.DIFFER) {

    override fun onBindViewHolder(holder: PrintInfoRowItemViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * viewType is ignored because there is a single layout, and every holder gets the same
     * onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintInfoRowItemViewHolder {
        return PrintInfoRowItemViewHolder.newInstance(parent, onClick)
    }
}
