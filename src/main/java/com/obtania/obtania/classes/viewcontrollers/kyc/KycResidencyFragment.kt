/*
 * Asks the user to pick a residency option from a radio group. Next moves on to
 * KycPhoneNumberFragment only when an option is checked; otherwise it shows a toast. The toolbar's
 * back arrow pops the back stack to the previous step.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.databinding.FragmentKycResidencyBinding

class KycResidencyFragment : ObtaniaBaseFragment() {
    // region "Init"
    companion object
    // endregion

    // region "Views"
    private lateinit var binding: FragmentKycResidencyBinding
    // endregion

    protected override fun getLayoutForFragment(): Int {
        return R.layout.fragment_kyc_residency
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentKycResidencyBinding.inflate(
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
            // RadioGroup reports -1 when no button is checked, so any checked id, whatever its
            // value, counts as a selection.
            val hasRadioButtonSelected = binding.radioGroup.checkedRadioButtonId != -1

            if (hasRadioButtonSelected) {
                val next = KycPhoneNumberFragment()

                // The tag "KYCResidencyFrag" on this back stack entry lets the phone step's back
                // arrow return here.
                parentFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
                    .replace(R.id.fragment_container, next, "KYCPhoneFrag")
                    .addToBackStack("KYCResidencyFrag")
                    .commit()
            } else {
                // The error is shown as a toast because the radio group has no input layout that
                // could display a field error.
                ObtaniaToast.show(R.string.error_please_try_again)
            }
        }
    }

}
