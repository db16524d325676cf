/*
 * Shows a bottom sheet for one item: a header filled from the view model's item info, a paged list
 * of listings and a row of filter chips, all fed by LiveData observed on the view lifecycle. Sort
 * and filter choices flow from the sort view model into the listing view model, and the chip list
 * also switches the filter icon. Tapping a listing opens the item details screen unless it is the
 * print already being viewed. A successful purchase, reported by the application-scoped billing
 * view model, is passed on to the listing view model, and newInstance packs the item and sort
 * state into the fragment arguments under fixed string keys.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.ChipFilterAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ListingCondensedSortAndFilterBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.databinding.DialogFragmentCondensedListingsBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaMediumChipComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.PurchaseItemType
import com.obtania.obtania.ui.extensions.loadObtaniaImageUrl

class ListingBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private val viewModel: ListingBottomSheetViewModel by viewModels()
    private val sortViewModel: ListingSheetSortAndFilterViewModel by viewModels()
    // Scoped to the application rather than to this fragment
    private val billingViewModel: BillingViewModel by applicationViewModels()

    private lateinit var listingBottomSheetAdapter: ListingBottomSheetAdapter
    private lateinit var chipAdapter: ChipFilterAdapter
    private lateinit var binding: DialogFragmentCondensedListingsBinding

    /**
     * Built from the inflated root in onCreateView, so it exists before onViewCreated binds it.
     */
    private lateinit var mediumChipComponent: ObtaniaMediumChipComponent
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFragmentCondensedListingsBinding.inflate(inflater, container, false)
        mediumChipComponent = ObtaniaMediumChipComponent(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chip taps go to the sort view model, whose chipListUI and sortAndFilterFields are
        // observed further down.
        chipAdapter = ChipFilterAdapter { chipItemDH -> sortViewModel.onChipItemClicked(chipItemDH) }
        // A post without a listing does nothing when tapped. A listing for the print currently
        // shown (same print id as currentPrintId) is also ignored, so only other prints open the
        // details screen.
        listingBottomSheetAdapter = ListingBottomSheetAdapter { postDH ->
            postDH.listing?.let { listing ->
                if (listing.obtaniaPrintId != viewModel.currentPrintId) {
                    ItemDetailsActivity.startMe(requireContext(), listing.obtaniaId, listing.obtaniaPrintId, listing.edition, postDH.identifier)

                }
            }
        }

        val recyclerPadding = resources.getDimensionPixelSize(R.dimen.spacing_micro)
        binding.filterRecyclerView.adapter = chipAdapter
        binding.filterRecyclerView.addItemDecoration(SpaceDecoration(recyclerPadding, 0, recyclerPadding, 0))

        binding.recyclerView.adapter = listingBottomSheetAdapter

        binding.filterButton.setOnClickListener {
            // Shown with childFragmentManager, so the sort and filter sheet is nested under this
            // sheet.
            val sheetFrag: DialogFragment = ListingCondensedSortAndFilterBottomSheetDialogFragment.newInstance()
            sheetFrag.show(childFragmentManager, "ListingSortAndFilterCondensed")
        }

        // The header is set once from obtaniaInfo and is not observed, so it does not change while
        // the sheet is open.
        binding.imageView.loadObtaniaImageUrl(viewModel.obtaniaInfo.obtaniaImageUrl)
        binding.obtaniaTitleTextview.text = viewModel.obtaniaInfo.title
        binding.setTitleTextview.text = viewModel.obtaniaInfo.setTitle
        binding.channelTitleTextview.text = viewModel.obtaniaInfo.channelTitle

        mediumChipComponent.bind(viewModel.obtaniaInfo.setType, viewModel.obtaniaInfo.isMintable)
        binding.aftermarketOnlyChip.isVisible = viewModel.obtaniaInfo.isAftermarketOnly

        // The progress bar shows only for LOADING. Every other state, including a failure, hides
        // it.
        viewModel.refreshState.observe(viewLifecycleOwner) { state ->
            if (state == NetworkState.LOADING) {
                binding.loadingProgressbar.show()
            } else {
                binding.loadingProgressbar.hide()
            }
        }

        // Each new paged list replaces the adapter's contents, for example after a sort or filter
        // change or a purchase.
        viewModel.listingUI.observe(viewLifecycleOwner) { pagedList ->
            listingBottomSheetAdapter.submitList(pagedList)
        }

        viewModel.bestPrintInfoLiveData.observe(viewLifecycleOwner) { bestPrintInfoDH ->
            if (bestPrintInfoDH.printEdition != -1 && bestPrintInfoDH.printNumber != -1L) {
                binding.statisticsTextView.isVisible = true
                // If the user owns more than one print, the "Best Print" wording is used. With one
                // or none, the plain "Print" wording is used. Both strings receive the ordinal
                // edition and the print number.
                binding.statisticsTextView.text = if (viewModel.obtaniaInfo.countPrintsOwned > 1) {
                    R.string.Best_Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(requireContext(),
                            bestPrintInfoDH.printEdition.asOrdinalString(),
                            bestPrintInfoDH.printNumber)
                } else {
                    R.string.Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(requireContext(),
                            bestPrintInfoDH.printEdition.asOrdinalString(),
                            bestPrintInfoDH.printNumber)
                }
            } else {
                binding.statisticsTextView.isVisible = false
            }
        }

        sortViewModel.chipListUI.observe(viewLifecycleOwner) { list ->
            chipAdapter.submitList(list)

            // A non-empty chip list means at least one filter is active, so the highlighted sort
            // icon is shown.
            binding.filterButton.setImageResource(if (list.isNotEmpty()) R.drawable.ic_action_bar_sort_selected else R.drawable.ic_action_bar_sort)
        }

        // Every sort or filter change is pushed into the listing view model, so the listing always
        // matches the latest choice.
        sortViewModel.sortAndFilterFields.observe(viewLifecycleOwner) { currentSortAndFilterOptions: CurrentSortAndFilterOptions ->
            viewModel.setCurrentSortAndFilter(currentSortAndFilterOptions)
        }

        // The observer ignores a null state, a state without a purchase flow, and any status other
        // than PURCHASE_SUCCESSFUL.
        billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) { billingState ->
            billingState?.purchaseFlow?.let { purchaseFlowInfo ->
                if (purchaseFlowInfo.purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
                    // A listing purchase passes the bought listing along. Any other item type only
                    // triggers onPurchaseMade.
                    when (val itemType = purchaseFlowInfo.itemType) {
                        is PurchaseItemType.PurchaseItemListing -> {
                            viewModel.onListingPurchased(itemType.listing)
                        }

                        else -> {
                            viewModel.onPurchaseMade()
                        }
                    }
                }
            }
        }
    }


    companion object {
        /**
         * obtaniaTitle and currentSortAndFilterFields may be null. They are stored as null under
         * their keys, so whatever reads "OBTANIA_TITLE" and "Fields" must handle that.
         */
        fun newInstance(obtaniaID: Int,
                        obtaniaEdition: Int,
                        obtaniaTitle: String?,
                        currentPrint: Long,
                        obtania: Obtania,
                        currentSortAndFilterFields: CurrentSortAndFilterOptions?
        ): ListingBottomSheetDialogFragment {
            val frag = ListingBottomSheetDialogFragment()
            val args = Bundle()
            args.putInt("OBTANIA_ID", obtaniaID)
            args.putInt("OBTANIA_EDITION", obtaniaEdition)
            args.putString("OBTANIA_TITLE", obtaniaTitle)
            args.putLong("CURRENT_PRINT", currentPrint)
            // Only the parcelable ObtaniaInfo built from obtania goes into the arguments, not the
            // Obtania object itself.
            args.putParcelable("OBTANIA_INFO", ObtaniaInfo.from(obtania))
            args.putParcelable("Fields", currentSortAndFilterFields)

            // Print info is derived from the same Obtania as the general Obtania info, so both
            // describe one item.
            args.putParcelable("PRINT_INFO", ObtaniaPrintInfo.from(obtania))
            frag.arguments = args
            return frag
        }
    }
}
