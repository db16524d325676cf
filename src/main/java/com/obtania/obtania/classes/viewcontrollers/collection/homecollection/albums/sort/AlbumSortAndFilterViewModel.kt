/*
 * Turns the current options into the rows of the album sort-and-filter sheet. It builds four
 * filter rows, a "Sort by" header, and one sort entry per album sort field. The work runs on
 * Dispatchers.Default inside a liveData builder.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData

import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums

import kotlinx.coroutines.Dispatchers

class AlbumSortAndFilterViewModel(savedStateHandle: SavedStateHandle) : SortAndFilterViewModel(savedStateHandle) {

    override fun createSortAndFilterFieldsFromData(options: CurrentSortAndFilterOptions?): LiveData<List<SortAndFilterUI>> {
        return liveData(Dispatchers.Default) {
            // With null options nothing is emitted, so the LiveData keeps no value.
            options?.let {
                val items = mutableListOf<SortAndFilterUI>()
                items.add(SortAndFilterUI.SortAndFilterProductTypeRow(R.string.Product_Type, it.productType))
                items.add(SortAndFilterUI.SortAndFilterSetTypeRow(R.string.set_type, it.setType))
                items.add(SortAndFilterUI.SortAndFilterMintTypeRow(R.string.mintable, it.mintType))
                items.add(SortAndFilterUI.SortAndFilterSetCompletionRow(R.string.completion, it.completed))
                items.add(SortAndFilterUI.SortAndFilterHeader(titleResId = R.string.Sort_by))
                // The first enum constant is skipped. For example, five constants give four sort
                // rows, and the one equal to albumSort is marked selected.
                items.addAll(Enums.AlbumsSortByFields.values().drop(1).map { field ->
                    SortAndFilterUI.SortAndFilterAlbumSortField(field, it.albumSort == field)
                })
                emit(items)
            }
        }
    }
}
