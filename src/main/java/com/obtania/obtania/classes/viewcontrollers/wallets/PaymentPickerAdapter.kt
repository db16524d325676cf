/*
 * A ListAdapter that shows PaymentPickerUI rows. PaymentPickerUI.DIFFER computes the list changes,
 * and each created holder receives the same click callback.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

class PaymentPickerAdapter(
    private val onItemClicked: (paymentPickerUI: PaymentPickerUI) -> Unit
) : ListAdapter<PaymentPickerUI, PaymentPickerViewHolder>(PaymentPickerUI.DIFFER) {

    override fun onBindViewHolder(holder: PaymentPickerViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentPickerViewHolder {
        return PaymentPickerViewHolder.newInstance(parent, onItemClicked)
    }
}
