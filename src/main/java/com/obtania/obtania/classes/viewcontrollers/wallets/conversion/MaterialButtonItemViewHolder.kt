/*
 * Binds a MaterialButtonItem to an inflated material button and reports clicks. The click listener
 * is set once in init and reads currentItem. onBind replaces currentItem each time RecyclerView
 * reuses the holder, so a click reports whichever item is shown at that moment.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.conversion

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.MaterialButtonItemViewHolderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class MaterialButtonItemViewHolder(
    private val binding: MaterialButtonItemViewHolderBinding,
    onItemSelected: (MaterialButtonItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private var currentItem: MaterialButtonItem? = null

    init {
        binding.materialButton.setOnClickListener {
            // Before the first onBind, currentItem is null and a click does nothing.
            currentItem?.let { item ->
                onItemSelected(item)
            }
        }
    }

    fun onBind(item: MaterialButtonItem) {
        currentItem = item
        binding.materialButton.apply {
            text = item.text
            setTextColor(item.textColor)
            // Color and tint are reset on every bind because a recycled button still carries the
            // previous item's values.
            backgroundTintList = item.backgroundTintList
        }
    }

    companion object {
        fun newInstance(viewGroup: ViewGroup, onItemPressed: (MaterialButtonItem) -> Unit): MaterialButtonItemViewHolder {
            // Inflated with attachToParent set to false, because RecyclerView attaches item views
            // itself.
            return MaterialButtonItemViewHolder(
                MaterialButtonItemViewHolderBinding.inflate(viewGroup.layoutInflater, viewGroup, false),
                onItemPressed
            )
        }
    }
}
