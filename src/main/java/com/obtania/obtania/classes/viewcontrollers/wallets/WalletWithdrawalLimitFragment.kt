/*
 * Bottom sheet that shows a user's withdrawal balances and explains how much more they need before
 * they can withdraw. It observes cash statistics from its view model and fills three value rows
 * with them. It then builds a body text with the minimum and the shortfall inserted in bold, and a
 * footer with the account-age day limit. Finally it resizes the sheet to fit. Its button opens the
 * empty-listing creator and dismisses the sheet.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.applyArgAnnotations
import com.obtania.obtania.core.extensions.applySpans
import com.obtania.obtania.databinding.CashAccountWithdrawalLimitUnmetBinding
import com.obtania.obtania.ui.extensions.expandToContentHeight
import kotlin.math.abs

class WalletWithdrawalLimitFragment: BottomSheetDialogFragment() {
    companion object {
         fun newInstance(): WalletWithdrawalLimitFragment {
            return WalletWithdrawalLimitFragment()
        }
    }

    /**
     * Assigned in onCreateView, so any use of it before that point throws.
     */
    private lateinit var binding: CashAccountWithdrawalLimitUnmetBinding
    private val viewModel: WalletWithdrawalLimitViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CashAccountWithdrawalLimitUnmetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.materialButton.setOnClickListener {
            ShelfieCreatorActivity.startMeAsEmptyListing(requireContext())
            dismiss()
        }

        // Bound to viewLifecycleOwner, so updates stop once the sheet's view is destroyed.
        viewModel.cashStatistics.observe(viewLifecycleOwner) { stats ->
            stats ?: return@observe
            // Null emissions are skipped and leave the previous texts in place.
            binding.firstValueTextView.text = stats.balanceSalesProceeds.asFormattedCurrency()
            binding.secondValueTextView.text = stats.balanceDepositedAvailableForWithdrawal.asFormattedCurrency()
            binding.resultValueTextView.text = stats.balanceAvailableForWithdrawal.asFormattedCurrency()

            val minimum = stats.withdrawalMinimum.asFormattedCurrency()
            // The shortfall is the absolute difference, so a total of 12 against a minimum of 20
            // shows 8.
            val amountNeededToWithdraw =
                abs(stats.totalCashAvailableForWithdrawal - stats.withdrawalMinimum).asFormattedCurrency()

            // Wrapping the resource text in a SpannableStringBuilder lets the next two calls
            // insert values and attach styles in place.
            val body = SpannableStringBuilder(R.string.wallet_withdraw_funds_body.asCharacterSequence(requireContext()))
            body.applyArgAnnotations(minimum, amountNeededToWithdraw)
            // Two separate StyleSpan instances are used, because a single span object can cover
            // only one range of a Spannable.
            body.applySpans(listOf(StyleSpan(Typeface.BOLD)), listOf(StyleSpan(Typeface.BOLD)))
            binding.bodyTextView.text = body

            binding.footerTextView.text = R.string.wallet_acct_age_days_footer.asString(
                requireContext(), stats.withdrawalAccountAgeDayLimit
            )
            // Runs after every text is set, so the sheet is sized to its final content.
            expandToContentHeight()
        }
    }
}
