/*
 * Shows a header row whose text comes from a string resource id. Tapping anywhere on the row opens
 * a dialog inflated from the print low layout, with one OK button that dismisses it. The listener
 * is set once at construction, so every title bound to this holder opens the same dialog.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.CollectionItemHeaderBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class CollectionRecentLowsViewHolder(
    private val binding: CollectionItemHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener {
            // A new dialog is built on each tap, using the item view's context.
            MaterialAlertDialogBuilder(context).apply {
                setView(R.layout.print_low_dialog)
                setPositiveButton(R.string.OK) { dialog, _ ->
                    dialog.dismiss()
                }
                show()
            }
        }

    }

    fun onBind(title: CollectionHeaderTitle) {
        // Only the text changes on rebind; the click behaviour stays as set in init.
        binding.other.text = title.titleResId.asString(context)
    }

    companion object {

        fun newInstance(
            parent: ViewGroup
        ): CollectionRecentLowsViewHolder {
            return CollectionRecentLowsViewHolder(
                binding = CollectionItemHeaderBinding.inflate(parent.layoutInflater, parent, false)
            )
        }
    }
}
