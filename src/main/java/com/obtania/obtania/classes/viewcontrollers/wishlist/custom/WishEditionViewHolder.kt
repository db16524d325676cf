/*
 * Wraps one inflated edition button view: bind stores the item and sets its label and its selected
 * or unselected colours, while a click listener set once at construction reports whichever item
 * was bound last.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist.custom

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.databinding.ItemWishEditionButtonBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class WishEditionViewHolder(onClick: (WishEditionButton) -> Unit, private val binding: ItemWishEditionButtonBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind, so a click before then does nothing.
     */
    private var currentItem: WishEditionButton? = null

    init {
        binding.root.setOnClickListener {
            currentItem?.let { onClick(it) }
        }
    }

    fun bind(item: WishEditionButton) {
        currentItem = item
        with(binding.root) {
            text = item.text
            val context = context
            // Both branches set text and background colours, so a recycled holder never keeps the
            // previous item's look.
            if (item.isSelected) {
                setTextColor(R.color.white_100_100.asColor(context))
                setBackgroundColor(R.color.darkPurple.asColor(context))
            } else {
                setTextColor(R.color.mediumTextColor.asColor(context))
                setBackgroundColor(R.color.white_100_100.asColor(context))
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, onClick: (WishEditionButton) -> Unit): WishEditionViewHolder {
            // attachToParent is false because RecyclerView adds the view itself.
            return WishEditionViewHolder(onClick, ItemWishEditionButtonBinding.inflate(parent.layoutInflater, parent, false))
        }
    }
}
