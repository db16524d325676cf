/*
 * Feeds a list of edition buttons into a RecyclerView, matching old and new lists by edition
 * number and giving every created holder the same click callback.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist.custom

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class WishEditionAdapter(private val onClick: (WishEditionButton) -> Unit) : ListAdapter<WishEditionButton, WishEditionViewHolder>(WishEditionButton.DIFFER) {

    override fun onBindViewHolder(holder: WishEditionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishEditionViewHolder {
        // The holder keeps this callback, and binding later only swaps its item.
        return WishEditionViewHolder.newInstance(parent, onClick)
    }
}
