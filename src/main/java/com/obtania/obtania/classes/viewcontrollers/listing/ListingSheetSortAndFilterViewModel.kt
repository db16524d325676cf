/*
 * Backs a sort-and-filter sheet for listings, seeded from saved-state arguments for edition, title
 * and obtania id. reset() writes a fresh CurrentSortAndFilterOptions into the saved state under
 * "Fields". The two builders turn an options object into UI rows: chips for the active filters,
 * and the sheet's edition summary plus its listing-sort choices. Each builder runs on
 * Dispatchers.Default and emits one list, or nothing when options is null.
 */
package com.obtania.obtania.classes.viewcontrollers.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.ObtaniaFilter
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterChipUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import kotlinx.coroutines.Dispatchers

/**
 * The constructor parameter is not a property, so the savedStateHandle used in reset() is the one
 * held by SortAndFilterViewModel, to which it is passed here.
 */
class ListingSheetSortAndFilterViewModel(savedStateHandle: SavedStateHandle) : SortAndFilterViewModel(savedStateHandle) {

    /**
     * -1 stands for "no edition given"; reset() compares against it, so a missing key yields an
     * empty edition filter rather than a filter on -1.
     */
    private val edition = savedStateHandle.get<Int>("OBTANIA_EDITION") ?: -1
    private val title = savedStateHandle.get<String>("OBTANIA_TITLE").orEmpty()
    /**
     * The id and title together become the single ObtaniaFilter in reset(). The title falls back to
     * an empty string when absent.
     */
    private val obtaniaId = savedStateHandle.get<Int>("OBTANIA_ID") ?: -1

    /**
     * Restores the filters to what the screen was opened with: the launching edition and obtania
     * only. All other options keep the defaults of CurrentSortAndFilterOptions.
     */
    override fun reset() {
        // The whole options object is replaced, not merged, so any sort or filter the user picked
        // is dropped. Example: edition 2 and id 7 give editionFilters {2} and obtaniaFilters
        // {ObtaniaFilter(7, title)}; with both at -1, both sets are empty.
        savedStateHandle["Fields"] = CurrentSortAndFilterOptions(
            editionFilters = if (edition != -1) setOf(edition) else setOf(),
            obtaniaFilters = if (obtaniaId != -1) setOf(ObtaniaFilter(obtaniaId, title)) else setOf()
        )
    }

    /**
     * Chips come in a fixed order: single-valued options first, then one chip per element of each
     * set filter. obtaniaFilters has no branch here, so the obtania that reset() stores never
     * shows as a chip.
     */
    override fun createFiltersList(options: CurrentSortAndFilterOptions?): LiveData<List<SortAndFilterChipUI>> {
        return liveData(Dispatchers.Default) {
            // Returning before emit leaves this LiveData without any value, so observers receive
            // nothing for null options.
            options ?: return@liveData

            val list = mutableListOf<SortAndFilterChipUI>()

            // Unknown, or All for mint type and completion, is treated as "not filtering", and
            // only other values add a chip. Example: mintType changed and editionFilters {1, 3}
            // give [MintTypeRow, EditionRow(1), EditionRow(3)].
            if (options.productType != Enums.ObtaniaProductType.Unknown) {
                list.add(SortAndFilterChipUI.SortAndFilterProductTypeRow(options.productType))
            }

            if (options.setType != Enums.ObtaniaSetType.Unknown) {
                list.add(SortAndFilterChipUI.SortAndFilterSetTypeRow(options.setType))
            }

            if (options.mintType != Enums.MintableFilterField.All) {
                list.add(SortAndFilterChipUI.SortAndFilterMintTypeRow(options.mintType))
            }

            if (options.completed != Enums.AlbumSortAndFilterCompletion.ALL) {
                list.add(SortAndFilterChipUI.SortAndFilterSetCompletionRow(options.completed))
            }

            if (options.albumSort != Enums.AlbumsSortByFields.Unknown) {
                list.add(SortAndFilterChipUI.SortAndFilterAlbumSortField(options.albumSort))
            }

            if (options.listingSort != Enums.ListingSortByFields.Unknown) {
                list.add(SortAndFilterChipUI.SortAndFilterListingSortField(options.listingSort))
            }

            if (options.availabilityType != Enums.AvailabilityType.Unknown) {
                list.add(SortAndFilterChipUI.SortAndFilterAvailabilityRow(options.availabilityType))
            }

            if (options.followingType != Enums.FollowingType.Unknown) {
                list.add(SortAndFilterChipUI.SortAndFilterFollowingRow(options.followingType))
            }

            // Each set yields one chip per element, in the set's iteration order; an empty set
            // adds nothing.
            options.editionFilters.forEach { editionFilter ->
                list.add(SortAndFilterChipUI.SortAndFilterEditionRow(editionFilter))
            }

            options.channelFilters.forEach { channelFilter ->
                list.add(SortAndFilterChipUI.SortAndFilterChannelRow(channelFilter))
            }

            options.setFilters.forEach { setFilter ->
                list.add(SortAndFilterChipUI.SortAndFilterSetRow(setFilter))
            }

            options.wishFilter.forEach { wishFilter ->
                list.add(SortAndFilterChipUI.SortAndFilterWishRow(wishFilter))
            }

            options.myCollectionFilters.forEach { myCollectionFilter ->
                list.add(SortAndFilterChipUI.SortAndFilterMyCollectionTypeRow(myCollectionFilter))
            }

            // The list is emitted once; a later change needs a new call to build a new LiveData.
            emit(list)
        }
    }

