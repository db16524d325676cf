/*
 * First step of the KYC flow: it requires a first and last name, then replaces itself in the
 * container with KYCDobPickerFragment. The keyboard's Next action moves focus from first to last
 * name. Done on the last name and the Next button both run validateForm. The toolbar's navigation
 * finishes the host activity instead of popping the back stack.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.databinding.FragmentKycNameBinding

class KYCNameFragment : ObtaniaBaseFragment() {
    private lateinit var binding: FragmentKycNameBinding

    /**
     * Both errors are set before checking, so both empty fields are flagged together. The text is
     * then read again for the decision.
     */
    private fun validateForm() {
        binding.firstNameLayout.error = if (binding.firstNameEditText.text.isNullOrEmpty()) getString(R.string.error_please_try_again) else null
        binding.lastNameLayout.error = if (binding.lastNameEditText.text.isNullOrEmpty()) getString(R.string.error_please_try_again) else null

        if (binding.firstNameEditText.text.isNullOrEmpty() || binding.lastNameEditText.text.isNullOrEmpty()) return

        // Create the new KYCDobPickerFragment instance.
        val newFragment: Fragment = KYCDobPickerFragment()
        val transaction = parentFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
        // Tagged "KYCDobFrag", the same name the date screen uses for its own back-stack entry
        // when it moves on to the address screen.
        transaction.replace(R.id.fragment_container, newFragment, "KYCDobFrag")
        // Back from the date screen returns here, with the pop animations set above.
        transaction.addToBackStack("KYCNameFrag")
        transaction.commit()
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_kyc_name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentKycNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.materialToolbar.setNavigationOnClickListener {
            // The safe call makes this do nothing when lifecycleActivity is null.
            lifecycleActivity?.finish()
        }

        binding.firstNameEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.lastNameEditText.requestFocus()
                true
            } else {
                false
            }
        }

        // Done on the last field submits the form. The Next action does not, so it only moves
        // focus if the keyboard handles it by default.
        binding.lastNameEditText.setOnEditorActionListener { _, actionId, _ ->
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

    companion object
}
