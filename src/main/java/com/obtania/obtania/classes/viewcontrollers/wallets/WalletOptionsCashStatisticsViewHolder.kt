/*
 * Shows the cash statistics row: the spendable balance, a breakdown of balances, and a link that
 * opens a spending power dialog. onBind first cancels any running balance animation. If the item
 * carries a previousCashBalance, onBind counts the title up from that value to the current balance
 * over three seconds. When the count ends, previousCashBalance is cleared on the item itself, so
 * later binds show the balance directly. Taps on the row go through the listener set in init to
 * onItemPressed with the last bound item.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.WalletCashStatsBinding
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class WalletOptionsCashStatisticsViewHolder(
    private val binding: WalletCashStatsBinding,
    private val onItemPressed: (WalletOptionsUI) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Last bound item, read by the row's click listener; it is null before the first bind.
     */
    private var currentItem: WalletOptionsUI? = null

    /**
     * Animator started by the current bind, kept so the next onBind can cancel it before the
     * holder shows another item.
     */
    private var balanceAnimator: ValueAnimator? = null

    companion object {
        fun newInstance(viewGroup: ViewGroup, onItemPressed: (WalletOptionsUI) -> Unit): WalletOptionsCashStatisticsViewHolder {
            val binding = WalletCashStatsBinding.inflate(viewGroup.layoutInflater, viewGroup, false)
            return WalletOptionsCashStatisticsViewHolder(binding, onItemPressed)
        }
    }

    init {
        binding.root.setOnClickListener {
            currentItem?.let(onItemPressed::invoke)
        }
    }

    fun onBind(item: WalletOptionsUI) {
        // Cancelling first stops an animation from an earlier bind from writing into views that
        // now belong to this item. Cancelling a running ValueAnimator also calls onAnimationEnd,
        // so the old item's previousCashBalance is cleared before this bind overwrites the title.
        balanceAnimator?.cancel()
        balanceAnimator = null
        currentItem = item
        when (item) {
            is WalletOptionsUI.WalletStatistics -> {
                binding.apply {
                    subtitleTextView.text = R.string.Total_available_cash_to_spend.asString(context)
                    val previousCashBalance = item.previousCashBalance

                    // A null previous balance means there is no change to animate, so the current
                    // balance is shown at once.
                    if (previousCashBalance == null) {
                        titleTextView.text = item.cashStatistics.userCashBalance.asFormattedCurrency()
                    } else {
                        // The title starts at the old value so the count has a visible starting
                        // point, e.g. from 10.00 up to 25.00.
                        titleTextView.text = previousCashBalance.asFormattedCurrency()

                        // Count the balance up from the previous value to the current one
                        val animator = ValueAnimator.ofFloat(
                            previousCashBalance.toFloat(),
                            item.cashStatistics.userCashBalance.toFloat()
                        )
                        // The count runs for 3000 ms and slows at both ends.
                        animator.duration = 3000
                        animator.interpolator = AccelerateDecelerateInterpolator()
                        // Each frame formats the animated Float. The end listener then rewrites
                        // the title from userCashBalance itself.
                        animator.addUpdateListener { _animator ->
                            titleTextView.text = (_animator.animatedValue as Float).asFormattedCurrency()
                        }
                        // Two listeners are attached: this one turns the title green when the
                        // count starts, and the next one restores the dark color and the final
                        // text at the end.
                        animator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                titleTextView.setTextColor(R.color.greenColorBen.asColor(context))
                            }

                            override fun onAnimationEnd(animation: Animator) {
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        animator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            override fun onAnimationEnd(animation: Animator) {
                                // Clearing the field on the shared item means a later rebind of
                                // the same item shows the balance without replaying the count.
                                item.previousCashBalance = null
                                titleTextView.setTextColor(R.color.darkTextColor.asColor(context))
                                titleTextView.text = item.cashStatistics.userCashBalance.asFormattedCurrency()
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                        balanceAnimator = animator
                        animator.start()
                    }

                    storeCreditPrimaryValueTextView.text = item.cashStatistics.balancePrimaryMarket.asFormattedCurrency()
                    storeCreditAllValueTextView.text = item.cashStatistics.balanceAllMarkets.asFormattedCurrency()
                    salesProceedsValueTextView.text = item.cashStatistics.balanceSalesProceeds.asFormattedCurrency()
                    depositsValueTextView.text = item.cashStatistics.balanceDeposits.asFormattedCurrency()
                    withdrawalValueTextView.text = item.cashStatistics.balanceWithdrawalPending.asFormattedCurrency()
                    totalCashValueTextView.text = item.cashStatistics.balanceAvailablePrimaryMarket.asFormattedCurrency()

                    // The pending-withdrawal label and value are made visible only when the
                    // pending amount is above zero. At zero, their visibility stays as the layout
                    // or an earlier bind left it.
                    if (item.cashStatistics.balanceWithdrawalPending > 0.0) {
                        withdrawalValueTextView.visibility = View.VISIBLE
                        withdrawalTextView.visibility = View.VISIBLE
                    }

                    // The listener is replaced on each bind and captures this item, so the dialog
                    // shows the account age limit of the last bound statistics.
                    spendingPowerTextView.setOnClickListener {
                        val builder = MaterialAlertDialogBuilder(context)
                        builder.setView(R.layout.spending_power_breakdown)
                        builder.setPositiveButton(R.string.OK) { dialog, id ->
                            dialog.dismiss()
                        }
                        // The text view is looked up after show(), because the custom layout is
                        // part of the dialog only once it is shown. If the view is not found, the
                        // safe call leaves the layout's own text.
                        val dialog = builder.show()

                        // Retrieve the TextView from the custom content view
                        val customContentView = dialog.findViewById<AppCompatTextView>(R.id.deposits_body)

                        // Update the TextView's text
                        customContentView?.text = R.string.spending_power_deposits_body.asString(
                            dialog.context,
                            item.cashStatistics.withdrawalAccountAgeDayLimit
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
