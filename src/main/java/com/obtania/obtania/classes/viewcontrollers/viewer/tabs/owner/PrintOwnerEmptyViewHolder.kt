/*
 * Displays a single message row for the empty-result and network-error states. The row is inflated
 * without attaching it to the parent and gets its text from the item type in onBind.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TopSoldEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class PrintOwnerEmptyViewHolder(
    private val binding: TopSoldEmptyBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup) = PrintOwnerEmptyViewHolder(
            binding = TopSoldEmptyBinding.inflate(parent.layoutInflater, parent, false)
        )
    }

    /**
     * The string is picked by the item's type, not by its errorResId. Any other item, or null,
     * leaves the text from the previous bind.
     */
    fun onBind(ui: PrintOwnerUI?) {
        if (ui is PrintOwnerUI.EmptyResults) {
            binding.bodyTextView.text = R.string.no_results_found.asString(context)
        } else if (ui is PrintOwnerUI.NetworkErrorRow) {
            binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
        }
    }
}
