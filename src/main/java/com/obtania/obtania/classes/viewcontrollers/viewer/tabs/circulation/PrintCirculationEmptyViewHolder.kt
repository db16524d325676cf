/*
 * Shows a single message row in the circulation list, reusing the TopSoldEmpty layout, with text
 * chosen by the PrintCirculationUI variant it is given.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TopSoldEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class PrintCirculationEmptyViewHolder(private val binding: TopSoldEmptyBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun onBind(ui: PrintCirculationUI) {
        // The text comes from fixed resources, not from the variants' errorResId. Any other
        // variant leaves the text untouched, so a recycled holder keeps its earlier message.
        when (ui) {
            is PrintCirculationUI.EmptyResults -> binding.bodyTextView.text =
                R.string.no_results_found.asString(context)
            is PrintCirculationUI.NetworkErrorRow -> binding.bodyTextView.text =
                R.string.ERROR_SUBCODE_UNDEFINED.asString(context)
            else -> {}
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): PrintCirculationEmptyViewHolder {
            // The view is not attached here because RecyclerView attaches holder views itself.
            val layout = TopSoldEmptyBinding.inflate(parent.layoutInflater, parent, false)
            return PrintCirculationEmptyViewHolder(layout)
        }
    }
}
