/*
 * Shows a paged list of listings for one print, with a progress bar while it loads. Its view model
 * lives in this fragment's own store, so the fragment's arguments from newInstance become the
 * defaults of that view model's SavedStateHandle. The sort view model is shared with the parent
 * fragment. Once the view exists, the fragment wires the adapter and then observes three streams.
 * The view model's refresh state drives the progress bar, its paged listings go into the adapter,
 * and the parent's sort and filter choices are pushed back into the view model, which rebuilds the
 * list.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.viewcontrollers.listing.ListingBottomSheetAdapter
import com.obtania.obtania.classes.viewcontrollers.listing.ListingSheetSortAndFilterViewModel
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.databinding.LoadingRecyclerViewBinding
import com.obtania.obtania.quiddcore.sources.parentFragmentViewModels

class SalesListingFragment : Fragment() {
    private val sortViewModel: ListingSheetSortAndFilterViewModel by parentFragmentViewModels()
    private val viewModel: SalesListingViewModel by createViewModelLazy(SalesListingViewModel::class, { viewModelStore })
    private var binding: LoadingRecyclerViewBinding by autoCleaned()
    private var listingBottomSheetAdapter: ListingBottomSheetAdapter by autoCleaned()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoadingRecyclerViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Items with a null listing are ignored, so clicking them does nothing.
        listingBottomSheetAdapter = ListingBottomSheetAdapter { itemClicked ->
            itemClicked.listing?.let { listingClicked ->
                // Only open details for listings of a print other than the one being shown
                if (listingClicked.obtaniaPrintId != viewModel.currentPrintId) {
                    ItemDetailsActivity.startMe(
                        requireContext(),
                        listingClicked.obtaniaId,
                        listingClicked.obtaniaPrintId,
                        listingClicked.edition,
                        itemClicked.identifier
                    )
                }
            }
        }
        binding.recyclerView.adapter = listingBottomSheetAdapter
        // Only the LOADING state shows the bar; every other state, errors included, hides it.
        viewModel.refreshState.observe(viewLifecycleOwner, { state ->
            if (state == NetworkState.LOADING) {
                binding.loadingProgressBar.show()
            } else {
                binding.loadingProgressBar.hide()
            }
        })
        viewModel.listingUI.observe(viewLifecycleOwner, {
            listingBottomSheetAdapter.submitList(it)
        })
        // Each new value from the parent makes the view model build a fresh paged list. This
        // observer delivers the first sort value, so the list stays empty until the parent has
        // one.
        sortViewModel.sortAndFilterFields.observe(viewLifecycleOwner, {
            viewModel.setCurrentSortAndFilter(it)
        })
    }

    companion object {
        fun newInstance(extras: Bundle): SalesListingFragment {
            val fragment = SalesListingFragment()
            // The arguments go into a new Bundle, so adding or removing keys in extras afterwards
            // does not change them.
            val bundle = Bundle()
            bundle.putAll(extras)
            fragment.arguments = bundle
            return fragment
        }
    }
}
