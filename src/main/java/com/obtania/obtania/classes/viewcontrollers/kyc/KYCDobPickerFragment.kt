/*
 * Asks for a date of birth through a Material date picker and keeps the chosen value in
 * KycDobViewModel, so the view itself holds only the formatted text. Tapping the field opens the
 * picker, preselected with any earlier choice. Confirming passes the selection to the view model,
 * whose formatted-string LiveData is observed to fill the field. Next requires the field to be
 * non-empty, then replaces this screen with KYCAddressFragment and adds it to the back stack.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialDatePicker.INPUT_MODE_TEXT
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.kyc.vm.KycDobViewModel
import com.obtania.obtania.databinding.FragmentKycDobBinding

class KYCDobPickerFragment : ObtaniaBaseFragment() {
    private lateinit var binding: FragmentKycDobBinding
    /**
     * Scoped to this fragment by viewModels(), so the birthday outlives a view recreated from the
     * back stack.
     */
    private val kycDobViewModel: KycDobViewModel by viewModels()

    private fun showDatePickerDialog() {
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setInputMode(INPUT_MODE_TEXT)
                .setTitleText(R.string.kyc_dob_title)
        // Preselects the last confirmed date so reopening the picker shows it. With no date yet,
        // the picker opens with no selection.
        if (kycDobViewModel.birthdayEpochTime.value != null) datePicker.setSelection(requireNotNull(kycDobViewModel.birthdayEpochTime.value))
        val materialDatePicker = datePicker.build()
        // The date is the picker's selection as epoch milliseconds. The field is updated only
        // through the view model's observer below, not here.
        materialDatePicker.addOnPositiveButtonClickListener { date ->
            // Update the TextInputEditText field when the user selects a date
            kycDobViewModel.setBirthday(date)
        }
        // Shown on the child fragment manager so the dialog belongs to this fragment.
        materialDatePicker.show(childFragmentManager, "dob_picker_tag")
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_kyc_dob
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentKycDobBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.materialToolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.nextButton.setOnClickListener {
            // Validation looks only at the displayed text, not at the view model's stored value.
            val error = binding.dobEditText.text.isNullOrEmpty()

            binding.dobLayout.error =
                if (error) getString(R.string.error_please_try_again) else null

            // Stops the soft keyboard from opening when the field takes focus, because the date
            // comes from the picker. This is applied only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.dobEditText.showSoftInputOnFocus = false
            }

            if (error) return@setOnClickListener

            // Create the new KYCAddressFragment instance.
            val newFragment: Fragment = KYCAddressFragment()
            val transaction = parentFragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_full_to_left, R.anim.slide_in_full_from_left, android.R.anim.fade_out)
            transaction.replace(R.id.fragment_container, newFragment, "KYCAddressFrag")
            // Backing out of the address screen pops this entry and returns here, and the view
            // model still holds the date.
            transaction.addToBackStack("KYCDobFrag")
            transaction.commit()
        }
        binding.dobEditText.setOnClickListener {
            showDatePickerDialog()
        }

        // The field is filled and focused only when contentIfNotHandled yields text. A null
        // wrapper or null content leaves it unchanged.
        kycDobViewModel.formattedBirthdayString.observe(viewLifecycleOwner) { formatted ->
            val text = formatted?.contentIfNotHandled
            if (text != null) {
                binding.dobEditText.setText(text)
                binding.dobEditText.requestFocus()
            }
        }
    }

    companion object
}
