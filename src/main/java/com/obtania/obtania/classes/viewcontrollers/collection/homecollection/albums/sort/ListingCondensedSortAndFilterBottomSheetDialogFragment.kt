/*
 * Shows the sort and filter bottom sheet for ListingSheetSortAndFilterViewModel. Row taps, reset
 * and done are all forwarded to that view model. The view model's bottomSheetUI list drives the
 * rows. Closing the sheet by any route ends with viewModel.onDismiss.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.listing.ListingSheetSortAndFilterViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

/**
 * The Sort & Filter Bottom Sheet
 */
class ListingCondensedSortAndFilterBottomSheetDialogFragment : SortAndFilterBottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ListingCondensedSortAndFilterBottomSheetDialogFragment = ListingCondensedSortAndFilterBottomSheetDialogFragment()
    }

    private val viewModel: ListingSheetSortAndFilterViewModel by parentFragmentViewModels()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every close, including swipe or back, so the view model hears about the
        // dismissal even when Done was not pressed.
        viewModel.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // The adapter is assigned before super.onViewCreated, so any base setup that uses
        // sortAndFilterAdapter finds it already set.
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
                // Done calls onDoneClicked first, and dismiss then leads to onDismiss, so the view
                // model sees the two calls in that order.
                viewModel.onDoneClicked()
                dismiss()
            }
        }

        // The observer is tied to viewLifecycleOwner, so it stops when the sheet's view is
        // destroyed.
        viewModel.bottomSheetUI.observe(viewLifecycleOwner, { list ->
            sortAndFilterAdapter.submitList(list)
        })
    }
}
