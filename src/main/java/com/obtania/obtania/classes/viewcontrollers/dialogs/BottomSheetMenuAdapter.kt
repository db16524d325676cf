/*
 * Feeds an array of integer menu items into a RecyclerView with one view type; each row binds the
 * item at its position and sends taps to the shared onClick.
 */
package com.obtania.obtania.classes.viewcontrollers.dialogs

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

internal class BottomSheetMenuAdapter(private val items: IntArray, private val onClick: (Int) -> Unit) : RecyclerView.Adapter<BottomSheetMenuViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BottomSheetMenuViewHolder, position: Int) {
        holder.onBind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BottomSheetMenuViewHolder.newInstance(parent, onClick)
}
