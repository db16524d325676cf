/*
 * Collects street, apartment, city and state for one step of a KYC flow. Once street, city and
 * state are non-empty, it replaces itself in the shared fragment container with
 * KycResidencyFragment. The keyboard's Next action moves focus from street to apartment to city to
 * state. Done on the state field runs the same validation as the Next button. The toolbar's
 * navigation pops the back stack, undoing the transaction that showed this screen.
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
import com.obtania.obtania.databinding.FragmentKycAddressBinding

/**
 * A simple fragment that lets the user input their street address.
 */
class KYCAddressFragment : ObtaniaBaseFragment() {
    /**
     * Assigned in onCreateView. The listeners set in onViewCreated and validateForm read it, so
     * none of them may run before the view is inflated.
     */
    private lateinit var binding: FragmentKycAddressBinding

    /**
     * Each required field's error is set or cleared before the decision, so every empty field is
     * flagged at once, not just the first. The apartment field is optional and never checked.
     * Example: only city empty → cityNameLayout shows the error, street and state errors are
     * cleared, and no navigation happens.
     */
    private fun validateForm() {
        val streetAddressError = binding.streetAddressEditText.text.isNullOrEmpty()
        binding.streetAddressLayout.error = if (streetAddressError) getString(R.string.error_please_try_again) else null

        val cityNameError = binding.cityNameEditText.text.isNullOrEmpty()
        binding.cityNameLayout.error = if (cityNameError) getString(R.string.error_please_try_again) else null

        val stateNameError = binding.stateNameEditText.text.isNullOrEmpty()
        binding.stateNameLayout.error = if (stateNameError) getString(R.string.error_please_try_again) else null

        // Stops here while any required field is empty, leaving the errors above on screen.
        if (streetAddressError || cityNameError || stateNameError) return

        // Create the new KycResidencyFragment instance.
        val newfragment: Fragment = KycResidencyFragment()
        val transaction = parentFragmentManager.beginTransaction()
        // The arguments are enter, exit, popEnter and popExit. Popping back from the residency
        // screen plays the slide-in-from-left and fade-out pair.
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            R.anim.slide_out_full_to_left,
            R.anim.slide_in_full_from_left,
            android.R.anim.fade_out
        )
        // Tagged "KYCResidencyFrag" so the fragment manager can find the new screen by tag.
        transaction.replace(R.id.fragment_container, newfragment, "KYCResidencyFrag")
        // Without this entry, Back from the residency screen would leave the flow instead of
        // returning here with the fields as typed.
        transaction.addToBackStack("KYCAddressFrag")
        transaction.commit()
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_kyc_address
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentKycAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.materialToolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Returning true consumes the Next action. Any other action returns false and gets the
        // editor's default handling.
        binding.streetAddressEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.apartmentNameEditText.requestFocus()
                true
            } else {
                false
            }
        }

        binding.apartmentNameEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.cityNameEditText.requestFocus()
                true
            } else {
                false
            }
        }

        binding.cityNameEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.stateNameEditText.requestFocus()
                true
            } else {
                false
            }
        }

        // Only Done submits; other actions on the last field fall through to default handling.
        binding.stateNameEditText.setOnEditorActionListener { _, actionId, _ ->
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
