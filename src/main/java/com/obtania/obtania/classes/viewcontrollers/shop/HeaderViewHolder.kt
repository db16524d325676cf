/*
 * Binds a section header in the bundle details list, with a title from a string resource and text
 * in the theme text colour. The row background is a faint overlay whose shade depends on how dark
 * the theme background is.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.graphics.Color
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.databinding.ItemRowChatMessageDayHeaderBinding
import com.obtania.obtania.ui.extensions.getLayoutInflater

class HeaderViewHolder(private val binding: ItemRowChatMessageDayHeaderBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    /**
     * Update UI with row information.
     *
     * @param headerRow header row.
     */
    fun onBind(headerRow: BundleDetailsUI.HeaderRow) {
        binding.apply {
            // The layout's root view is itself the text view, so the title and colour are set on
            // root.
            root.text = headerRow.titleResId.asString(itemView.context)
            root.setTextColor(headerRow.themeColors.textColor)
        }

        val backgroundColor = headerRow.themeColors.backgroundColor
        // Alpha 8 out of 255 is about 3% opacity: white lightens a dark theme background and black
        // darkens a light one, so the header stands out slightly either way.
        if (CoreColorUtils.isColorDark(backgroundColor)) {
            itemView.setBackgroundColor(Color.argb(8, 255, 255, 255))
        } else {
            itemView.setBackgroundColor(Color.argb(8, 0, 0, 0))
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): HeaderViewHolder {
            val binding = ItemRowChatMessageDayHeaderBinding.inflate(parent.getLayoutInflater(), parent, false)
            return HeaderViewHolder(binding)
        }
    }
}
