/*
 * Renders the withdrawal row of the wallet list and reports taps on it. The adapter builds the
 * holder through newInstance and calls onBind for each row. onBind stores the item so that the
 * single click listener set in init passes whichever item is currently bound to onItemPressed.
 * Only WalletWithdraw items change the views; any other item is stored but leaves the row as it
 * was.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.WalletOptionWithdrawItemBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.visible

class WalletOptionWithdrawViewHolder(
    private val binding: WalletOptionWithdrawItemBinding,
    private val onItemPressed: (WalletOptionsUI) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Last item given to onBind; it is null until the first bind, and a tap before then does
     * nothing.
     */
    private var currentItem: WalletOptionsUI? = null

    companion object {
        fun newInstance(viewGroup: ViewGroup, onItemPressed: (WalletOptionsUI) -> Unit): WalletOptionWithdrawViewHolder {
            val binding = WalletOptionWithdrawItemBinding.inflate(viewGroup.layoutInflater, viewGroup, false)
            return WalletOptionWithdrawViewHolder(binding, onItemPressed)
        }
    }

    /**
     * The listener is set once per holder and reads currentItem at tap time, so a recycled holder
     * reports its latest item without registering again.
     */
    init {
        binding.root.setOnClickListener {
            currentItem?.let(onItemPressed::invoke)
        }
    }

    fun onBind(item: WalletOptionsUI) {
        currentItem = item
        with(binding) {
            when (item) {
                is WalletOptionsUI.WalletWithdraw -> {
                    // A non-null pending withdrawal id switches the title to the edit-or-cancel
                    // text.
                    titleTextView.text = if (item.pendingWithdraw.id != null) {
                        R.string.Edit_or_cancel_withdrawal
                    } else {
                        R.string.request_withdrawal
                    }.asString(context)
                    // Available cash minus the withdrawal minimum; it can be
                    // negative, e.g. 3.00 available with a 10.00 minimum gives -7.00.
                    val cashOverMinimum = item.cashStatistics.totalCashAvailableForWithdrawal - item.cashStatistics.withdrawalMinimum

                    // The subtitle cases are checked in order: account age, then a pending
                    // withdrawal, then whether the minimum is met. For example, an account too
                    // young to withdraw shows the days countdown even when a withdrawal is
                    // pending.
                    val subtitle = if (!item.cashStatistics.isAccountOldEnoughToWithdraw()) {
                        R.string.x_days_until_eligible.asString(context, item.cashStatistics.daysTillWithdrawal)
                    } else if (item.pendingWithdraw.id != null) {
                        R.string.x_withdrawal_Pending.asString(
                            context,
                            item.cashStatistics.balanceWithdrawalPending.asFormattedCurrency()
                        )
                    } else if (cashOverMinimum >= 0) {
                        // Only the case where the minimum is met sets a subtitle color.
                        subtitleTextView.setTextColor(R.color.id_verified_chip_text_color.asColor(context))
                        R.string.amount_withdrawable.asString(
                            context,
                            item.cashStatistics.totalCashAvailableForWithdrawal.asFormattedCurrency()
                        )
                    } else {
                        // abs turns the shortfall into a positive amount, so a cashOverMinimum of
                        // -7.00 is shown as 7.00 more needed.
                        R.string.amount_more_needed.asString(
                            context,
                            kotlin.math.abs(cashOverMinimum).asFormattedCurrency()
                        )
                    }

                    // kycState is compared with the ordinal of Verified, so it depends on the
                    // enum's declaration order. A verified user gets the separator before the
                    // subtitle, next to the chip. An unverified but eligible user gets it after
                    // the subtitle. A too-young unverified account shows the subtitle alone with
                    // no chip.
                    if (item.user.kycState == Enums.KycStatus.Verified.ordinal) {
                        idVerifiedChip.visibility = View.VISIBLE
                        subtitleTextView.text = SpannableStringBuilder()
                            .append("  |  ")
                            .append(subtitle)
                    } else if (item.cashStatistics.isAccountOldEnoughToWithdraw()) {
                        idUnverifiedChip.visibility = View.VISIBLE
                        subtitleTextView.text = SpannableStringBuilder()
                            .append(subtitle)
                            .append("  |  ")
                    } else {
                        subtitleTextView.text = subtitle
                    }
                    nextImageView.visible()
                }
                else -> {}
            }
        }
    }
}
