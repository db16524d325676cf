/*
 * Bottom sheet warning that withdrawing needs a minimum age. It fills a shared layout with a
 * warning label, title and linked description. It reports its closing through a view model taken
 * from parentFragmentViewModels. Every dismissal, by the button or otherwise, goes through
 * onDismiss and fires that view model's event.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.applyUrlSpanAnnotation
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.CashAccountNotOldEnoughFragmentBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.ui.extensions.expandToContentHeight

class CashAccountAgeWithdrawalWarningFragment: BottomSheetDialogFragment() {

    private lateinit var binding: CashAccountNotOldEnoughFragmentBinding
    /**
     * Not created here, so the event fired on dismiss reaches observers of the instance that
     * parentFragmentViewModels resolves.
     */
    private val viewModel: CashAccountAgeWithdrawalLimitWarningViewModel by parentFragmentViewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CashAccountNotOldEnoughFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * DialogFragment calls this for every way the dialog closes, so the event fires whether the
     * button or some other action dismissed it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.fireDismissEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            kycStatusTextView.text = R.string.warning.asString(requireContext())
            titleTextView.text = R.string.must_be_age_plus_to_withdraw.asString(requireContext())
            // Paragraphs are joined by blank lines. Only the date-of-birth part goes through
            // asCharacterSequence instead of asString. applyUrlSpanAnnotation then runs on the
            // whole builder with the support link resource.
            descriptionTextView.text = SpannableStringBuilder()
                .append(R.string.must_be_age_plus_to_withdraw_desc.asString(requireContext()))
                .append("\n\n")
                .append(R.string.must_be_age_plus_to_withdraw_desc_cont.asString(requireContext()))
                .append("\n\n")
                .append(R.string.cash_account_age_dialog_dob.asCharacterSequence(requireContext()))
                .applyUrlSpanAnnotation(requireContext(), R.string.obtania_link_cash_account_support)
            // Without LinkMovementMethod the clickable spans would render but ignore taps.
            descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            materialButton.setOnClickListener {
                dismiss()
            }
        }
        expandToContentHeight()
    }

    companion object {
        fun newInstance() = CashAccountAgeWithdrawalWarningFragment()
    }
}
