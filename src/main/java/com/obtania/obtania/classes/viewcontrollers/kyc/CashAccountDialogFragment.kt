package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.CashAccountDialogBinding
import com.obtania.obtania.enums.Enums

/**
 * Offers the cash account, which opens once the identity check (KYC) approves the user. The
 * check runs in the Passbase flow that the view model starts; while it is pending or once it is
 * approved, the sheet shows the status instead of the button.
 */
class CashAccountDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView and assigned again each time the view is recreated; using it before
     * then throws.
     */
    private lateinit var binding: CashAccountDialogBinding
    private val viewModel: CashAccountDialogViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CashAccountDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            titleTextView.text = R.string.cash_account_dialog_title.asString(requireContext())
            descriptionTextView.text = R.string.cash_account_dialog_description.asString(requireContext())
            bulletPointText.text = R.string.cash_account_dialog_bullet_sell.asString(requireContext())
            bulletPointText2.text = R.string.cash_account_dialog_bullet_buy.asString(requireContext())
            bulletPointText3.text = R.string.cash_account_dialog_bullet_withdraw.asString(requireContext())
            footerTextView.text = R.string.cash_account_dialog_footer.asString(requireContext())
            materialButton.text = R.string.cash_account_dialog_button.asString(requireContext())
            // The view model's Passbase flow is started from this button.
            mainPassbase.isVisible = false
            materialButton.setOnClickListener {
                // Passes the view's lifecycle scope, so anything the view model launches in it
                // ends when the view is destroyed.
                viewModel.onActivateCashAccount(viewLifecycleOwner.lifecycleScope, requireContext())
            }
        }
        // Observing with the view's lifecycle owner stops updates once the view is gone, so
        // bindKycState never writes to an old binding.
        viewModel.userLiveData.observe(viewLifecycleOwner) { bindKycState(it.user.kycState) }
    }

    /**
     * kycState is stored as a KycStatus ordinal. A rejected check may be started again.
     */
    private fun bindKycState(kycState: Int) = binding.apply {
        // Any other value, such as a check that was never started, gives null: the status text is
        // hidden and the button stays. For Rejected, the rejected message shows and the button
        // stays visible; for Started, the pending message shows and the button is hidden.
        val status = when (kycState) {
            Enums.KycStatus.Started.ordinal -> R.string.kyc_pending_approval_message
            Enums.KycStatus.Verified.ordinal -> R.string.cash_account_dialog_verified
            Enums.KycStatus.Rejected.ordinal -> R.string.cash_account_dialog_rejected
            else -> null
        }
        kycStatusTextView.isVisible = status != null
        // The text is set only when there is a status; a hidden view keeps whatever text it had
        // before.
        status?.let { kycStatusTextView.text = it.asString(requireContext()) }
        materialButton.isVisible = kycState != Enums.KycStatus.Started.ordinal && kycState != Enums.KycStatus.Verified.ordinal
    }

    companion object {
        fun newInstance() = CashAccountDialogFragment()
    }
}
