/*
 * A fragment-scoped view model loads the prints, the obtania and its set, and this sheet only
 * mirrors them. The adapter asks the view model both to toggle a print and whether a print is
 * checked, so the selection lives in the view model rather than in the rows. Review runs
 * collectPrintBurnData in a coroutine. A non-null result hands over to the review sheet and closes
 * this one.
 */
package com.obtania.obtania.classes.viewcontrollers.burning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.databinding.DialogFragmentBurnBottomPrintPickerBinding
import kotlinx.coroutines.launch

/**
 * Bottom sheet listing the user's prints of one obtania to pick for burning: the left switch picks
 * the dupes, the right one every burnable print, a tap toggles one print. Review stores the
 * selection and opens the burn review sheet.
 */
class BurnPrintsPickerBottomDialogFragment : BottomSheetDialogFragment() {

    private val viewModel: BurnPrintsPickerViewModel by viewModels()
    private lateinit var binding: DialogFragmentBurnBottomPrintPickerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentBurnBottomPrintPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks are the view model's own methods, so a rebound row always shows the view
        // model's current selection.
        val adapter = BurnPrintsAdapter(viewModel::onPrintSelected, viewModel::isPrintChecked)
        binding.recyclerView.adapter = adapter

        viewModel.obtaniaPrintResults.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The progress bar shows only in the LOADING state; every other state hides it.
        viewModel.refreshState.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it == NetworkState.LOADING }
        viewModel.obtania.observe(viewLifecycleOwner) { binding.obtaniaNameTextView.text = it.title }
        // A null set clears the set name.
        viewModel.set.observe(viewLifecycleOwner) { binding.setNameTextView.text = it?.title }

        binding.leftSwitch.setOnCheckedChangeListener { _, checked -> viewModel.onDupesCheckedChange(checked) }
        binding.rightSwitch.setOnCheckedChangeListener { _, checked -> viewModel.onAllPrintsCheckedChange(checked) }
        binding.reviewTextView.setOnClickListener {
            lifecycleScope.launch {
                // An empty manual selection keeps the sheet open; the view model says why.
                viewModel.collectPrintBurnData() ?: return@launch
                // Shown from the parent's fragment manager, which outlives this sheet as it is
                // dismissed next.
                BurnReviewBottomDialogFragment.startMe(parentFragmentManager)
                dismiss()
            }
        }
    }

    companion object {
        fun startWithObtania(fragmentManager: FragmentManager, obtaniaId: Int) {
            BurnPrintsPickerBottomDialogFragment().apply {
                // The id travels in the arguments, so it is still there when the fragment is
                // recreated.
                arguments = bundleOf("OBTANIA_ID" to obtaniaId)
            }.show(fragmentManager, "BurnPrintsPickerBottomDialogFragment")
        }
    }
}
