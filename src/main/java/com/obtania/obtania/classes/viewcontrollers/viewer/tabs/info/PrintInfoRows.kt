/*
 * Defines the fixed set of row kinds for a print's info list, each a data class holding the model
 * values that row shows, with nullable fields for values that may be absent. The companion DIFFER
 * lets DiffUtil compare two lists of these rows. It treats rows of the same subclass as the same
 * item, then uses data-class equality to decide whether that row's content changed.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.info

import androidx.recyclerview.widget.DiffUtil
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.models.data.SmartSheetData
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet

sealed class PrintInfoRows {
    /**
     * Rows with the same date but different isSetReleaseDate are unequal, so changing only the
     * flag still redraws the row.
     */
    data class ReleaseDate(val date: Long?, val isSetReleaseDate: Boolean = false) : PrintInfoRows()
    data class Publisher(val channel: Channel?) : PrintInfoRows()
    data class BrandName(val channel: Channel?) : PrintInfoRows()
    data class SetName(val set: ObtaniaSet?) : PrintInfoRows()
    data class Edition(val printEdition: Int?, val obtania: Obtania?) : PrintInfoRows()
    data class PrintNumber(val printNumber: Long?) : PrintInfoRows()
    data class PrintCount(val obtania: Obtania?, val showFirstTwoEditionPrintCounts: Boolean) : PrintInfoRows()
    data class PrintCountCirculation(val count: Long?) : PrintInfoRows()
    data class ItemType(
        val setType: ObtaniaSetType?,
        val isMintable: Boolean,
        val print: ObtaniaPrint?
    ) : PrintInfoRows()
    data class ProductType(val productType: ObtaniaProductType?) : PrintInfoRows()
    data class WishDemand(val wishCount: Int?, val maxBid: Double?) : PrintInfoRows()
    data class ListingDescription(val post: BasicPost?) : PrintInfoRows()
    data class MyCollectionStats(
        val obtania: Obtania?,
        val countPrintsListed: Int?,
        val shouldShowLowerChip: Boolean
    ) : PrintInfoRows()

    data class PrimaryMarketSaleStatus(
        val obtania: Obtania?,
        val set: ObtaniaSet?
    ) : PrintInfoRows()

    data class AftermarketSaleStatus(
        val obtania: Obtania?,
        val print: ObtaniaPrint?
    ) : PrintInfoRows()

    data class Legal(val smartSheetData: SmartSheetData?) : PrintInfoRows()

    companion object {
        // The callback holds no state, so this one shared instance can serve every comparison.
        val DIFFER = object : DiffUtil.ItemCallback<PrintInfoRows>() {
            override fun areItemsTheSame(
                oldItem: PrintInfoRows,
                newItem: PrintInfoRows
            ): Boolean {
                // Identity is the subclass alone: an old and a new ReleaseDate match even if their
                // dates differ, leaving areContentsTheSame to decide on a redraw, while
                // ReleaseDate against Publisher never matches. Two rows of the same kind in one
                // list therefore count as the same item.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(
                oldItem: PrintInfoRows,
                newItem: PrintInfoRows
            ): Boolean {
                // Relies on data-class equality over every constructor property, so a change to
                // the held Obtania, Channel or other model only redraws the row if their own equals
                // reports it.
                return oldItem == newItem
            }
        }
    }
}
