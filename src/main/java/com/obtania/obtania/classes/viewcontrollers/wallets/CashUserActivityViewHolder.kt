/*
 * Renders one row of a user's cash ledger history in a RecyclerView. newInstance inflates the row
 * layout and pairs it with a click callback. The adapter then calls onBind for each position.
 * onBind stores the item, picks title and subtitle strings from its ledger type, and fills in the
 * date and amount. The click listener is set up once in init and reads currentItem when tapped, so
 * a recycled holder reports the item it was bound to most recently.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asMediumDateAndTimeString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.ItemRowCashUserActivityBinding
import com.obtania.obtania.enums.Enums.CashLedgerType
import com.obtania.obtania.models.realm.CashUserInteraction
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

/**
 * onClick is not stored as a property; only the listener closure created in init captures it.
 */
class CashUserActivityViewHolder(
    private val binding: ItemRowCashUserActivityBinding,
    onClick: (CashUserInteraction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            onClick: (CashUserInteraction) -> Unit
        ): CashUserActivityViewHolder {
            // The parent is passed so the row root gets matching layout params, but attachToParent
            // is false because RecyclerView adds the view itself.
            val binding = ItemRowCashUserActivityBinding.inflate(parent.layoutInflater, parent, false)
            return CashUserActivityViewHolder(binding, onClick)
        }
    }

    /**
     * Null until the first onBind, so a tap on a holder that was never bound does nothing.
     */
    private var currentItem: CashUserInteraction? = null

    init {
        binding.root.setOnClickListener {
            currentItem?.let { onClick(it) }
        }
    }

    /**
     * Must be called on every rebind, because the holder keeps the previous item's texts, colour
     * and currentItem until they are overwritten here.
     */
    fun onBind(cashUserInteraction: CashUserInteraction) {
        currentItem = cashUserInteraction
        binding.apply {
            // Reset on every bind because the WithdrawalPending branch turns the subtitle dark
            // red. Without this reset, a recycled holder would keep red text on unrelated rows.
            subtitleTextView.setTextColor(R.color.mediumTextColor.asColor(context))
            // The title names the kind of money movement and the subtitle its context. For
            // example, DepositFee shows Fee over Deposit, and CryptoDeposit shows Deposit over
            // Crypto.
            when (cashUserInteraction.ledgerType) {
                CashLedgerType.Deposit -> {
                    titleTextView.text = R.string.Deposit.asString(context)
                    subtitleTextView.text = R.string.Deposit.asString(context)
                }
                CashLedgerType.CryptoDeposit -> {
                    titleTextView.text = R.string.Deposit.asString(context)
                    subtitleTextView.text = R.string.Crypto.asString(context)
                }
                CashLedgerType.Withdrawal -> {
                    titleTextView.text = R.string.Withdrawal.asString(context)
                    subtitleTextView.text = R.string.Withdrawal.asString(context)
                }
                CashLedgerType.DepositFee -> {
                    titleTextView.text = R.string.Fee.asString(context)
                    subtitleTextView.text = R.string.Deposit.asString(context)
                }
                CashLedgerType.WithdrawalFee -> {
                    titleTextView.text = R.string.Fee.asString(context)
                    subtitleTextView.text = R.string.Withdrawal.asString(context)
                }
                CashLedgerType.WithdrawalPending -> {
                    titleTextView.text = R.string.Withdrawal.asString(context)
                    subtitleTextView.text = R.string.Escrowed_and_Pending.asString(context)
                    subtitleTextView.setTextColor(R.color.darkRedColor.asColor(context))
                }
                CashLedgerType.ListingSale -> {
                    titleTextView.text = R.string.Sales_Proceeds.asString(context)
                    subtitleTextView.text = R.string.Listing.asString(context)
                }
                CashLedgerType.ListingPurchase -> {
                    titleTextView.text = R.string.purchase.asString(context)
                    subtitleTextView.text = R.string.Listing.asString(context)
                }
                CashLedgerType.BundlePurchase -> {
                    // Uses the purchased bundle's title when the bundle purchase and its bundle
                    // are both present and the title is non-null; otherwise it falls back to the
                    // generic purchase label.
                    titleTextView.text = cashUserInteraction.obtaniaBundlePurchase?.bundle?.title ?: R.string.purchase.asString(context)
                    subtitleTextView.text = R.string.Bundle.asString(context)
                }
                CashLedgerType.DepositRefund -> {
                    titleTextView.text = R.string.Refund.asString(context)
                    subtitleTextView.text = R.string.Deposit.asString(context)
                }
                CashLedgerType.AdminAdjustment -> {
                    titleTextView.text = R.string.Adjustment.asString(context)
                    subtitleTextView.text = R.string.Admin.asString(context)
                }
                CashLedgerType.WholeAccountPurchase -> {
                    titleTextView.text = R.string.purchase.asString(context)
                    subtitleTextView.text = R.string.Whole_Account.asString(context)
                }
                CashLedgerType.WholeAccountSale -> {
                    titleTextView.text = R.string.Sales_Proceeds.asString(context)
                    subtitleTextView.text = R.string.Whole_Account.asString(context)
                }
                CashLedgerType.AccountTransferFee -> {
                    titleTextView.text = R.string.Fee.asString(context)
                    subtitleTextView.text = R.string.Account_Transfer.asString(context)
                }
                CashLedgerType.CoinPurchase -> {
                    titleTextView.text = R.string.purchase.asString(context)
                    subtitleTextView.text = R.string.history_bought_coins.asString(context)
                }
                CashLedgerType.BlockchainTransactionFee -> {
                    titleTextView.text = R.string.Fee.asString(context)
                    subtitleTextView.text = R.string.Blockchain_Transaction.asString(context)
                }
                CashLedgerType.CoinToCashConversion -> {
                    titleTextView.text = R.string.Store_Credit.asString(context)
                    subtitleTextView.text = R.string.Coin_Conversion.asString(context)
                }
                CashLedgerType.StoreCredit -> {
                    titleTextView.text = R.string.Store_Credit.asString(context)
                    subtitleTextView.text = R.string.Admin.asString(context)
                }
                CashLedgerType.BurnCredit -> {
                    titleTextView.text = R.string.Store_Credit.asString(context)
                    // The burned-prints count is passed as the format argument of the
                    // x_prints_burned string.
                    subtitleTextView.text = R.string.x_prints_burned.asString(context, cashUserInteraction.countPrintsBurned)
                }
                else -> {
                    titleTextView.text = R.string.UNKNOWN.asString(context)
                    subtitleTextView.text = R.string.UNKNOWN.asString(context)
                    // Returning here skips the date and amount assignments below, so only the two
                    // UNKNOWN labels are written for unrecognised ledger types.
                    return
                }
            }

            // Every recognised ledger type reaches this point, so the date and amount are filled
            // the same way regardless of which branch ran.
            dateTextView.text = cashUserInteraction.timestamp.asMediumDateAndTimeString(true)
            amountTextView.text = cashUserInteraction.cashAmount.asFormattedCurrency()
        }
    }
}
