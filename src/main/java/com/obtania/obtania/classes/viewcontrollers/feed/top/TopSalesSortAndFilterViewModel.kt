/*
 * Builds the rows of the top-sales sort and filter screen from the options currently chosen. The
 * single override maps a CurrentSortAndFilterOptions to a LiveData whose block runs on
 * Dispatchers.Default. It turns each multi-select filter into one line of summary text and adds
 * one row per filter. It then adds a "Sort by" header and one selectable row per listing sort
 * field, and emits the finished list once.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SortAndFilterViewModel
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.enums.titleResId
import kotlinx.coroutines.Dispatchers

class TopSalesSortAndFilterViewModel(savedStateHandle: SavedStateHandle) : SortAndFilterViewModel(savedStateHandle) {

    override fun createSortAndFilterFieldsFromData(data: CurrentSortAndFilterOptions?): LiveData<List<SortAndFilterUI>> {
        // The liveData builder runs this block only once the LiveData gains an active observer,
        // off the main thread.
        return liveData<List<SortAndFilterUI>>(Dispatchers.Default) data@{
            // With null data the block ends without emitting, so observers get no value at all
            // rather than an empty list.
            if (data == null) return@data

            val newList = mutableListOf<SortAndFilterUI>()

            // An empty selection is shown as the localized "All" string. Otherwise the selected
            // channel titles are joined with ", ", so two channels titled A and B read "A, B".
            val channelText = if (data.channelFilters.isEmpty()) {
                asString(R.string.All)
            } else {
                data.channelFilters.joinToString(", ") { it.title }
            }
            val editionText = if (data.editionFilters.isEmpty()) {
                asString(R.string.All)
            } else {
                data.editionFilters.joinToString(", ") {
                    // Only edition 4 gets a trailing "+" after its ordinal text, so a selection of
                    // 2 and 4 reads as the ordinal of 2, then the ordinal of 4 followed by "+".
                    if (it == 4) "${
                        it.asOrdinalString()
                    }+" else it.asOrdinalString()
                }
            }
            val myCollectionText = if (data.myCollectionFilters.isEmpty()) {
                asString(R.string.All)
            } else {
                // Each collection filter is shown through the string behind its titleResId.
                data.myCollectionFilters.joinToString(", ") { asString(it.titleResId) }
            }

            // Rows appear on screen in the order they are added, with every filter row placed
            // before the sort header.
            newList.add(SortAndFilterUI.SortAndFilterChannelListRow(R.string.brand, channelText))
            newList.add(SortAndFilterUI.SortAndFilterProductTypeRow(R.string.Product_Type, data.productType))
            newList.add(SortAndFilterUI.SortAndFilterEditionListRow(R.string.Edition, editionText))
            newList.add(SortAndFilterUI.SortAndFilterSetTypeRow(R.string.Special_Categories, data.setType))
            newList.add(SortAndFilterUI.SortAndFilterMyCollectionListRow(R.string.My_Collection, myCollectionText))
            newList.add(SortAndFilterUI.SortAndFilterAvailabilityTypeRow(R.string.Availability, data.availabilityType))
            newList.add(SortAndFilterUI.SortAndFilterMintTypeRow(R.string.mintable, data.mintType))
            newList.add(SortAndFilterUI.SortAndFilterShinyTypeRow(R.string.shiny, data.shinyType))
            newList.add(SortAndFilterUI.SortAndFilterFollowingTypeRow(R.string.seller, data.followingType))
            newList.add(SortAndFilterUI.SortAndFilterHeader(R.string.Sort_by))
            // Each of the eight sort rows is flagged selected only when its field equals
            // data.listingSort. At most one row is marked, and none is if listingSort matches none
            // of these fields.
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.PriceLowToHigh, data.listingSort == Enums.ListingSortByFields.PriceLowToHigh))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.PriceHighToLow, data.listingSort == Enums.ListingSortByFields.PriceHighToLow))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.TimeListedNewToOld, data.listingSort == Enums.ListingSortByFields.TimeListedNewToOld))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.TimeListedOldToNew, data.listingSort == Enums.ListingSortByFields.TimeListedOldToNew))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.PrintNumberLowToHigh, data.listingSort == Enums.ListingSortByFields.PrintNumberLowToHigh))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.PrintNumberHighToLow, data.listingSort == Enums.ListingSortByFields.PrintNumberHighToLow))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.PrintCountLowToHigh, data.listingSort == Enums.ListingSortByFields.PrintCountLowToHigh))
            newList.add(SortAndFilterUI.SortAndFilterListingSortField(Enums.ListingSortByFields.PrintCountHighToLow, data.listingSort == Enums.ListingSortByFields.PrintCountHighToLow))

            // The whole list is delivered in a single emission.
            emit(newList)
        }
    }
}
