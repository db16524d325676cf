/*
 * A fragment-scoped view model supplies the loading flag, the obtania, the set and the calculation
 * result. Each new calculation rebinds the burn button to that result, so a tap burns exactly what
 * was last calculated. A successful burn closes the sheet. A failed one shows the server's
 * message, or a generic one, and re-enables the button.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.databinding.DialogFragmentBurnReviewBinding
import kotlinx.coroutines.launch

/**
 * Bottom sheet that reviews the stored burn selection: the cash it pays (prints/burn/calculate),
 * then burns it (prints/burn) from the burn button.
 */
class BurnReviewBottomDialogFragment : BottomSheetDialogFragment() {

    private val viewModel: BurnReviewViewModel by viewModels()
    private lateinit var binding: DialogFragmentBurnReviewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentBurnReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Off until a calculation with something to burn arrives.
        binding.burnButton.isEnabled = false

        viewModel.isLoading.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        viewModel.obtania.observe(viewLifecycleOwner) { binding.obtaniaNameTextView.text = it?.title }
        viewModel.set.observe(viewLifecycleOwner) { binding.setNameTextView.text = it?.title }
        viewModel.burnDataCalculation.observe(viewLifecycleOwner) { result ->
            binding.spendingPowerTextView.text = (result.burnData.cashCredit ?: 0.0).asFormattedCurrency()
            // The button is enabled only with a calculation and at least one print; a null count
            // counts as 0 and keeps it off.
            binding.burnButton.isEnabled = result.calculation != null && (result.burnData.countOfPrints ?: 0L) > 0L
            binding.burnButton.setOnClickListener {
                // Disabled while the burn runs, so a second tap cannot burn twice.
                binding.burnButton.isEnabled = false
                lifecycleScope.launch {
                    val response = viewModel.burnPrints(result)
                    // Success is judged only by results being present. A null response falls
                    // through to the generic message.
                    if (response?.results != null) {
                        dismiss()
                    } else {
                        response?.error?.message?.let { ObtaniaToast.show(it) } ?: ObtaniaToast.show(R.string.error_please_try_again)
                        // Re-enabled so the user can try the burn again.
                        binding.burnButton.isEnabled = true
                    }
                }
            }
        }
    }

    companion object {
        fun startMe(fragmentManager: FragmentManager) {
            BurnReviewBottomDialogFragment().show(fragmentManager, "BurnReviewBottomDialogFragment")
        }
    }
}
