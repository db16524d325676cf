/*
 * Wraps the inflated loading-placeholder layout as a RecyclerView row holder, created through
 * newInstance by ObtaniaPickerAdapter for each row shown before its first list arrives.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.databinding.ObtaniaLoadingPlaceholderBinding
import com.obtania.obtania.ui.extensions.layoutInflater

class ObtaniaLoadingPlaceholder(
    private val binding: ObtaniaLoadingPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): ObtaniaLoadingPlaceholder {
            // Passing false for attach leaves adding the row's view to the RecyclerView itself.
            val binding = ObtaniaLoadingPlaceholderBinding.inflate(parent.layoutInflater, parent, false)
            return ObtaniaLoadingPlaceholder(binding)
        }
    }
}
