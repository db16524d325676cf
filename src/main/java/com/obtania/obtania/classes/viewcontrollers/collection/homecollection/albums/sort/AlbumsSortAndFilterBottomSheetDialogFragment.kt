/*
 * Shows the album sort-and-filter sheet. Each tap is forwarded to the shared view model, and the
 * list is redrawn from that model's bottomSheetUI.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.os.Bundle
import android.view.View

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class AlbumsSortAndFilterBottomSheetDialogFragment : SortAndFilterBottomSheetDialogFragment() {

    companion object {
        fun newInstance(): AlbumsSortAndFilterBottomSheetDialogFragment = AlbumsSortAndFilterBottomSheetDialogFragment()
    }

    /**
     * Scoped to the parent fragment, so the sheet and the albums screen share one set of options.
     */
    private val viewModel by parentFragmentViewModels<AlbumSortAndFilterViewModel>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sortAndFilterAdapter = SortAndFilterAdapter {
            viewModel.onSortAndFilterItemClicked(it)
        }
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            titleTextview.text = R.string.Sort_ampersand_Filter.asString(requireContext())
            resetButton.setOnClickListener { viewModel.reset() }
            // Done only closes the sheet, because each choice already went to the view model when
            // it was tapped.
            doneButton.setOnClickListener { dismiss() }
        }
        // Observing with viewLifecycleOwner stops list updates once the sheet's view is destroyed.
        viewModel.bottomSheetUI.observe(viewLifecycleOwner) {
            sortAndFilterAdapter.submitList(it)
        }
    }
}
