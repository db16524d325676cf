/*
 * Shows a top-sales listing screen: a header with a time-window selector, a scrolling list of
 * listings and a row of filter chips. Two fragment-scoped view models drive it. Chip taps go to
 * the sort view model, whose chosen fields are passed to the main view model. The main view model
 * supplies the refresh state, the selected duration and the listings. All observers are tied to
 * the view lifecycle, so they are added again each time the view is recreated.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.ChipFilterAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.TopSalesSortAndFilterBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.databinding.TopSalesFragmentBinding

class TopSalesFragment : ObtaniaBaseFragment() {
    companion object {
        /**
         * Stores the options under the key "Fields" only when they are non-null; otherwise the
         * fragment gets no arguments bundle at all.
         */
        fun newInstance(options: CurrentSortAndFilterOptions?): TopSalesFragment {
            return TopSalesFragment().apply {
                if (options != null) {
                    arguments = Bundle().apply { putParcelable("Fields", options) }
                }
            }
        }
    }

    private val viewModel by viewModels<TopSalesViewModel>()
    private val sortViewModel by viewModels<TopSalesSortAndFilterViewModel>()
    private lateinit var binding: TopSalesFragmentBinding

    private lateinit var topSalesVerticalPagedListAdapter: TopSalesVerticalPagedListAdapter
    private lateinit var topSoldHeaderAdapter: TopSoldHeaderAdapter
    private lateinit var chipAdapter: ChipFilterAdapter

    override fun getLayoutForFragment(): Int {
        return R.layout.top_sales_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TopSalesFragmentBinding.bind(view)

        // Opens item details only for a ListingRow whose listing is non-null; taps on any other
        // row type do nothing.
        topSalesVerticalPagedListAdapter = TopSalesVerticalPagedListAdapter {
            if (it is TopSoldListingsUI.ListingRow) {
                val listing = it.basicPost.listing
                if (listing != null) {
                    ItemDetailsActivity.startMe(requireContext(), listing.obtaniaId, listing.obtaniaPrintId, listing.edition, it.basicPost.identifier)
                }
            }
        }

        // Requires topSoldDuration to already hold a value when the view is created, because the
        // header is built from it with a non-null assertion.
        topSoldHeaderAdapter = TopSoldHeaderAdapter(TopSoldHeader(R.string.Top_Sales, viewModel.topSoldDuration.value!!, false), { }, {
            // A duration picked in the header goes to the view model first and reaches the header
            // again through the topSoldDuration observer below.
            viewModel.onTopSoldTimeAgoChanged(it)
        })

        chipAdapter = ChipFilterAdapter {
            sortViewModel.onChipItemClicked(it)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The header adapter comes first in the ConcatAdapter, so it sits above the listings and
        // scrolls with them.
        binding.recyclerView.adapter = ConcatAdapter(topSoldHeaderAdapter, topSalesVerticalPagedListAdapter)

        binding.materialToolbar.setNavigationOnClickListener {
            // Closes the whole activity when it is a TopSalesActivity; when hosted elsewhere, only
            // this fragment's back-stack entry is popped.
            val activity = getActivity() ?: return@setNavigationOnClickListener

            if (activity is TopSalesActivity) {
                activity.finish()
            } else {
                parentFragmentManager.popBackStack()
            }
        }

        binding.materialToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_item_filter -> {
                    TopSalesSortAndFilterBottomSheetDialogFragment.newInstance().show(childFragmentManager, "TopSalesSortAndFilter")
                }
                else -> return@setOnMenuItemClickListener false
            }
            true
        }

        binding.swipeContainer.setOnRefreshListener {
            viewModel.refresh()
        }

        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_micro)
        binding.filterRecyclerView.adapter = chipAdapter
        // Adds spacing_micro on the left and right of each chip, so two neighbouring chips end up
        // two spacings apart.
        binding.filterRecyclerView.addItemDecoration(
            SpaceDecoration(
                left = spacing,
                right = spacing
            )
        )

        sortViewModel.chipListUI.observe(viewLifecycleOwner) {
            chipAdapter.submitList(it)
        }

        // Forwards each new set of sort and filter fields from the chip and sort view model into
        // the main view model.
        sortViewModel.sortAndFilterFields.observe(viewLifecycleOwner) {
            viewModel.setCurrentSortAndFilter(it)
        }

        // Keeps the pull-to-refresh spinner in step with the view model's refresh state, including
        // refreshes started by refresh().
        viewModel.isRefreshing.observe(viewLifecycleOwner) {
            binding.swipeContainer.isRefreshing = it
        }

        viewModel.topSoldDuration.observe(viewLifecycleOwner) {
            topSoldHeaderAdapter.onTimeAgoChanged(it)
        }

        viewModel.topSoldPagedList.observe(viewLifecycleOwner) {
            topSalesVerticalPagedListAdapter.submitList(it)
        }
    }
}
