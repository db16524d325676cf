/*
 * Shows a bottom sheet that explains the account-age rule for wallet withdrawals. It inflates its
 * binding and wires the button to dismiss the sheet. Each time the view model emits cash
 * statistics, it fills in today's date, the join date, the account age and a body text with two
 * bold inserted values, then resizes the sheet to fit.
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
import com.obtania.obtania.core.extensions.applyArgAnnotations
import com.obtania.obtania.core.extensions.applySpans
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asShortDateString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.CashWithdrawAccountAgeRestrictionFragmentBinding
import com.obtania.obtania.ui.extensions.expandToContentHeight

class WalletAccountAgeRestrictionFragment : BottomSheetDialogFragment() {
    private lateinit var binding: CashWithdrawAccountAgeRestrictionFragmentBinding
    private val viewModel: WalletAccountAgeRestrictionViewModel by viewModels()

    companion object {
        fun newInstance() = WalletAccountAgeRestrictionFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = CashWithdrawAccountAgeRestrictionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            materialButton.setOnClickListener {
                // The qualified this is needed because inside binding.apply a bare this refers to
                // the binding, not the fragment.
                this@WalletAccountAgeRestrictionFragment.dismiss()
            }
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // stale binding is never written to.
        viewModel.cashStatistics.observe(viewLifecycleOwner, { stat ->
            binding.apply {
                // Today's date comes from the system clock at each emission, not from the
                // statistics.
                todaysDateValueTextView.text = System.currentTimeMillis().asShortDateString(false)

                joinDateValueTextView.text = stat.accountCreationTimestamp.asShortDateString(true)
                accountAgeValueTextView.text = R.string.x_days.asString(requireContext(), stat.accountAgeInDays)

                val body = SpannableStringBuilder(R.string.wallet_acct_age_days_body.asCharacterSequence(requireContext()))
                // The first value is the withdrawal day limit and the second is the days still to
                // wait; they are passed by position.
                body.applyArgAnnotations(
                        R.string.x_days.asString(requireContext(), stat.withdrawalAccountAgeDayLimit),
                        R.string.x_more_days.asString(requireContext(), stat.daysTillWithdrawal)
                )
                // Two lists, each holding one bold StyleSpan, matching the two values inserted
                // above.
                body.applySpans(listOf(StyleSpan(Typeface.BOLD)), listOf(StyleSpan(Typeface.BOLD)))
                bodyTextView.text = body

                footerTextView.text = R.string.wallet_acct_age_days_footer.asString(requireContext(), stat.withdrawalAccountAgeDayLimit)
                // Resizing runs last, after all text is set, so the measured height includes the
                // final content.
                this@WalletAccountAgeRestrictionFragment.expandToContentHeight()
            }
        })
    }

}
