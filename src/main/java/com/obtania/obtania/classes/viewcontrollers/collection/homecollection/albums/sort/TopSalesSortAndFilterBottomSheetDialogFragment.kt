/*
 * Bottom sheet that connects the shared sort-and-filter UI to a TopSalesSortAndFilterViewModel
 * obtained through parentFragmentViewModels. Row clicks, reset, done and dismissal are forwarded
 * to the view model, and each bottomSheetUI list it emits is fed into the adapter.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSalesSortAndFilterViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class TopSalesSortAndFilterBottomSheetDialogFragment : SortAndFilterBottomSheetDialogFragment() {
    private val viewModel by parentFragmentViewModels<TopSalesSortAndFilterViewModel>()

    /**
     * Runs on any dismissal of the dialog, including the one the done button triggers.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sortAndFilterAdapter = SortAndFilterAdapter {
            viewModel.onSortAndFilterItemClicked(item = it)
        }
        super.onViewCreated(view, savedInstanceState)
        binding.titleTextview.text = R.string.Sort_ampersand_Filter.asString(requireContext())
        binding.resetButton.setOnClickListener {
            viewModel.reset()
        }
        // Done calls onDoneClicked first and then dismiss(), and the dismissal reaches onDismiss.
        // So a done tap notifies the view model twice, in that order.
        binding.doneButton.setOnClickListener {
            viewModel.onDoneClicked()
            dismiss()
        }
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. Each emitted
        // list replaces the adapter's contents through submitList.
        viewModel.bottomSheetUI.observe(viewLifecycleOwner) { uiList ->
            sortAndFilterAdapter.submitList(uiList)
        }
    }

    companion object {
        fun newInstance(): TopSalesSortAndFilterBottomSheetDialogFragment {
            return TopSalesSortAndFilterBottomSheetDialogFragment()
        }
    }

}
