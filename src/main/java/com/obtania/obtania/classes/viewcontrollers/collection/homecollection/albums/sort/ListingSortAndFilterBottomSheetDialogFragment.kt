/*
 * Shows the sort and filter bottom sheet for ListingSortAndFilterViewModel. It forwards row taps,
 * reset and done to that view model and renders the view model's bottomSheetUI list through
 * SortAndFilterAdapter. On every resume it also hides the soft keyboard. Closing the sheet by any
 * route calls viewModel.onDismiss.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The Sort & Filter Bottom Sheet
 */
class ListingSortAndFilterBottomSheetDialogFragment : SortAndFilterBottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ListingSortAndFilterBottomSheetDialogFragment = ListingSortAndFilterBottomSheetDialogFragment()
    }

    private val viewModel: ListingSortAndFilterViewModel by parentFragmentViewModels()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for swipe and back dismissals as well as Done, so the view model is told about
        // every close.
        viewModel.onDismiss()
    }

    override fun onResume() {
        super.onResume()
        // Keep trying to hide the keyboard until the input method service is available
        lifecycleScope.launchWhenResumed {
            while(isActive) {
                val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                if (imm == null) {
                    delay(200)
                    continue
                }

                // The flag value 0 asks for the keyboard to be hidden with no extra conditions.
                // The root view's window token identifies the window to hide it from.
                imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
                break
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Assigned ahead of super.onViewCreated so that base setup using sortAndFilterAdapter sees
        // this instance.
        sortAndFilterAdapter = SortAndFilterAdapter { item ->
            viewModel.onSortAndFilterItemClicked(item)
        }

        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            titleTextview.text = R.string.Sort_ampersand_Filter.asString(requireContext())

            resetButton.setOnClickListener {
                viewModel.reset()
            }

            doneButton.setOnClickListener {
                // onDoneClicked runs before dismiss, so the view model gets it ahead of the
                // onDismiss that dismissal triggers.
                viewModel.onDoneClicked()
                dismiss()
            }
        }

        // Each emitted list replaces the adapter contents. The observation stops with the view's
        // lifecycle.
        viewModel.bottomSheetUI.observe(viewLifecycleOwner, { list ->
            sortAndFilterAdapter.submitList(list)
        })
    }
}
