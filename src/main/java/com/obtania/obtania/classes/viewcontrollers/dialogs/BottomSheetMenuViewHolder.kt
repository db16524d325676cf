/*
 * Renders one bottom-sheet menu item as a button whose text comes from the item's asString, and
 * reports taps with that item through onClick.
 */
package com.obtania.obtania.classes.viewcontrollers.dialogs

import android.graphics.Typeface
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.BottomSheetMenuItemBinding
import com.obtania.obtania.ui.extensions.layoutInflater

internal class BottomSheetMenuViewHolder(private val binding: BottomSheetMenuItemBinding, onClick: (Int) -> Unit): RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind, so a tap before onBind does nothing.
     */
    private var currentItem: Int? = null

    init {
        binding.materialButton.setOnClickListener {
            currentItem?.let(onClick)
        }
    }

    fun onBind(item: Int) {
        currentItem = item
        binding.materialButton.apply {
            text = item.asString(context)

            // The row at adapter position 0 is styled as the primary choice, bold white on dark
            // purple; both branches set colour, background and weight so a recycled holder never
            // keeps the other style.
            if (bindingAdapterPosition == 0) {
                setTextColor(R.color.white_100_100.asColor(context))
                setBackgroundColor(R.color.darkPurple.asColor(context))
                setTypeface(typeface, Typeface.BOLD)
            } else {
                setTextColor(R.color.darkPurple.asColor(context))
                setBackgroundColor(R.color.button_background_color.asColor(context))
                setTypeface(typeface, Typeface.NORMAL)
            }
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup, onClick: (Int) -> Unit): BottomSheetMenuViewHolder {
            // attachToParent is false because the RecyclerView adds the row itself.
            val binding = BottomSheetMenuItemBinding.inflate(parent.layoutInflater, parent, false)
            return BottomSheetMenuViewHolder(binding, onClick)
        }
    }
}
