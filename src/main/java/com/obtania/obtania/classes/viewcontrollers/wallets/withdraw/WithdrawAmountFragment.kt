/*
 * Collects the amount for a wallet withdrawal, shows the wallet balances, and then moves to the
 * email step. It shares an activity-scoped view model with the host activity. The fields are
 * filled from the view model's LiveData: balances, an existing withdrawal, and the loading state.
 * As the user types, the amount field is reformatted so the digits are read as cents. Pressing
 * Done or Next validates the amount through the view model, stores it there, and then replaces
 * this fragment with the email fragment on the back stack.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentCashWithdrawBinding
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible
import java.math.BigDecimal

class WithdrawAmountFragment : ObtaniaBaseFragment() {

    /**
     * Scoped to the host activity, so other fragments that request this view model from the same
     * activity get this instance and can read the amount stored by updateAmount.
     */
    private val viewModel by activityViewModels<WalletWithdrawActivityViewModel>()

    private lateinit var binding: FragmentCashWithdrawBinding

    override fun getLayoutForFragment(): Int = R.layout.fragment_cash_withdraw

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentCashWithdrawBinding.inflate(inflater, container!!, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            materialToolbar.setNavigationOnClickListener {
                lifecycleActivity?.finish()
            }

            //amount layout
            amountEditText.addTextChangedListener(AmountTextWatcher())

            // Only the Done action is consumed by returning true after validation; returning false
            // for other actions leaves them to the default handling.
            amountEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateForm()
                    return@setOnEditorActionListener true
                }
                false
            }

            nextButton.setOnClickListener {
                validateForm()
            }

            // The cancel button is shown only for a withdrawal that already has an id (see the
            // walletWithdrawalLiveData observer), so this dialog only ever cancels an existing
            // withdrawal.
            cancelButton.setOnClickListener {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.cancel_pending_withdrawal)
                    .setMessage(R.string.cancel_pending_withdrawal_msg)
                    .setPositiveButton(resources.getString(R.string.Cancel_Withdrawal)) { dialog, _ ->
                        viewModel.cancelWithdrawal(requireActivity() as AppCompatActivity)
                        dialog.dismiss()
                    }
                    .setNegativeButton(resources.getString(R.string.Dismiss)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }

            bodyTextView.text = R.string.withdrawals_are_processed_every_friday.asString(requireContext())
            viewModel.cashStatistics.observe(viewLifecycleOwner) { statistics ->
                firstValueTextView.text = statistics.balanceSalesProceeds.asFormattedCurrency()
                secondValueTextView.text =
                    statistics.balanceDepositedAvailableForWithdrawal.asFormattedCurrency()
                thirdValueTextView.text = statistics.balanceWithdrawalPending.asFormattedCurrency()

                // The pending row is hidden when nothing is pending; for example, 0.0 hides both
                // the label and the value.
                if (statistics.balanceWithdrawalPending > 0.0) {
                    thirdValueTextView.visibility = View.VISIBLE
                    thirdLabelTextView.visibility = View.VISIBLE
                } else {
                    thirdValueTextView.visibility = View.GONE
                    thirdLabelTextView.visibility = View.GONE
                }

                resultValueTextView.text =
                    statistics.balanceAvailableForWithdrawal.asFormattedCurrency()

                footerTextView.text = R.string.wallet_acct_age_days_footer.asString(
                    requireContext(),
                    statistics.withdrawalAccountAgeDayLimit
                )
            }

            // A non-null id means an existing withdrawal is being edited, so the cancel button and
            // a different toolbar title appear. A non-zero amount is prefilled, and setText fires
            // AmountTextWatcher, which re-reads the digits of the formatted text as cents.
            viewModel.walletWithdrawalLiveData.observe(viewLifecycleOwner) { walletWithdrawal ->
                if (walletWithdrawal.id != null) {
                    cancelButton.visible()
                    materialToolbar.title = R.string.edit_amount.asString(requireContext())
                } else {
                    cancelButton.gone()
                }

                if (walletWithdrawal.withdrawalAmount != 0.0) {
                    amountEditText.setText(walletWithdrawal.withdrawalAmount.asFormattedCurrency())
                }
            }

            // The Next button is also toggled by AmountTextWatcher, so whichever of the two runs
            // last decides its state.
            viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
                progressBar.isVisible = isLoading
                nextButton.isEnabled = !isLoading
            }
        }
    }

    private fun validateForm() {
        // validateEnteredPrice returns a pair of an error message and an amount, or null. A null
        // result gives a null error, so the flow continues and passes null to updateAmount.
        val validation = viewModel.validateEnteredPrice(binding.amountEditText.text)
        val amountError = validation?.first
        binding.amountLayout.error = amountError

        if (amountError == null) {
            viewModel.updateAmount(validation?.second)
            // addToBackStack lets the back button return to this fragment with its view rebuilt;
            // the tags name both fragments for later lookup.
            parentFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    android.R.anim.fade_in,
                    R.anim.slide_out_full_to_left,
                    R.anim.slide_in_full_from_left,
                    android.R.anim.fade_out
                )
                replace(
                    R.id.fragment_container,
                    WalletWithdrawEmailFragment(),
                    "WithdrawEmailFrag"
                )
                this.addToBackStack("WithdrawAmtFrag")
                commit()
            }
        }
    }

    /**
     * Rewrites the field's whole text after every edit so it always shows a formatted amount built
     * from the digits alone.
     */
    inner class AmountTextWatcher : TextWatcher {

        private var mSelfChange = false

        override fun afterTextChanged(s: Editable) {
            // The replace call below fires afterTextChanged again, and this flag stops that nested
            // call from reformatting endlessly.
            if (mSelfChange) {
                return
            }
            val text = reformat(s)
            // Replace the entire text w/ the reformatted text
            mSelfChange = true
            s.replace(0, s.length, text, 0, text.length)
            mSelfChange = false
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //ignore
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //ignore
        }

        /**
         * Drops every non-digit character and reads the remaining digits as cents. Because every
         * digit counts, a newly typed digit shifts the whole amount one place left.
         */
        private fun reformat(s: CharSequence): String {
            val cleanBuilder = StringBuilder()
            // Clean the input.
            for (i in 0 until s.length) {
                val c = s[i]
                if (Character.isDigit(c)) {
                    cleanBuilder.append(c)
                }
            }

            if (cleanBuilder.isEmpty()) {
                // With no digits the field is emptied and Next is disabled; any digit enables it
                // again.
                binding.nextButton.isEnabled = false
                return ""
            } else {
                binding.nextButton.isEnabled = true
            }

            // The digits are read as cents
            val enteredPrice: BigDecimal = BigDecimal(cleanBuilder.toString())
                .setScale(2, BigDecimal.ROUND_FLOOR)
                .divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)

            return enteredPrice.asFormattedCurrency()
        }
    }

    companion object
}
