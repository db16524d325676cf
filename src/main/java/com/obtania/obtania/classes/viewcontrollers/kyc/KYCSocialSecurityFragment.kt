/*
 * Collects a social security number and, once the field holds exactly 11 characters, replaces
 * itself in the shared fragment_container with KYCNameFragment. The binding is inflated in
 * onCreateView, and listeners are wired to it in onViewCreated. validateForm runs from both the
 * Next button and the keyboard Done action, so either path checks and navigates in the same way.
 * SSNFormattingTextWatcher edits the text as it is typed, so the length check counts the
 * characters that watcher leaves in the field.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.kyc.helper.SSNFormattingTextWatcher
import com.obtania.obtania.databinding.FragmentKycSsBinding

class KYCSocialSecurityFragment : ObtaniaBaseFragment() {
    // region "Init"
    companion object
    // endregion

    // region "Views"
    private lateinit var binding: FragmentKycSsBinding
    // endregion

    // region "Form Validation"
    private fun validateForm() {
        // A null text gives a null length, which is not 11, so an empty field fails; "12345678"
        // gives 8 and also fails.
        val valid = binding.socialSecurityEditText.text?.length == 11

        // Setting null when the input is valid clears an error shown by an earlier failed attempt.
        binding.socialSecurityLayout.error = if (valid) null else getString(R.string.error_please_try_again)

        if (valid) {
            val next = KYCNameFragment()

            // Adding this transaction to the back stack under "KYCSSFrag" lets the toolbar's
            // popBackStack, or system back, return to this step.
            parentFragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
                .replace(R.id.fragment_container, next, "KYCNameFrag")
                .addToBackStack("KYCSSFrag")
                .commit()
        }
    }
    // endregion

    // region "Lifecycle"
    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_kyc_ss
    }
    // endregion

    // region "Basic Event Handlers"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentKycSsBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.materialToolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.nextButton.setOnClickListener {
            validateForm()
        }

        binding.socialSecurityEditText.addTextChangedListener(SSNFormattingTextWatcher())
        // Returning true consumes only the Done action; any other action returns false and keeps
        // its default handling.
        binding.socialSecurityEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateForm()
                true
            } else {
                false
            }
        }
    }
    // endregion
}
