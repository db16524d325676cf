/*
 * Shows a separator between feature sets in the bundle details list, tinted with the row's theme
 * highlight colour. newInstance inflates the layout unattached, and onBind only sets that colour.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.databinding.ItemRowFeatureSetSeparaterBinding
import com.obtania.obtania.ui.extensions.getLayoutInflater

class FeatureSetSeparatorViewHolder(private val binding: ItemRowFeatureSetSeparaterBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    fun onBind(separator: BundleDetailsUI.FeatureSeparator) {
        binding.separator.setBackgroundColor(separator.themeColors.highlightColor)
    }

    companion object {
        fun newInstance(parent: ViewGroup): FeatureSetSeparatorViewHolder {
            val binding = ItemRowFeatureSetSeparaterBinding.inflate(parent.getLayoutInflater(), parent, false)
            return FeatureSetSeparatorViewHolder(binding)
        }
    }
}
