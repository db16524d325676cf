/*
 * Binds the three header kinds of the bundle details list (featured set, odds and other sets) into
 * one subheader layout of a title and a description. Both views are colored from the item's theme.
 * Because the holder is reused across kinds, the featured and other-set overloads make the title
 * visible again after the odds overload has hidden it.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.graphics.Paint
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.databinding.ItemRowBundleDetailSubheaderBinding
import com.obtania.obtania.ui.extensions.getLayoutInflater

class SubHeaderViewHolder(private val binding: ItemRowBundleDetailSubheaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The underline flag is added once per holder. No bind clears paintFlags, so every description
     * this holder shows stays underlined.
     */
    init {
        binding.descriptionTextview.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    fun onBind(headerUI: BundleDetailsUI.FeatureSetHeader) {
        binding.apply {
            titleTextview.setTextColor(headerUI.themeColors.textColor)
            titleTextview.text = headerUI.titleTextResId.asString(itemView.context)
            titleTextview.isVisible = true

            // The description uses a setColorAlpha variant of the text color, matching the
            // secondary lines in the odds rows.
            descriptionTextview.setTextColor(
                CoreColorUtils.setColorAlpha(153, headerUI.themeColors.textColor)
            )
            descriptionTextview.text = headerUI.descriptionTextResId.asString(itemView.context)
        }
    }

    fun onBind(headerUI: BundleDetailsUI.OddHeader) {
        binding.apply {
            titleTextview.setTextColor(headerUI.themeColors.textColor)
            // Only the title's color is set here, not its text, so the hidden title keeps the
            // previous item's text until a later bind overwrites it and shows it.
            titleTextview.isGone = true

            descriptionTextview.setTextColor(
                CoreColorUtils.setColorAlpha(153, headerUI.themeColors.textColor)
            )
            descriptionTextview.text = headerUI.descriptionTextResId.asString(itemView.context)
        }
    }

    fun onBind(headerUI: BundleDetailsUI.OtherSetHeader) {
        binding.apply {
            titleTextview.setTextColor(headerUI.themeColors.textColor)
            titleTextview.text = headerUI.titleTextResId.asString(itemView.context)
            titleTextview.isVisible = true

            descriptionTextview.setTextColor(
                CoreColorUtils.setColorAlpha(153, headerUI.themeColors.textColor)
            )
            descriptionTextview.text = headerUI.descriptionTextResId.asString(itemView.context)
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): SubHeaderViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself when it
            // lays out the list.
            val binding = ItemRowBundleDetailSubheaderBinding.inflate(parent.getLayoutInflater(), parent, false)
            return SubHeaderViewHolder(binding = binding)
        }
    }
}
