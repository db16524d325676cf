/*
 * Shows a transaction list header whose text comes from a string resource, and opens a dialog when
 * the header is tapped. newInstance inflates the binding and onBind sets the header text. The
 * click listener, set once in init, builds a MaterialAlertDialog from the print_low_dialog layout.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.TransactionItemHeaderBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class TransactionHeaderViewHolder(
    private val binding: TransactionItemHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun newInstance(
            parent : ViewGroup
        ) : TransactionHeaderViewHolder =
            TransactionItemHeaderBinding.inflate(parent.layoutInflater,parent,false)
                .let { binding -> TransactionHeaderViewHolder(binding) }
    }

    init {
        binding.root.setOnClickListener {
            MaterialAlertDialogBuilder(context).apply {
                setView(R.layout.print_low_dialog)
                // The OK button only dismisses the dialog; no result is passed back to the list.
                setPositiveButton(R.string.OK){ dialog ,_ ->
                    dialog.dismiss()
                }
            }.show()
        }
    }
    fun onBind(title: TransactionHeaderTitle) {
        binding.other.text = title.titleResId.asString(context)
    }

}
