/*
 * Binds the placeholder row of the picker list: it resolves the string resource carried by an
 * empty or network-error item into the body text, and newInstance inflates the row.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.PrintsEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

/**
 * Picker row that shows a message instead of an item: the empty-list text or the network-error
 * text that the placeholder item carries. Item rows are never bound here.
 */
class InformationalViewHolder(private val binding: PrintsEmptyBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Any other item type leaves the text view untouched, so a recycled holder keeps whatever
     * message it showed before.
     */
    fun onBind(item: ObtaniaPickerItem) {
        when (item) {
            is ObtaniaPickerItem.EmptyItem -> binding.bodyTextView.text = item.errorResId.asString(context)
            is ObtaniaPickerItem.NetworkError -> binding.bodyTextView.text = item.errorResId.asString(context)
            else -> {}
        }
    }

    companion object {
        /**
         * Inflates without attaching to parent, which RecyclerView requires.
         */
        fun newInstance(parent: ViewGroup): InformationalViewHolder {
            return InformationalViewHolder(PrintsEmptyBinding.inflate(parent.layoutInflater, parent, false))
        }
    }
}
