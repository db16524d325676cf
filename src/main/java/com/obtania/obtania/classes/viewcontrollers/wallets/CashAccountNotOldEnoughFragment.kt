/*
 * Bottom sheet telling the user the cash account age requirement is not met. It uses the same
 * layout as the withdrawal warning but sets only the description and the button. There is no view
 * model here, so closing the sheet reports nothing back.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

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

class CashAccountNotOldEnoughFragment: BottomSheetDialogFragment() {

    private lateinit var binding: CashAccountNotOldEnoughFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CashAccountNotOldEnoughFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The description holds four paragraphs separated by blank lines. Only the last one is
            // taken with asCharacterSequence before applyUrlSpanAnnotation links the support
            // resource.
            descriptionTextView.text = SpannableStringBuilder()
                .append(R.string.SorryBang.asString(requireContext()))
                .append("\n\n")
                .append(R.string.cash_account_age_dialog_description.asString(requireContext()))
                .append("\n\n")
                .append(R.string.cash_account_age_dialog_footer.asString(requireContext()))
                .append("\n\n")
                .append(R.string.cash_account_age_dialog_dob.asCharacterSequence(requireContext()))
                .applyUrlSpanAnnotation(requireContext(), R.string.obtania_link_cash_account_support)
            // Needed so the annotated link spans respond to taps.
            descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            materialButton.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance() = CashAccountNotOldEnoughFragment()
    }
}