    /**
     * Builds the sheet body: an edition summary row, then a "Sort by" header with a fixed list of
     * listing sort choices.
     */
    override fun createSortAndFilterFieldsFromData(options: CurrentSortAndFilterOptions?): LiveData<List<SortAndFilterUI>> =
        liveData(Dispatchers.Default) {
            options ?: return@liveData

            val list = ArrayList<SortAndFilterUI>()

            // Add in Editions for Listings
            val editionsText = if (options.editionFilters.isEmpty()) {
                // An empty edition set means no edition restriction, so the row reads the
                // localized "All".
                R.string.All.asString()
            } else {
                options.editionFilters.joinToString(", ") {
                    // Only the value 4 gets a trailing "+". Example: {1, 4} becomes the ordinal of
                    // 1, ", ", then the ordinal of 4 followed by "+".
                    if (it == 4)
                        "${it.asOrdinalString()}+"
                    else
                        it.asOrdinalString()
                }
            }
            list.add(SortAndFilterUI.SortAndFilterEditionListRow(R.string.Edition, editionsText))


            // Eight sort rows always follow the header in this order. At most one is checked, and
            // none is when listingSort is Unknown or a value not listed here.
            list.add(SortAndFilterUI.SortAndFilterHeader(R.string.Sort_by))
            options.listingSort.let { sortBy ->
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.PriceLowToHigh,
                        isChecked = sortBy == Enums.ListingSortByFields.PriceLowToHigh
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.PriceHighToLow,
                        isChecked = sortBy == Enums.ListingSortByFields.PriceHighToLow
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.TimeListedNewToOld,
                        isChecked = sortBy == Enums.ListingSortByFields.TimeListedNewToOld
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.TimeListedOldToNew,
                        isChecked = sortBy == Enums.ListingSortByFields.TimeListedOldToNew
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.PrintNumberLowToHigh,
                        isChecked = sortBy == Enums.ListingSortByFields.PrintNumberLowToHigh
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.PrintNumberHighToLow,
                        isChecked = sortBy == Enums.ListingSortByFields.PrintNumberHighToLow
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.PrintCountLowToHigh,
                        isChecked = sortBy == Enums.ListingSortByFields.PrintCountLowToHigh
                    )
                )
                list.add(
                    SortAndFilterUI.SortAndFilterListingSortField(
                        Enums.ListingSortByFields.PrintCountHighToLow,
                        isChecked = sortBy == Enums.ListingSortByFields.PrintCountHighToLow
                    )
                )
            }

            // Rows go out as a single emission, in the same order in which they were added.
            emit(list)
        }

    companion object
}
