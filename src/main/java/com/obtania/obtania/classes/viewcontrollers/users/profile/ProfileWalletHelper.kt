/*
 * Fills the cash wallet section of the profile screen. The constructor either sets zero-valued
 * placeholders and a tap action that opens the cash wallet screen, or, for other users' profiles,
 * hides the section and its label and divider. The onBind overloads then update it as user and
 * cash statistics data arrive. Both the user and the statistics overloads change the ID chip's
 * visibility, so the last one called decides whether the chip shows.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Intent
import android.view.View

import androidx.activity.result.ActivityResultLauncher

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asColorStateList
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asSizedDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.FragmentProfileBinding
import com.obtania.obtania.enums.Enums.KycStatus
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.models.realm.Coins
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.ui.extensions.gone

class ProfileWalletHelper(
    private val binding: FragmentProfileBinding,
    private val isLocalUser: Boolean,
    walletActivityLauncher: ActivityResultLauncher<Intent>,
) {

    private val context = binding.activityRoot.context
    private val goldCoin = R.drawable.shiny_gold_coin.asSizedDrawable(40f.dpToPxInt())
    private val goldCoinPadding = 4f.dpToPxInt()

    init {
        if (isLocalUser) {
            binding.cashWallet.apply {
                imageView.setImageResource(R.drawable.ic_cash_stack)
                titleTextView.text = R.string.cash.asString(context)
                // Placeholder amounts show 0 until onBind with cash statistics replaces them.
                statisticsTextView.text = R.string.amount_cash_sales.asString(context, 0.0.asFormattedCurrency())
                walletAmountTextView.text = 0.0.asFormattedCurrency()

                root.setOnClickListener {
                    // The wallet is opened through the launcher passed in, so its result goes back
                    // to whoever registered that launcher.
                    WalletActivity.startMeForResult(walletActivityLauncher, context, WalletActivity.Companion.WalletType.Cash)
                }
            }
        } else {
            binding.walletsLabel.gone()
            binding.divider.gone()
            binding.cashWallet.root.gone()
        }
    }

    fun onBind(user: User) {
        // The stored KYC state is an int compared with the enum's ordinal, so the chip shows only
        // when the numbers match; reordering KycStatus would change which users count as verified.
        binding.cashWallet.idChip.visibility = if (user.kycState == KycStatus.Verified.ordinal) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Unverified styling is applied while the chip is hidden, so it is ready if the statistics
        // overload later makes the chip visible.
        if (user.kycState != KycStatus.Verified.ordinal) {
            binding.cashWallet.idChip.apply {
                backgroundTintList = R.color.id_unverified_chip_background_color.asColorStateList(context)
                setTextColor(R.color.id_unverified_chip_text_color.asColor(context))
                setText(R.string.id_unverified)
            }
        }
    }

    fun onBind(coins: Coins) {
    }

    fun onBind(cashStatistics: CashStatistics) {
        binding.cashWallet.statisticsTextView.text = R.string.x_available_to_spend.asString(context, cashStatistics.balanceAvailablePrimaryMarket.asFormattedCurrency())
        binding.cashWallet.walletAmountTextView.text = cashStatistics.userCashBalance.asFormattedCurrency()
        // This only ever makes the chip visible and never hides it, so an unverified user whose
        // account is old enough still sees the unverified chip.
        if (cashStatistics.isAccountOldEnoughToWithdraw()) {
            binding.cashWallet.idChip.visibility = View.VISIBLE
        }
    }
}
