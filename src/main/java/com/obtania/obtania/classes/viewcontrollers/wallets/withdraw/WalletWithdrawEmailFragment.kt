/*
 * Collects a contact email and a PayPal email for a wallet withdrawal and hands them to the
 * activity-scoped view model. The view model's withdrawal data prefills both fields, and a
 * withdrawal that has an id switches the screen into edit mode with a cancel option. The next
 * button or the keyboard's Done action runs validateForm. When the form is valid, validateForm
 * stores the emails and calls onSubmit. A submit event with no error then replaces this fragment
 * with the confirmation fragment, and the loading state drives the progress bar and re-enables the
 * button.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.FragmentCashWithdrawEmailBinding
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class WalletWithdrawEmailFragment : ObtaniaBaseFragment() {
    /**
     * Scoped to the host activity, so any fragment of the same activity that asks for this type
     * gets this same instance.
     */
    private val viewModel: WalletWithdrawActivityViewModel by activityViewModels()

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_cash_withdraw_email
    }

    /**
     * Assigned in onCreateView, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCashWithdrawEmailBinding

    companion object {
    }

    private fun validateForm() {
        // The disabled button works as a reentrancy guard, so a button tap and the Done action
        // can't both submit. After a valid submit the button stays disabled until isLoading turns
        // false.
        if (!binding.nextButton.isEnabled) return
        binding.nextButton.isEnabled = false
        val isValid: Boolean

        var validationError = false
        validationError = viewModel.validateEmail(binding.contactEmailEditText.text).not()
        binding.contactEmailLayout.error = if (validationError) getString(R.string.ERROR_SUBCODE_EMAIL_FORMAT) else null

        // Both fields are always checked, without short-circuiting, so both error messages can
        // show at once.
        val paypalInvalid = viewModel.validateEmail(binding.paypalEmailEditText.text).not()
        binding.paypalEmailLayout.error = if (paypalInvalid) getString(R.string.ERROR_SUBCODE_EMAIL_FORMAT) else null
        // Example: contact is valid and PayPal is invalid, so the result is true || false, which
        // is true and blocks submission.
        validationError = paypalInvalid || validationError

        isValid = !validationError

        if (isValid) {
            viewModel.updateEmails(binding.contactEmailEditText.text.toString(), binding.paypalEmailEditText.text.toString())
            viewModel.onSubmit()
        } else {
            // Only the invalid path re-enables here, so the user can correct the fields and retry.
            binding.nextButton.isEnabled = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the fragment is inflated without a parent container.
        binding = FragmentCashWithdrawEmailBinding.inflate(inflater, container!!, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.materialToolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.contactEmailEditText.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.paypalEmailEditText.requestFocus()
                // Returning true consumes the IME action, so the default focus handling doesn't
                // also run.
                true
            } else {
                false
            }
        }

        binding.paypalEmailEditText.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                validateForm()
                true
            } else {
                false
            }
        }

        binding.nextButton.setOnClickListener {
            validateForm()
        }

        binding.cancelButton.setOnClickListener {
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

        viewModel.isLoading.observe(viewLifecycleOwner, { loading ->
            binding.progressBar.visibility = if (loading) { View.VISIBLE } else { View.GONE }
            // The button stays disabled while loading, which also blocks validateForm through its
            // guard.
            binding.nextButton.isEnabled = !loading
        })

        viewModel.onSubmitEvent.observe(viewLifecycleOwner, { response ->
            response.contentIfNotHandled?.let {
                // Navigation happens only for a response with no error. An error response leaves
                // the user on this screen.
                if (it.error == null) {
                    parentFragmentManager.beginTransaction().setCustomAnimations(
                        android.R.anim.fade_in,
                        R.anim.slide_out_full_to_left,
                        R.anim.slide_in_full_from_left,
                        android.R.anim.fade_out
                    )
                        .replace(
                            R.id.fragment_container,
                            WalletWithdrawConfirmationFragment(),
                            "WalletWthdrwCnfrmFrag"
                        )
                        .addToBackStack("WithdrawEmailFrag")
                        .commit()
                }
            }
        })

        viewModel.walletWithdrawalLiveData.observe(viewLifecycleOwner, { withdrawal ->
            if (withdrawal.id != null) {
                binding.cancelButton.visible()
                binding.materialToolbar.title = R.string.edit_emails.asString(requireContext())
                binding.nextButton.setText(R.string.confirm_edit)
            } else {
                binding.cancelButton.gone()
            }
            withdrawal.contactEmail.let {
                // Empty values are skipped, so a blank stored email never wipes text the user has
                // already typed.
                if (it.isNotEmpty()) {
                    binding.contactEmailEditText.setText(it)
                }
            }
            withdrawal.paypalEmail.let {
                if (it.isNotEmpty()) {
                    binding.paypalEmailEditText.setText(it)
                }
            }
        })
    }
}
