/*
 * Turns the current listing sort and filter options into the flat row list of the sort and filter
 * sheet, built on Dispatchers.Default inside a liveData block and emitted once. Each filter row
 * carries its title resource plus either a summary text or the selected value, followed by a Sort
 * by header and one selectable row per listing sort field.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.ui.extensions.enums.titleResId
import kotlinx.coroutines.Dispatchers

/**
 * Sort and filter options of the marketplace listings feed: the filter rows, then one row per
 * listing sort field.
 */
class ListingSortAndFilterViewModel(savedStateHandle: SavedStateHandle) : SortAndFilterViewModel(savedStateHandle) {

    override fun createSortAndFilterFieldsFromData(options: CurrentSortAndFilterOptions?): LiveData<List<SortAndFilterUI>> {
        return liveData(Dispatchers.Default) {
            // A null options value ends the block without emitting, so observers receive no list
            // for it.
            val data = options ?: return@liveData
            // An empty filter set reads "All"; several selections are joined with ", ".
            val all = asString(R.string.All)
            val channelText = if (data.channelFilters.isEmpty()) all else data.channelFilters.joinToString(", ") { it.title }
            // Edition 4 is shown with a trailing plus: filters {1, 4} give the ordinal of 1, a
            // comma and a space, then the ordinal of 4 followed by +.
            val editionText = if (data.editionFilters.isEmpty()) all else data.editionFilters.joinToString(", ") { if (it == 4) "${it.asOrdinalString()}+" else it.asOrdinalString() }
            val myCollectionText = if (data.myCollectionFilters.isEmpty()) all else data.myCollectionFilters.joinToString(", ") { asString(it.titleResId) }

            val items = mutableListOf<SortAndFilterUI>()
            items.add(SortAndFilterUI.SortAndFilterChannelListRow(R.string.brand, channelText))
            items.add(SortAndFilterUI.SortAndFilterProductTypeRow(R.string.Product_Type, data.productType))
            items.add(SortAndFilterUI.SortAndFilterEditionListRow(R.string.Edition, editionText))
            items.add(SortAndFilterUI.SortAndFilterSetTypeRow(R.string.Special_Categories, data.setType))
            items.add(SortAndFilterUI.SortAndFilterMyCollectionListRow(R.string.My_Collection, myCollectionText))
            items.add(SortAndFilterUI.SortAndFilterAvailabilityTypeRow(R.string.Availability, data.availabilityType))
            items.add(SortAndFilterUI.SortAndFilterMintTypeRow(R.string.mintable, data.mintType))
            items.add(SortAndFilterUI.SortAndFilterShinyTypeRow(R.string.shiny, data.shinyType))
            items.add(SortAndFilterUI.SortAndFilterFollowingTypeRow(R.string.seller, data.followingType))
            items.add(SortAndFilterUI.SortAndFilterHeader(R.string.Sort_by))
            // Unknown is no choice and the sold-at orders apply to sales only; exactly one row is
            // marked when it is the current sort.
            val soldAt = setOf(Enums.ListingSortByFields.TimeSoldAtNewToOld, Enums.ListingSortByFields.TimeSoldAtOldToNew)
            // drop(1) removes the first declared constant and minus removes the two sold-at
            // orders; the rest keep their declaration order. If data.listingSort is one of the
            // removed values, no row is marked.
            items.addAll(Enums.ListingSortByFields.values().drop(1).minus(soldAt).map { SortAndFilterUI.SortAndFilterListingSortField(it, data.listingSort == it) })
            emit(items)
        }
    }
}
