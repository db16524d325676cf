/*
 * Shows a bottom sheet where the user picks an edition and then either one print number or a print
 * range for a custom wish. The result goes to the parent's WishlistCreatorViewModel. When the
 * parent's wishAndObtania emits, the sheet passes it to its own view model and rebuilds the
 * toggle, slider and text fields from the stored wish. Clicking an edition goes through the
 * sheet's own view model, whose currentEdition events reset the slider bounds. The three text
 * fields and the range slider stay in step: slider drags fill the range fields, and typed numbers
 * are clamped, pushed to the slider and shown with locale digit grouping.
 */
package com.obtania.obtania.classes.viewcontrollers.wishlist.custom

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishAndObtania
import com.obtania.obtania.classes.viewcontrollers.wishlist.WishlistCreatorViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.hideSoftKeyboard
import com.obtania.obtania.databinding.FragmentWishRangeBottomSheetBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import com.obtania.obtania.ui.extensions.mutateTextAsItChanges
import java.text.NumberFormat

class WishRangeBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        fun newInstance() = WishRangeBottomSheetDialogFragment()
    }

    private val viewModel: WishRangeBottomSheetViewModel by viewModels()

    private val parentViewModel: WishlistCreatorViewModel by parentFragmentViewModels()

    private var binding: FragmentWishRangeBottomSheetBinding by autoCleaned()

    private var editionAdapter: WishEditionAdapter by autoCleaned()

    /**
     * Digits are filtered out before parsing because the fields show grouped numbers, so "1,250"
     * becomes 1250. In specific-print mode both bounds come from the single field, so lower equals
     * higher. If the edition or either bound is null, nothing is saved and the sheet stays open.
     */
    private fun onSaveButtonPressed() = with(binding) {
        // peekContent reads the last edition event even after the observer has already handled it.
        val edition = viewModel.currentEdition.value?.peekContent()?.edition
        val lowerPrintNumber = if (printToggleGroup.checkedButtonId == R.id.specific_print) {
            printNumberEditText.text?.toString()?.filter { it.isDigit() }?.toLongOrNull()
        } else {
            lowerPrintNumberEditText.text?.toString()?.filter { it.isDigit() }?.toLongOrNull()
        }
        val higherPrintNumber = if (printToggleGroup.checkedButtonId == R.id.specific_print) {
            printNumberEditText.text?.toString()?.filter { it.isDigit() }?.toLongOrNull()
        } else {
            higherPrintNumberEditText.text?.toString()?.filter { it.isDigit() }?.toLongOrNull()
        }

        if (edition != null && lowerPrintNumber != null && higherPrintNumber != null) {
            parentViewModel.onWishTypeChanged(Enums.WishlistType.Custom, edition, lowerPrintNumber.toLong(), higherPrintNumber)
            hideSoftKeyboard()
            dismiss()
        }
    }


    /**
     * Only the range id shows the slider. The label and the two bound fields follow the slider's
     * visibility, so any other checked id hides them.
     */
    private fun onToggleGroupCheckChanged(checkedId: Int) = with(binding) {
        // Switching to a specific print hides the keyboard.
        if (checkedId == R.id.specific_print) {
            hideSoftKeyboard()
        }

        printNumberTextInputLayout.visibility = if (checkedId == R.id.specific_print) View.VISIBLE else View.GONE
        rangeSlider.visibility = if (checkedId == R.id.range) View.VISIBLE else View.GONE

        printLabelTextView.visibility = if (rangeSlider.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        higherPrintNumberTextInputLayout.visibility = if (rangeSlider.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        lowerPrintNumberTextInputLayout.visibility = if (rangeSlider.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * updateSlider runs first: it sets the bounds and resets the fields, and then the stored min
     * and max overwrite them. Range mode is chosen whenever min and max differ, which includes one
     * of them being null. For example, min 3 and max 8 give range mode, while min 5 and max 5 give
     * specific mode with 5 in all three fields.
     */
    private fun restoreWishUI(wishAndObtania: WishAndObtania) {
        val binding = binding
        val (obtania, wish) = wishAndObtania
        // A wish with no edition falls back to edition 1.
        updateSlider(obtania, wish.edition ?: 1)

        var toggleGroupChecked = R.id.specific_print
        if (wish.printNumberMin != wish.printNumberMax) {
            toggleGroupChecked = R.id.range
        }

        val minimum = wish.printNumberMin?.toLong()
        val maximum = wish.printNumberMax?.toLong()
        if (minimum != null && maximum != null) {
            binding.rangeSlider.values = listOf(minimum.toFloat(), maximum.toFloat())
            if (minimum == maximum) {
                binding.printNumberEditText.setText(minimum.toString())
                binding.lowerPrintNumberEditText.setText(minimum.toString())
                binding.higherPrintNumberEditText.setText(minimum.toString())
            } else {
                binding.lowerPrintNumberEditText.setText(minimum.toString())
                binding.higherPrintNumberEditText.setText(maximum.toString())
            }
        }

        binding.printToggleGroup.check(toggleGroupChecked)
        // The visibility is applied directly here instead of waiting for the toggle group's
        // checked listener.
        onToggleGroupCheckChanged(toggleGroupChecked)
    }

    /**
     * The slider covers 0 to the edition's print count in steps of 1, with its thumbs at 1 and the
     * count. For a count of 200, the thumbs sit at 1 and 200 and the fields show "0" and "200".
     */
    private fun updateSlider(obtania: Obtania, edition: Int) = with(binding) {
        val printSize = obtania.getCountOfPrintsInEdition(edition)

        val newSliderValues = mutableListOf(1f, printSize.toFloat())
        rangeSlider.apply {
            this.stepSize = 1f
            this.valueFrom = 0f
            this.valueTo = printSize.toFloat()
            this.values = newSliderValues
        }
        lowerPrintNumberEditText.setText("0")
        higherPrintNumberEditText.setText(printSize.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWishRangeBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hide the keyboard in case it was left open while the sheet was shown.
        hideSoftKeyboard()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        editionAdapter = WishEditionAdapter { edition ->
            viewModel.onEditionClicked(edition)
        }
        recyclerView.adapter = editionAdapter

        printToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) onToggleGroupCheckChanged(checkedId)
        }

        // Only user drags write into the fields. The text handlers set the slider values from
        // code, which reports fromUser as false, so those changes are not written back.
        rangeSlider.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) {
                slider.values.map { it.toInt() }.also {
                    lowerPrintNumberEditText.setText(it[0].toString())
                    higherPrintNumberEditText.setText(it[1].toString())
                }
            }
        }

        // One formatter in the default locale is shared by all three field handlers.
        val format = NumberFormat.getNumberInstance()

        // Empty input sets an error and returns an empty string. Otherwise the value is clamped to
        // the range 1 to valueTo, so "5000" with valueTo 200 shows "200". This field never moves
        // the slider.
        printNumberEditText.mutateTextAsItChanges {
            val newValue = it.toString().filter { it.isDigit() }
            if (newValue.isEmpty()) {
                printNumberTextInputLayout.error = R.string.please_enter_a_valid_print_number.asString(requireContext())
                return@mutateTextAsItChanges ""
            } else {
                printNumberTextInputLayout.error = null
            }

            val numericNewValue = newValue.toFloat().coerceAtLeast(1f).coerceAtMost(rangeSlider.valueTo)

            return@mutateTextAsItChanges format.format(numericNewValue) // format that will add commas or periods when we have more than 3 digits
        }

        // The lower value is clamped between 1 and the current upper thumb. With the upper thumb
        // at 80, typing 120 gives 80. The lower thumb then moves to match.
        lowerPrintNumberEditText.mutateTextAsItChanges {
            val newValue = it.toString().filter { it.isDigit() }
            if (newValue.isEmpty()) {
                return@mutateTextAsItChanges ""
            }

            val lowestValue = newValue.toFloat()
            val values = rangeSlider.values
            val newValueLower = lowestValue.coerceAtLeast(1f).coerceAtMost(values[1])
            rangeSlider.values = listOf(newValueLower, values[1])
            return@mutateTextAsItChanges format.format(newValueLower)
        }

        // The upper value is clamped between the current lower thumb and valueTo, and then the
        // upper thumb moves.
        higherPrintNumberEditText.mutateTextAsItChanges {
            val newValue = it.toString().filter { it.isDigit() }
            if (newValue.isEmpty()) {
                return@mutateTextAsItChanges ""
            }
            val highestValue = newValue.toFloat()
            val values = rangeSlider.values
            val newValueHigher = highestValue.coerceAtLeast(values[0]).coerceAtMost(rangeSlider.valueTo)
            rangeSlider.values = listOf(values[0], newValueHigher)
            return@mutateTextAsItChanges format.format(newValueHigher)
        }

        saveButton.setOnClickListener {
            onSaveButtonPressed()
        }

        // On each emission, the sheet's view model receives the data before the UI is rebuilt from
        // it.
        parentViewModel.wishAndObtania.observe(viewLifecycleOwner) { wishAndObtania ->
            viewModel.setWishAndObtania(wishAndObtania)
            restoreWishUI(wishAndObtania)
        }

        viewModel.currentEdition.observe(viewLifecycleOwner) {
            // Edition events are read with contentIfNotHandled here, while the save path uses
            // peekContent.
            it.contentIfNotHandled?.let { (obtania, edition) ->
                updateSlider(obtania, edition)
            }
        }

        // Each new editions list replaces the adapter's current list.
        viewModel.editionsList.observe(viewLifecycleOwner) {
            editionAdapter.submitList(it)
        }
    }
}
