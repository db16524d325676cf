/*
 * Shows a single message row for sale results, with a no-results text for EmptyResults or an error
 * text for NetworkErrorRow, inflated by newInstance and filled by onBind.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TopSoldEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class ObtaniaSalesEmptyViewHolder(
    private val binding: TopSoldEmptyBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup) = ObtaniaSalesEmptyViewHolder(
            binding = TopSoldEmptyBinding.inflate(parent.layoutInflater, parent, false)
        )
    }

    fun onBind(obj: ObtaniaSalesUI?) {
        // Null and any other item leave the text from the last bind, so a recycled holder keeps
        // its previous message.
        when (obj) {
            is ObtaniaSalesUI.EmptyResults -> {
                binding.bodyTextView.text = R.string.no_results_found.asString(context)
            }
            is ObtaniaSalesUI.NetworkErrorRow -> {
                binding.bodyTextView.text = R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
            }
            else -> {}
        }
    }
}
