/*
 * Holds a divider row inflated through view binding. onBind tints the divider with the bound set's
 * text colour, so the line follows that set's theme.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.DividerRecyclerViewItemBinding
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.ui.extensions.layoutInflater

class DividerViewHolder(private val binding: DividerRecyclerViewItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(obtaniaSet: ObtaniaSet) {
        binding.rankRowFiveDivider.setBackgroundColor(obtaniaSet.textColor)
    }

    companion object {
        fun newInstance(parent: ViewGroup): DividerViewHolder {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            val binding = DividerRecyclerViewItemBinding.inflate(parent.layoutInflater, parent, false)
            return DividerViewHolder(binding)
        }
    }
}
