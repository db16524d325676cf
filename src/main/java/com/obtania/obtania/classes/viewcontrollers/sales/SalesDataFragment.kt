/*
 * Builds a detail screen for one item. onCreateView inflates the binding. onViewCreated then fills
 * the header from SalesDataViewModel and observes its best-print LiveData for the statistics line.
 * It also observes ListingSheetSortAndFilterViewModel's chip list, which drives both the filter
 * chip row and the toolbar filter icon. Pages come from a ViewPager2 backed by
 * SalesFragmentStateAdapter, built from the fragment arguments, with TabLayoutMediator labelling
 * the tabs and the chip row shown only on the second page.
 */
package com.obtania.obtania.classes.viewcontrollers.sales

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.autoCleaned
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.ChipFilterAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ListingCondensedSortAndFilterBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.listing.ListingSheetSortAndFilterViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.SalesDataFragmentBinding
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaMediumChipComponent
import com.obtania.obtania.ui.extensions.loadObtaniaImageUrl

class SalesDataFragment : ObtaniaBaseFragment() {

    private val viewModel: SalesDataViewModel by viewModels()
    /**
     * Chip clicks and the chip list observer both go through this one instance, so the chip row
     * and the toolbar icon follow the same state.
     */
    private val sortViewModel: ListingSheetSortAndFilterViewModel by viewModels()

    private var binding: SalesDataFragmentBinding by autoCleaned()

    private var mediumChipComponent: ObtaniaMediumChipComponent by autoCleaned()

    private var chipAdapter: ChipFilterAdapter by autoCleaned()

    private var sortAndFilterMenuItem: MenuItem by autoCleaned()

    private var salesFragmentStateAdapter: SalesFragmentStateAdapter by autoCleaned()

    private var tabMediator: TabLayoutMediator by autoCleaned()

    override fun getLayoutForFragment(): Int {
        return R.layout.sales_data_fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = SalesDataFragmentBinding.inflate(inflater, container, false)
        // Created as soon as the root exists, so it is ready when onViewCreated calls bind on it.
        mediumChipComponent = ObtaniaMediumChipComponent(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Chip taps are not handled here but forwarded to the sort view model, and the updated
        // list comes back through the chipListUI observer below.
        chipAdapter = ChipFilterAdapter {
            sortViewModel.onChipItemClicked(it)
        }

        binding.materialToolbar.also {
            it.inflateMenu(R.menu.menu_sales_data)
            // The menu must be inflated before findItem, or there is no item to keep; the
            // reference lets the chipListUI observer swap its icon later.
            sortAndFilterMenuItem = it.menu.findItem(R.id.menu_item_filter)
            // Navigation finishes the hosting activity instead of popping a back stack.
            it.setNavigationOnClickListener { getActivity()?.finish() }
            it.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_item_filter -> {
                        // Shown on childFragmentManager under a fixed tag; returning true marks
                        // the click as consumed, while other items return false so default
                        // handling can still run.
                        ListingCondensedSortAndFilterBottomSheetDialogFragment
                            .newInstance()
                            .show(
                                childFragmentManager,
                                "ListingSortAndFilterCondensed"
                            )
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }

        // The same micro spacing is used between chips and after the last chip.
        val chipSpacingMicro = resources.getDimensionPixelSize(R.dimen.spacing_micro)
        binding.filterRecyclerView.adapter = chipAdapter
        binding.filterRecyclerView.addItemDecoration(
            SpaceDecoration(
                horizontalSpace = chipSpacingMicro,
                endSpace = chipSpacingMicro
            )
        )

        viewModel.apply {
            // Header fields are read once when the view is created; only the best-print line below
            // is observed.
            binding.imageView.loadObtaniaImageUrl(this.obtaniaInfo.obtaniaImageUrl)

            binding.obtaniaTitleTextview.text = obtaniaInfo.title
            binding.setTitleTextview.text = obtaniaInfo.setTitle
            binding.channelTitleTextview.text = obtaniaInfo.channelTitle

            mediumChipComponent.bind(obtaniaInfo.setType, obtaniaInfo.isMintable)
            binding.aftermarketOnlyChip.isVisible = obtaniaInfo.isAftermarketOnly

            // A value of -1 in either edition or number means there is no best print, so the line
            // is hidden. For edition 2 and number 15, owning 3 prints picks the "Best Print"
            // string and owning 1 picks the plain "Print" string, each with the edition as an
            // ordinal.
            bestPrintInfoLiveData.observe(viewLifecycleOwner) { bestInfo ->
                if (bestInfo.printEdition != -1 && bestInfo.printNumber != -1L) {
                    binding.statisticsTextView.visibility = View.VISIBLE
                    binding.statisticsTextView.text = if (obtaniaInfo.countPrintsOwned > 1) {
                        R.string.Best_Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                            requireContext(),
                            bestInfo.printEdition.asOrdinalString(),
                            bestInfo.printNumber
                        )
                    } else {
                        R.string.Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                            requireContext(),
                            bestInfo.printEdition.asOrdinalString(),
                            bestInfo.printNumber
                        )
                    }
                } else {
                    binding.statisticsTextView.visibility = View.GONE
                }
            }
        }

        sortViewModel.apply {
            // An empty list means no active filter, so the plain sort icon is shown; any chip
            // switches to the selected icon.
            chipListUI.observe(viewLifecycleOwner) { list ->
                chipAdapter.submitList(list)

                if (list.isEmpty()) {
                    sortAndFilterMenuItem.setIcon(R.drawable.ic_action_bar_sort)
                } else {
                    sortAndFilterMenuItem.setIcon(R.drawable.ic_action_bar_sort_selected)
                }
            }
        }

        // requireArguments throws if the fragment was created without a bundle, so newInstance is
        // the expected way to build it.
        salesFragmentStateAdapter = SalesFragmentStateAdapter(this, requireArguments())
        binding.apply {
            // Position 0 is Wishes, 1 Listings and 2 Sales, and any higher position is labelled
            // History.
            tabMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = when (position) {
                    0 -> {
                        R.string.Wishes.asString(requireContext())
                    }
                    1 -> {
                        R.string.Listings.asString(requireContext())
                    }
                    2 -> {
                        R.string.Sales.asString(requireContext())
                    }
                    else -> {
                        R.string.History.asString(requireContext())
                    }
                }
            }

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The chip filter row is visible only on position 1, the Listings tab, and
                    // hidden on every other page.
                    filterRecyclerView.isVisible = (position == 1)
                }
            })
            viewPager.adapter = salesFragmentStateAdapter
            // attach comes after the adapter is set, since TabLayoutMediator refuses to attach to
            // a ViewPager2 that has no adapter.
            tabMediator.attach()
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated later hands to the page
         * adapter.
         */
        fun newInstance(bundle: Bundle): SalesDataFragment {
            return SalesDataFragment().apply {
                arguments = bundle
            }
        }
    }
}
