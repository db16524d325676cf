/*
 * Shows a bottom sheet with one obtania's header details and a list of action rows, all fed by
 * SmartSheetViewModel LiveData. onCreateView reads the arguments, builds an adapter whose click
 * callback handles each row type, inflates the binding and then observes the view model and the
 * shared billing view model. When a purchase succeeds, didPurchaseItem is set and the rows reload.
 * onDismiss then refreshes the parent fragment if the caller asked for it. The binding and chip
 * component are assigned before any observer is registered, because the observers use both.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.burning.BurnPrintsPickerBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ObtaniaFilter
import com.obtania.obtania.classes.viewcontrollers.listing.ListingBottomSheetDialogFragment
import com.obtania.obtania.classes.viewcontrollers.quiddsets.ObtaniaSetDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieMultiplePrintsBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ShelfieObtaniaPickerListener
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.DialogFragmentSmartSheetBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.SmartSheetData
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaMediumChipComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.ui.extensions.expandToContentHeight
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.loadObtaniaThumbnailImage
import com.obtania.obtania.ui.extensions.visible
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay

class SmartSheetDialogFragment : BottomSheetDialogFragment(), DeselectItemsInterface {

	internal val billingViewModel: BillingViewModel by applicationViewModels()

	private lateinit var binding: DialogFragmentSmartSheetBinding
	private lateinit var obtaniaMediumChipComponent: ObtaniaMediumChipComponent
	private lateinit var smartSheetAdapter: SmartSheetAdapter

	@SuppressLint("SetTextI18n")
	private fun bindData(data: SmartSheetData?) {
		// Nothing is bound without a obtania and its set, leaving the previous views as they are.
		val obtania = data?.obtania ?: return
		val set = obtania.obtaniaSet ?: return
		// The thumbnail is drawn at half opacity when the user owns no prints of this obtania, and
		// fully opaque otherwise.
		binding.imageView.alpha = if (obtania.countPrintsOwned > 0) 1f else .5f
		binding.imageView.loadObtaniaThumbnailImage(obtania)

		binding.obtaniaTitleTextview.text = obtania.title
		binding.setTitleTextview.text = obtania.obtaniaSet?.title
		binding.channelTitleTextview.text = obtania.obtaniaSet?.channel?.title
		obtaniaMediumChipComponent.bind(obtania, obtania.mostValuableObtaniaPrint)

		if (set.restrictedSet) {
			binding.setInfoTextview.gone()
			binding.aftermarketOnlyChip.visible()
		} else {
			binding.aftermarketOnlyChip.gone()
			// Builds three parts joined by tab-pipe-tab separators: the ordinal edition, the total
			// print count, then either Sold_Out when countPrintsRemaining is 0 or the prints-left
			// text. For example, with 5 prints remaining, the last part is number_print_left
			// formatted with 5.
			val title = R.string.ordinal_edition.asString(requireContext(), obtania.edition.asOrdinalString()) +
				"\t\t|\t\t" + R.string.number_print_count.asString(requireContext(), obtania.countTotalPrints) +
				"\t\t|\t\t" + if (obtania.countPrintsRemaining == 0L) R.string.Sold_Out.asString(
				requireContext()
			) else R.string.number_print_left.asString(obtania.countPrintsRemaining)
			binding.setInfoTextview.text = title
			binding.setInfoTextview.visible()
		}
	}

	private val viewModel: SmartSheetViewModel by viewModels()

	private var didPurchaseItem = false
	private var refreshOnDismiss = true

	internal var loadingStateChangeJob: Job? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {

		// If there is no arguments bundle, both flags fall back to false.
		refreshOnDismiss = arguments?.getBoolean(REFRESH_ON_DISMISS) ?: false
		// newInstance never puts this key, so for arguments built there the flag starts false.
		didPurchaseItem = arguments?.getBoolean(DID_PURCHASE_ITEM) ?: false
		// -1 means no edition was given; the listing row below turns it into an empty edition
		// filter.
		val edition = arguments?.getInt(EDITION) ?: -1

		// The click callback receives only a position, and it resolves the row from the adapter's
		// currentList when the click happens.
		smartSheetAdapter = SmartSheetAdapter(
			this@SmartSheetDialogFragment
		) { position ->
			val row = smartSheetAdapter.currentList[position]
			when (row) {
				is SmartSheetItem.SmartSheetAddToAlbumRow -> {
					viewModel.addToAlbum(row)
				}
				is SmartSheetItem.SmartSheetSetRow -> {
					// The sheet is dismissed before the set details screen is started.
					dismiss()
					ObtaniaSetDetailsActivity.StartMe(requireContext(), row.obtaniaSet.identifier)
				}
				is SmartSheetItem.SmartSheetListingRow -> {
					// A given edition, e.g. 2, becomes setOf(2) in editionFilters; -1 leaves the
					// edition filter empty.
					val hideEditions = if (edition != -1) setOf(edition) else setOf<Int>()
					ListingBottomSheetDialogFragment.newInstance(
						row.obtania.id, edition, row.obtania.title, viewModel.printNumber,
						row.obtania, CurrentSortAndFilterOptions(
							obtaniaFilters = setOf(
								ObtaniaFilter(
									id = row.obtania.id,
									title = row.obtania.title
								)
							),
							listingSort = Enums.ListingSortByFields.PrintNumberLowToHigh,
							editionFilters = hideEditions
						)
					)
						.show(
							parentFragmentManager,
							"listingBttmShtDF"
						)
					// The listing sheet is shown on parentFragmentManager before this sheet is
					// dismissed, so it is not tied to this fragment's own manager.
					dismiss()
				}
				is SmartSheetItem.SmartSheetBuyRow -> {
					//no op
				}
				is SmartSheetItem.SmartSheetBuyListingRow -> {
					//no op
				}
				is SmartSheetItem.SmartSheetSellRow -> {
					// Opens a picker of the local user's prints of this obtania; choosing one goes
					// on to the shelfie creator.
					ShelfieMultiplePrintsBottomDialogFragment.startWithObtania(
						obtania = row.obtania,
						userId = AppPrefs.getLocalUserId(),
						listener = object : ShelfieObtaniaPickerListener {
							override fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
								// launchWhenResumed holds the block until this sheet is resumed,
								// so the activity start and dismiss wait until the picker has
								// closed.
								lifecycleScope.launchWhenResumed {
									ShelfieCreatorActivity.StartMeFromObtaniaPicker(
										requireContext(),
										obtaniaPrint.identifier
									)
									dismiss()
								}
							}

							// Picking a whole obtania does nothing here; only a chosen print leads
							// anywhere.
							override fun onObtaniaItemPicked(obtania: Obtania) {}

						}
					)
						.apply {
							// The picker closes itself after a print is chosen, before
							// onObtaniaPrintSelected runs.
							closeUponSelection()
							show(
								this@SmartSheetDialogFragment.parentFragmentManager,
								"MultiplePrintsBottomSheetDialog"
							)
						}
				}
				// The error row is an object, so it is matched by equality rather than by type.
				SmartSheetItem.SmartSheetErrorRow -> {
					dismiss()
				}
				is SmartSheetItem.SmartSheetBurnRowRow -> {
					// The burn picker is opened on parentFragmentManager after this sheet is
					// dismissed.
					dismiss()
					BurnPrintsPickerBottomDialogFragment.startWithObtania(
						parentFragmentManager,
						row.obtania.id
					)
				}
			}
		}

		binding = DialogFragmentSmartSheetBinding.inflate(inflater, container, false)
		obtaniaMediumChipComponent = ObtaniaMediumChipComponent(binding.root)
		binding.recyclerView.adapter = smartSheetAdapter

		// Each observer is bound to viewLifecycleOwner, so updates stop once the view is
		// destroyed.
		viewModel.isRefreshing.observe(viewLifecycleOwner) {
			bindLoadingState(it)
		}

		viewModel.smartSheetRows.observe(viewLifecycleOwner) {
			smartSheetAdapter.submitList(it)
			// The sheet is resized to fit its content after every new row list is submitted.
			expandToContentHeight()

		}

		viewModel.smartSheetDataLiveData.observe(viewLifecycleOwner) {
			bindData(it)
		}

		viewModel.albumAddedEvent.observe(viewLifecycleOwner) {
			Toast.makeText(requireContext(), R.string.set_added_to_albums, Toast.LENGTH_SHORT).show()
		}

		billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
			// A null event, or one without a purchase flow or status, is ignored.
			val purchaseStatus = it?.purchaseFlow?.purchaseStatus ?: return@observe
			when {
				// Success is checked before isUnSuccessful, so the success status always takes
				// this branch.
				purchaseStatus == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL -> {
					didPurchaseItem = true
					// Reloads the rows so they reflect the purchase; the flag is read later by
					// onDismiss.
					viewModel.refresh()
				}
				purchaseStatus.isUnSuccessful -> dismiss()
				purchaseStatus == Enums.PurchaseFlowStatus.IN_PROGRESS -> {
					lifecycleScope.launchWhenResumed {
						// Cancelling and waiting for the previous check ensures at most one
						// delayed check is pending.
						loadingStateChangeJob?.cancelAndJoin()
						// Only switch to the loading views if the purchase is still in progress shortly after
						loadingStateChangeJob = async {
							// Example: status IN_PROGRESS at 0 ms, success at 300 ms. The check at
							// 500 ms no longer sees IN_PROGRESS, so the views stay as they are.
							delay(500)
							if (billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.value?.purchaseFlow?.purchaseStatus == Enums.PurchaseFlowStatus.IN_PROGRESS) {
								// The hidden header views stay hidden until bindData runs again.
								// The group and progress bar are reset by bindLoadingState the
								// next time isRefreshing emits.
								hideNonLoadingViews()
							}
						}
					}
				}
			}
		}
		return binding.root
	}

	/**
	 * Keeps the progress bar and the content group mutually exclusive: exactly one of them is
	 * visible.
	 */
	private fun bindLoadingState(isLoading: Boolean) {
		binding.loadingProgressbar.visibility = if (isLoading) View.VISIBLE else View.GONE
		binding.group.visibility = if (isLoading) View.GONE else View.VISIBLE
	}

	/**
	 * Hides the header details and chip along with the group, unlike bindLoadingState, which
	 * switches only the group and progress bar.
	 */
	internal fun hideNonLoadingViews() {
		binding.setInfoTextview.visibility = View.GONE
		binding.aftermarketOnlyChip.visibility = View.GONE
		obtaniaMediumChipComponent.hideAll()
		binding.group.visibility = View.GONE
		binding.loadingProgressbar.visibility = View.VISIBLE
	}

	override fun deselectAll() {
		with(binding.recyclerView) {
			// Only views currently attached to the RecyclerView are visited; holders that are off
			// screen or recycled are not reached.
			for (i in 0 until this.childCount) {
				// Holders that do not implement DeselectItemsInterface are skipped.
				when (val holder = getChildViewHolder(getChildAt(i))) {
					is DeselectItemsInterface -> holder.deselectAll()
				}
			}
		}
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// The parent is refreshed only when a purchase succeeded and the caller asked for it; a
		// parent that is not a ObtaniaBaseRefreshFragment is skipped.
		if (didPurchaseItem && refreshOnDismiss) {
			(parentFragment as? ObtaniaBaseRefreshFragment)?.refresh()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// The flag is saved under the same key that onCreateView reads from the arguments.
		outState.putBoolean(DID_PURCHASE_ITEM, didPurchaseItem)
	}

	companion object {
		/**
		 * These keys are shared by newInstance, onCreateView and onSaveInstanceState.
		 */
		private const val DID_PURCHASE_ITEM = "did_purchase"
		private const val REFRESH_ON_DISMISS = "refresh_on_dismiss"
		private const val EDITION = "edition"

		/**
		 * Every id defaults to -1 to mean "not given"; the "obtania_id", "basic_post_id",
		 * "print_number" and "print_id" keys are not read here.
		 */
		fun newInstance(
			obtaniaId: Int,
			edition: Int = -1,
			basicPostId: Int = -1,
			printId: Long = -1,
			printNumber: Long = -1,
			refreshOnDismiss: Boolean = false
		): SmartSheetDialogFragment =
			SmartSheetDialogFragment().apply {
				// Only EDITION and REFRESH_ON_DISMISS from this bundle are read in this class. The
				// other keys use literal strings, so any reader must match them exactly.
				arguments = Bundle().apply {
					putInt("obtania_id", obtaniaId)
					putInt(EDITION, edition)
					putInt("basic_post_id", basicPostId)
					putLong("print_number", printNumber)
					putLong("print_id", printId)
					putBoolean(REFRESH_ON_DISMISS, refreshOnDismiss)
				}
			}
	}
}
