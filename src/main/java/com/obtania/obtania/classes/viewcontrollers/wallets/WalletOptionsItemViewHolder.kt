/*
 * Displays one row of a wallet options list, where each WalletOptionsUI variant fills the same
 * title, subtitle and chevron views with its own text. newInstance inflates the row layout and
 * builds the holder, and the constructor registers a single click listener. onBind records the
 * item and fills the views. The click listener and onBind share currentItem, so a tap forwards
 * whichever item was bound last, and taps before the first bind do nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.WalletOptionItemBinding
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.visible

class WalletOptionsItemViewHolder(
    private val binding: WalletOptionItemBinding,
    private val onItemPressed: (WalletOptionsUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until onBind runs. It is read at click time, so a recycled holder reports its newest
     * item without registering a new listener.
     */
    private var currentItem: WalletOptionsUI? = null

    init {
        // Registered once per holder rather than on every bind, which is why it reads currentItem
        // instead of capturing an item.
        binding.root.setOnClickListener {
            currentItem?.let(onItemPressed)
        }
    }

    fun onBind(item: WalletOptionsUI) {
        currentItem = item

        with(binding) {
            // The statistic rows hide nextImageView, while the deposit, transaction history and
            // conversion rows show it.
            when (item) {
                is WalletOptionsUI.WalletCashListingsCount -> {
                    titleTextView.text = item.cashStatistics.listingsCount.asCommaString()
                    subtitleTextView.text = R.string.total_count_cash_listings.asString(context)
                    nextImageView.gone()
                }

                is WalletOptionsUI.WalletProceeds -> {
                    titleTextView.text = item.cashStatistics.totalListingEarnings.asFormattedCurrency()
                    subtitleTextView.text = R.string.Total_proceeds_from_sales_of_cash_listings.asString(context)
                    nextImageView.gone()
                }

                is WalletOptionsUI.WalletDeposit -> {
                    titleTextView.text = R.string.deposit_cash.asString(context)
                    // The branch is chosen on depositFee but the text shows depositFeePercent, so
                    // a depositFee of 0 yields the free-deposits message instead of a fee text.
                    subtitleTextView.text = if (item.cashStatistics.depositFee > 0) {
                        R.string.x_fee_per_deposit.asString(context, item.cashStatistics.depositFeePercent)
                    } else {
                        R.string.Free_deposits_for_a_limited_time.asString(context)
                    }
                    nextImageView.visible()
                }

                is WalletOptionsUI.WalletTransactionHistory -> {
                    titleTextView.text = R.string.view_transaction_history.asString(context)
                    // The ledger count is passed twice, first to pick the plural form and then as
                    // the format argument. A count of 1 selects the singular text, and 5 selects
                    // the plural text with 5 inserted.
                    subtitleTextView.text = R.plurals.total_transactions_arg.asQuantityString(context, item.cashStatistics.countTotalLedgers, item.cashStatistics.countTotalLedgers)
                    nextImageView.visible()
                }

                is WalletOptionsUI.WalletCoinBalance -> {
                    titleTextView.text = item.coins.coinBalance.asCommaString()
                    titleTextView.intrinsicDrawables(R.drawable.shiny_gold_coin)
                    subtitleTextView.text = R.string.Total_Coins.asString(context)
                    nextImageView.gone()
                }

                is WalletOptionsUI.WalletCoinProceeds -> {
                    titleTextView.text = item.user.countCoinsEarnedFromListings.asCommaString()
                    titleTextView.intrinsicDrawables(R.drawable.shiny_gold_coin)
                    subtitleTextView.text = R.string.Total_proceeds_from_sales_of_coin_listings.asString()
                    nextImageView.gone()
                }

                is WalletOptionsUI.WalletCoinListingsCount -> {
                    titleTextView.text = item.user.countCoinListings.asCommaString()
                    subtitleTextView.text = R.string.total_count_coin_listings.asString(context)
                    nextImageView.gone()
                }

                is WalletOptionsUI.WalletCoinDeposit -> {
                    titleTextView.text = R.string.deposit_coins.asString(context)
                    // coins is treated as nullable here, and a missing value falls back to 0
                    // before the Long conversion and abbreviation.
                    val amount = ObtaniaUtils.formatLongAsAbbreviatedDecimalString((item.coins?.obdaDorAmount ?: 0).toLong())
                    // A missing coins object counts as 0 milliseconds remaining.
                    val timeRemaining = ObtaniaTimeUtils.formatSplitCountDownTime(item.coins?.millisecondsRemainingUntilObdaDor ?: 0L, true, false)
                    subtitleTextView.text = R.string.Collect_n_coins_in_timeRemaining.asString(context, amount, timeRemaining)
                    nextImageView.visible()
                }

                is WalletOptionsUI.WalletCoinTransactionHistory -> {
                    titleTextView.text = R.string.view_transaction_history.asString(context)
                    // When coinStatistics is null the let yields null, and the subtitle text is
                    // set to null.
                    subtitleTextView.text = item.coinStatistics?.let {
                        R.plurals.total_transactions_arg.asQuantityString(context, it.countTotalLedgers, it.countTotalLedgers)
                    }
                    nextImageView.visible()
                }

                is WalletOptionsUI.WalletCoinToCash -> {
                    titleTextView.text = R.string.Convert_Coins_To_Cash.asString(context)
                    // The cases are checked in order. A value of 3 or more shows the limited-time
                    // offer, 1 or 2 shows the count (2 gives the conversions-left text with 2),
                    // and 0 or below shows the closed text.
                    subtitleTextView.text = when {
                        item.remainingConversions >= 3 -> R.string.Limited_time_offer_available_now.asString(context)
                        item.remainingConversions > 0 -> R.string.arg_conversions_left.asString(context, item.remainingConversions)
                        else -> R.string.Closed.asString(context)
                    }
                    // The red colour applies in the same 0-or-below case that selected the closed
                    // text.
                    if (item.remainingConversions <= 0) {
                        subtitleTextView.setTextColor(R.color.darkRedColor.asColor(context))
                    }
                    nextImageView.visible()
                }
                else -> {}
            }
        }
    }

    companion object {
        fun newInstance(viewGroup: ViewGroup, onItemPressed: (WalletOptionsUI) -> Unit): WalletOptionsItemViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            // The parent is passed so that the layout params are resolved against it.
            val binding = WalletOptionItemBinding.inflate(viewGroup.layoutInflater, viewGroup, false)
            return WalletOptionsItemViewHolder(binding, onItemPressed)
        }
    }
}
