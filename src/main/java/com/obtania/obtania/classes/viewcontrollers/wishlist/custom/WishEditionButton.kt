/*
 * Holds one selectable edition entry and the diff rules the adapter uses to match old and new
 * entries.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist.custom

import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.models.realm.Obtania

data class WishEditionButton(val obtania: Obtania, val edition: Int, val text: String, val isSelected: Boolean) {
    companion object {
        val DIFFER = object : DiffUtil.ItemCallback<WishEditionButton>() {
            // Edition is the identity, so toggling isSelected on edition 3 counts as a content
            // change, not a new item.
            override fun areItemsTheSame(oldItem: WishEditionButton, newItem: WishEditionButton): Boolean = oldItem.edition == newItem.edition
            override fun areContentsTheSame(oldItem: WishEditionButton, newItem: WishEditionButton): Boolean = oldItem == newItem
        }
    }
}
