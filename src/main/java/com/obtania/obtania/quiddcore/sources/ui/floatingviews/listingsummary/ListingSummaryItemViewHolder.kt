/*
 * Binds one listing purchase result to a list row that shows a sale amount, a title, an edition
 * line and a preview image. The companion factory inflates the row layout against the parent and
 * wraps it in a holder. onBind then fills the four views that were looked up once at construction,
 * so it can run again and again as the same holder is reused for different rows.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asSizedDrawable
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.ObtaniaListingPurchaseResult
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.getOrdinalEditionShortAndPrintNumber
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable

class ListingSummaryItemViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    private val obtaniaVideoImageView = itemView.findViewById<ObtaniaImageView>(R.id.videoImageView)
    private val obtaniaTitleTextView = itemView.findViewById<ObtaniaTextView>(R.id.title_textView)
    private val obtaniaEditionTextView = itemView.findViewById<ObtaniaTextView>(R.id.edition_textview)
    private val salePriceTextView = itemView.findViewById<ObtaniaTextView>(R.id.sales_textView)

    fun onBind(listingPurchaseResult: ObtaniaListingPurchaseResult): Unit = with(itemView) {
        with(salePriceTextView) {
            // Coins take priority over price. A result with 5000 coins shows the coin count,
            // formatted by asCommaString, next to a 40dp coin icon, even if a price is also set.
            if(listingPurchaseResult.coins > 0) {
                intrinsicDrawables(R.drawable.shiny_gold_coin.asSizedDrawable(40f.dpToPxInt()))
                compoundDrawablePadding = 4f.dpToPxInt()
                text = listingPurchaseResult.coins.asCommaString()
            } else {
                // With no coins and a price of zero or less, the takeIf step gives null, so the
                // sale text is set to null.
                text = listingPurchaseResult.price.takeIf { it > 0 }?.asFormattedCurrency()
            }

        }

        val obtaniaPrint = listingPurchaseResult.obtaniaPrint
        val obtania = obtaniaPrint?.obtania
        // A missing print or obtania gives empty title and edition text rather than null, so stale
        // text from a recycled row is cleared.
        obtaniaTitleTextView.text = obtania?.title.orEmpty()
        obtaniaEditionTextView.text = obtaniaPrint?.getOrdinalEditionShortAndPrintNumber().orEmpty()

        // Only the ".mp4" part of the header name is swapped. Names without it are passed to the
        // loader unchanged.
        listingPurchaseResult.post?.let {
            // Show the animated GIF counterpart of the post's video
            obtaniaVideoImageView.loadNetworkImageWithLoadingDrawable(
                UrlHelper.ImageCategory.Shelfie,
                it.imageNameHeader?.replace(".mp4", ".gif"),
                ObtaniaGlideUtils.getInternalLoadingDrawable(context),
            )
        }
    }

    companion object {
        /**
         * Inflates item_listing_summary against parent and wraps the resulting view in a new
         * holder.
         */
        fun getInstance(parent: ViewGroup) = ListingSummaryItemViewHolder(R.layout.item_listing_summary.inflate(parent))
    }
}
