/*
 * Shows the message of an empty-prints or network-error row in the prints_empty layout, inflated
 * through newInstance.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.PrintsEmptyBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class CollectionItemsEmptyViewHolder(private val binding: PrintsEmptyBinding) : RecyclerView.ViewHolder(binding.root) {
    fun onBind(ui: CollectionItemsUI?) {
        // Both row types resolve their errorResId to text with the view's context; any other row,
        // or null, clears the text.
        binding.bodyTextView.text = when {
            ui is CollectionItemsUI.EmptyPrintsRow   -> ui.errorResId.asString(context = context)
            ui is CollectionItemsUI.NetworkErrorRow  -> ui.errorResId.asString(context = context)
            else                                     -> null
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup)
            : CollectionItemsEmptyViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val binding = PrintsEmptyBinding.inflate(parent.layoutInflater, parent, false)
            return CollectionItemsEmptyViewHolder(binding)
        }
    }
}
