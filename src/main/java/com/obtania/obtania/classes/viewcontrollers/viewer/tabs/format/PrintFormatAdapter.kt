/*
 * Shows PrintFormatUI rows in a RecyclerView, with ListAdapter diffing each submitted list through
 * PrintFormatUI.differ. The viewType is ignored: every holder gets the same three constructor
 * callbacks, and binding hands it the item at that position.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.format

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

class PrintFormatAdapter(private val onClick: (PrintFormatUI) -> Unit,
                         private val onOpenSeaClicked: (PrintFormatUI) -> Unit,
                         private val onRaribleClicked: (PrintFormatUI) -> Unit) :
    ListAdapter<PrintFormatUI, PrintFormatViewHolder>(PrintFormatUI.differ) {

    override fun onBindViewHolder(holder: PrintFormatViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintFormatViewHolder {
        return PrintFormatViewHolder.newInstance(parent, onClick, onOpenSeaClicked, onRaribleClicked)
    }
}
