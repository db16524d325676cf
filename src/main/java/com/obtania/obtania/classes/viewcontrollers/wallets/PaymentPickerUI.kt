/*
 * Models the two kinds of row the payment picker list shows. A deposit row carries the user, age
 * and cash statistics that the click handler checks. An in-app purchase row carries its cost.
 * DIFFER lets a list adapter compare successive row lists.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.User

sealed class PaymentPickerUI {
    data class PaymentPickerDeposit(
            @StringRes val titleResId: Int,
            @DrawableRes val iconResId: Int,
            val user: User,
            val userAge: Int,
            val cashStats: CashStatistics
    ): PaymentPickerUI()
    data class PaymentPickerIAP(
            @StringRes val titleResId: Int,
            @DrawableRes val iconResId: Int,
            val cost: Double,
            private val user: User,
            private val userAge: Int
    ): PaymentPickerUI()

    companion object {
        val DIFFER: DiffUtil.ItemCallback<PaymentPickerUI> = object : DiffUtil.ItemCallback<PaymentPickerUI>() {
            override fun areItemsTheSame(oldItem: PaymentPickerUI, newItem: PaymentPickerUI): Boolean {
                // Identity is the subclass alone, so any two deposit rows count as the same item
                // and only their contents are compared.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(oldItem: PaymentPickerUI, newItem: PaymentPickerUI): Boolean {
                // Data class equality compares every constructor property, including the private
                // user and userAge of the in-app purchase row.
                return oldItem == newItem
            }

        }
    }
}
