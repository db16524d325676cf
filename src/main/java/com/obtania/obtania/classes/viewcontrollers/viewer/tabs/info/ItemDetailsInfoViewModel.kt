/*
 * Builds the ordered list of info rows for an item's details tab from whichever viewer state is
 * selected, and publishes it through LiveData. A single entry point branches on the state's kind,
 * a listing, a single print, an obtania or nothing, and each branch picks its row types and the
 * fields feeding them. The list is built on a background coroutine and handed to observers with
 * postValue, so callers only invoke updateUI and observe infoRows.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.viewcontrollers.viewer.PrintViewerUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps no state beyond the last posted row list; each updateUI call rebuilds that list from its
 * argument.
 */
class ItemDetailsInfoViewModel: ViewModel() {

    /**
     * Observers receive a new list per update, written from a background thread via postValue.
     */
    val infoRows = MutableLiveData<List<PrintInfoRows>>()

    /**
     * Passing null still yields a list of 13 placeholder rows with no data, not an empty list.
     */
    fun updateUI(printViewerUI: PrintViewerUI?) {
        // Row assembly runs on the Default dispatcher and is cancelled along with viewModelScope
        // when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            // A fresh list per call means a list already posted to observers is never mutated
            // afterwards.
            val list = ArrayList<PrintInfoRows>()

            when (printViewerUI) {
                is PrintViewerUI.ListingViewer -> {
                    val print = printViewerUI.print
                    val obtania = printViewerUI.print?.obtania

                    // The listing branch is the only one that adds a description row, and it comes
                    // first; every row after it matches the print viewer branch.
                    list.add(PrintInfoRows.ListingDescription(printViewerUI.post))
                    list.add(PrintInfoRows.Edition(print?.edition, obtania))
                    list.add(PrintInfoRows.PrintNumber(print?.printNumber))
                    // False marks this as the per-print count, in contrast to the obtania branch.
                    list.add(PrintInfoRows.PrintCount(obtania, false))
                    list.add(PrintInfoRows.PrintCountCirculation(print?.countPrintsInCirculation))
                    list.add(PrintInfoRows.ItemType(obtania?.obtaniaSet?.getSetType(), obtania?.isMintable ?: false, print))
                    list.add(PrintInfoRows.ProductType(obtania?.productType))
                    // The wish row appears only when at least one of the two values exists; for
                    // example, a null wish count with a max bid of 5 still adds the row, passing
                    // null for the count. This gives 15 or 16 rows in this branch.
                    if(printViewerUI.print?.totalCountOfWishesForThisPrint != null || printViewerUI.print?.maxWishBid != null) { list.add(PrintInfoRows.WishDemand(printViewerUI.print?.totalCountOfWishesForThisPrint, printViewerUI.print?.maxWishBid)) }
                    // The lower chip flag comes from the viewer state here; the obtania and null
                    // branches always pass false.
                    list.add(PrintInfoRows.MyCollectionStats(obtania, printViewerUI.smartSheetData?.listingCountLocalUser, printViewerUI.shouldShowLowerChip))
                    list.add(PrintInfoRows.PrimaryMarketSaleStatus(obtania, obtania?.obtaniaSet))
                    list.add(PrintInfoRows.AftermarketSaleStatus(obtania, print))
                    list.add(PrintInfoRows.ReleaseDate(print?.releaseDate))
                    list.add(PrintInfoRows.SetName(obtania?.obtaniaSet))
                    list.add(PrintInfoRows.BrandName(obtania?.obtaniaSet?.channel))
                    // Publisher reads the channel from the smart sheet data, while brand name
                    // reads it from the print's own obtania, so the two rows can differ.
                    list.add(PrintInfoRows.Publisher(printViewerUI.smartSheetData?.obtania?.obtaniaSet?.channel))
                    // The legal row receives the whole smart sheet data rather than a single
                    // field.
                    list.add(PrintInfoRows.Legal(printViewerUI.smartSheetData))

                }

                is PrintViewerUI.PrintViewer -> {
                    val print = printViewerUI.print
                    val obtania = printViewerUI.print?.obtania

                    // Same rows as the listing branch minus the description, so 14 or 15 rows.
                    list.add(PrintInfoRows.Edition(print?.edition, obtania))
                    list.add(PrintInfoRows.PrintNumber(print?.printNumber))
                    list.add(PrintInfoRows.PrintCount(obtania, false))
                    list.add(PrintInfoRows.PrintCountCirculation(print?.countPrintsInCirculation))
                    list.add(PrintInfoRows.ItemType(obtania?.obtaniaSet?.getSetType(), obtania?.isMintable ?: false, print))
                    list.add(PrintInfoRows.ProductType(obtania?.productType))
                    if(printViewerUI.print?.totalCountOfWishesForThisPrint != null || printViewerUI.print?.maxWishBid != null) { list.add(PrintInfoRows.WishDemand(printViewerUI.print?.totalCountOfWishesForThisPrint, printViewerUI.print?.maxWishBid)) }
                    list.add(PrintInfoRows.MyCollectionStats(obtania, printViewerUI.smartSheetData?.listingCountLocalUser, printViewerUI.shouldShowLowerChip))
                    list.add(PrintInfoRows.PrimaryMarketSaleStatus(obtania, obtania?.obtaniaSet))
                    list.add(PrintInfoRows.AftermarketSaleStatus(obtania, print))
                    list.add(PrintInfoRows.ReleaseDate(print?.releaseDate))
                    list.add(PrintInfoRows.SetName(obtania?.obtaniaSet))
                    list.add(PrintInfoRows.BrandName(obtania?.obtaniaSet?.channel))
                    list.add(PrintInfoRows.Publisher(printViewerUI.smartSheetData?.obtania?.obtaniaSet?.channel))
                    list.add(PrintInfoRows.Legal(printViewerUI.smartSheetData))

                }

                is PrintViewerUI.ObtaniaViewer -> {
                    // Everything in this branch comes from the state's data object, since there is
                    // no print to read from.
                    val obtania = printViewerUI.data?.obtania

                    list.add(PrintInfoRows.Edition(null, obtania))
                    // With no single print, the print number row shows the obtania's total print
                    // count instead.
                    list.add(PrintInfoRows.PrintNumber(obtania?.countTotalPrints))
                    // The true flag marks this as the obtania-level count; both print viewers pass
                    // false.
                    list.add(PrintInfoRows.PrintCount(obtania, true))
                    // No print exists, so null is passed, and this branch adds no in-circulation
                    // count row.
                    list.add(PrintInfoRows.ItemType(obtania?.obtaniaSet?.getSetType(), obtania?.isMintable ?: false, null))
                    list.add(PrintInfoRows.ProductType(obtania?.productType))
                    // A obtania uses its own per-obtania wish totals rather than per-print ones, under
                    // the same either-value-present rule.
                    if(obtania?.totalCountOfWishesForThisObtania != null || obtania?.maxWishBid != null) { list.add(PrintInfoRows.WishDemand(obtania?.totalCountOfWishesForThisObtania, obtania?.maxWishBid)) }
                    // The listing count comes from data, the same object that feeds the legal row.
                    list.add(PrintInfoRows.MyCollectionStats(obtania, printViewerUI.data?.listingCountLocalUser, false))
                    list.add(PrintInfoRows.PrimaryMarketSaleStatus(obtania, obtania?.obtaniaSet))
                    // Aftermarket status is given only the obtania, with null for the print.
                    list.add(PrintInfoRows.AftermarketSaleStatus(obtania, null))
                    // A obtania has no print release date, so the set's published timestamp is used
                    // and flagged with true.
                    list.add(PrintInfoRows.ReleaseDate(obtania?.obtaniaSet?.timestampPublished, true))
                    list.add(PrintInfoRows.SetName(obtania?.obtaniaSet))
                    list.add(PrintInfoRows.BrandName(obtania?.obtaniaSet?.channel))
                    // Unlike the print branches, publisher and brand name both read the same
                    // channel here, so the two rows cannot differ.
                    list.add(PrintInfoRows.Publisher(obtania?.obtaniaSet?.channel))
                    list.add(PrintInfoRows.Legal(printViewerUI.data))

                }

                // No wish row and no in-circulation row are added here, and every other row gets
                // null or false inputs.
                null -> {
                    list.add(PrintInfoRows.Edition(null, null))
                    list.add(PrintInfoRows.PrintNumber(null))
                    list.add(PrintInfoRows.PrintCount(null, false))
                    list.add(PrintInfoRows.ItemType(null, false, null))
                    list.add(PrintInfoRows.ProductType(null))
                    list.add(PrintInfoRows.MyCollectionStats(null, null, false))
                    list.add(PrintInfoRows.PrimaryMarketSaleStatus(null, null))
                    list.add(PrintInfoRows.AftermarketSaleStatus(null, null))
                    list.add(PrintInfoRows.ReleaseDate(null))
                    list.add(PrintInfoRows.SetName(null))
                    list.add(PrintInfoRows.BrandName(null))
                    list.add(PrintInfoRows.Publisher(null))
                    list.add(PrintInfoRows.Legal(null))                }
            }

            // postValue hands the list to the main thread; if several posts land before it runs,
            // observers see only the last one.
            infoRows.postValue(list)
        }
    }
}
