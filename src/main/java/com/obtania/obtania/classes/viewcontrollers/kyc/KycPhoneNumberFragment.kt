/*
 * Asks for a phone number and, when any text is present, replaces itself with
 * KYCSocialSecurityFragment and adds itself to the back stack. Text is formatted as it is typed by
 * the platform's PhoneNumberFormattingTextWatcher. Both the keyboard Done action and the Next
 * button call validateForm, which either sets a field error or navigates.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.databinding.FragmentKycPhoneNumberBinding

class KycPhoneNumberFragment : ObtaniaBaseFragment() {
    // region "Init"
    companion object
    // endregion

    // region "Views"
    private lateinit var binding: FragmentKycPhoneNumberBinding
    // endregion

    // region "Form Validation"
    private fun validateForm() {
        // Only emptiness is checked: any non-empty text passes, formatted or not, while null or ""
        // sets the error.
        val valid = binding.phoneEditText.text.isNullOrEmpty() == false

        binding.phoneLayout.error = if (valid) null else getString(R.string.error_please_try_again)

        if (valid) {
            val next = KYCSocialSecurityFragment()

            // The back stack entry "KYCPhoneFrag" is what popBackStack on the next screen returns
            // to.
            parentFragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
                .replace(R.id.fragment_container, next, "KYCSSFrag")
                .addToBackStack("KYCPhoneFrag")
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
        binding = FragmentKycPhoneNumberBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.materialToolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The platform watcher rewrites the text as the user types, so the text validateForm reads
        // already includes its formatting.
        binding.phoneEditText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.phoneEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateForm()
                true
            } else {
                false
            }
        }

        binding.nextButton.setOnClickListener {
            validateForm()
        }
    }
    // endregion
}
