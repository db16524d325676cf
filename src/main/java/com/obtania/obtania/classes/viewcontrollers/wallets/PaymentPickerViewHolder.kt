/*
 * Displays one payment option row in a RecyclerView and reports taps on its action button.
 * newInstance inflates the row binding and hands the click callback to the constructor. onBind
 * then stores the item and fills in the title, subtitle, icon and button label, depending on
 * whether the item is a deposit or an in-app purchase option. The click listener is attached only
 * once and reads the stored item, so a recycled holder reports whichever item was bound to it
 * last.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.PaymentPickerItemBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.gone

class PaymentPickerViewHolder(
    private val binding: PaymentPickerItemBinding,
    onItemClicked : (PaymentPickerUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent : ViewGroup,
            onItemClicked : (PaymentPickerUI) -> Unit
        ) : PaymentPickerViewHolder {
            return PaymentPickerViewHolder(
                binding = PaymentPickerItemBinding.inflate(parent.layoutInflater,parent,false),
                onItemClicked = onItemClicked
            )
        }
    }


    /**
     * Stays null until the first onBind, so a tap before any bind calls nothing because of the
     * safe call below.
     */
    private var currentItem: PaymentPickerUI? = null
    init {
        binding.actionButton.setOnClickListener {
            currentItem?.also(onItemClicked)
        }
    }

    fun onBind(item: PaymentPickerUI){
        currentItem = item
        when(item) {

            is PaymentPickerUI.PaymentPickerDeposit -> {

                binding.titleTextView.text = item.titleResId.asString(context)
                // The deposit row's subtitle puts the user's cash balance, formatted as currency,
                // into the your_current_balance_is_x string.
                binding.subtitleTextView.text =
                    R.string.your_current_balance_is_x.asString(
                        context,
                        item.cashStats.userCashBalance.asFormattedCurrency()
                    )

                item.iconResId
                    .asDrawable()
                    .let(binding.rowIcon::setImageDrawable)

                binding.actionButton.primaryText = R.string.Deposit.asString(context)
                // The visible text is copied from primaryText straight after it is set, so the two
                // always match for this row.
                binding.actionButton.text = binding.actionButton.primaryText

            }

            is PaymentPickerUI.PaymentPickerIAP -> {

                binding.titleTextView.text = item.titleResId.asString(context)
                // The in-app purchase row has no subtitle and hides that view; its price is shown
                // on the action button instead.
                binding.subtitleTextView.gone()

                item.iconResId
                    .asDrawable()
                    .let(binding.rowIcon::setImageDrawable)

                binding.actionButton.primaryText = item.cost.asFormattedCurrency()
                binding.actionButton.text = binding.actionButton.primaryText

            }
        }
    }

}
