/*
 * Pages sale listings into a RecyclerView, choosing per item between a full sales row and a
 * message-only row. Each item's view type is the layout resource it needs, and onCreateViewHolder
 * maps that id back to a holder class. onBindViewHolder then passes the item, possibly null, to
 * whichever holder it receives. The six tap callbacks and one coin ImageSpan are handed unchanged
 * to every sales row holder.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable

class ObtaniaSalesAdapter(
    private val onDateTapped: (ObtaniaSalesUI) -> Unit,
    private val onEditionTapped: (ObtaniaSalesUI) -> Unit,
    private val onPrintNumberTapped: (ObtaniaSalesUI) -> Unit,
    private val onPriceTapped: (ObtaniaSalesUI) -> Unit,
    private val onSellerTapped: (ObtaniaSalesUI) -> Unit,
    private val onBuyerTapped: (ObtaniaSalesUI) -> Unit
) : PagedListAdapter<ObtaniaSalesUI, RecyclerView.ViewHolder>(ObtaniaSalesUI.Companion.differ) {
    /**
     * These are built once per adapter, so every sales row shares one sized drawable and one span,
     * with ALIGN_BOTTOM placing the image on the bottom of the text line.
     */
    private val shinyGoldCoin: Drawable =
        R.drawable.shiny_gold_coin.asMutatedSizedDrawable(40)
    private val span = ImageSpan(shinyGoldCoin, ImageSpan.ALIGN_BOTTOM)

    override fun getItemViewType(position: Int): Int {
        // Header and ListingRow share one layout and so one holder class, as do NetworkErrorRow
        // and EmptyResults, while anything else, null included, gets the base adapter's default
        // type.
        return when (getItem(position)) {
            is ObtaniaSalesUI.Header -> R.layout.obtania_sales_row
            is ObtaniaSalesUI.ListingRow -> R.layout.obtania_sales_row
            is ObtaniaSalesUI.NetworkErrorRow,
            is ObtaniaSalesUI.EmptyResults -> R.layout.top_sold_empty
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder of another class is left unbound.
        when (holder) {
            is ObtaniaSalesViewHolder -> {
                holder.onBind(getItem(position))
            }
            is ObtaniaSalesEmptyViewHolder -> {
                holder.onBind(getItem(position))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.obtania_sales_row -> {
                ObtaniaSalesViewHolder.newInstance(
                    parent, span, onDateTapped,
                    onEditionTapped, onPrintNumberTapped, onPriceTapped,
                    onSellerTapped, onBuyerTapped
                )
            }
            R.layout.top_sold_empty -> {
                ObtaniaSalesEmptyViewHolder.newInstance(parent)
            }
            else -> {
                // This is reached for any view type other than the two layout ids returned by
                // getItemViewType.
                throw IllegalStateException("pls")
            }
        }
    }
}
