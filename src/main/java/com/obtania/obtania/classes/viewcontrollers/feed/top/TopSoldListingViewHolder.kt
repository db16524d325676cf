/*
 * Shows one ranked row of the top-sold list: rank, title, fandom, price, edition line, a small
 * chip and an image. The holder remembers the last bound item so that its single click listener,
 * set in init, reports whichever row is shown now. onBind fills the views only for ListingRow
 * items that carry a listing. Other item types, or a missing listing, leave the views showing the
 * previous row, though the stored item is still replaced.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.ListingRowBinding
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaShadowTransformation
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class TopSoldListingViewHolder(
    private val binding: ListingRowBinding,
    onItemClicked: (TopSoldListingsUI) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind; a click does nothing while it is null.
     */
    private var currentItem: TopSoldListingsUI? = null
    private var smallChipComponent: ObtaniaSmallChipComponent =
        ObtaniaSmallChipComponent(binding.root)
    init {
        // The listener reads currentItem when the click happens, not when it is set, so a recycled
        // holder reports its new row.
        binding.root.setOnClickListener {
            currentItem?.let {
                onItemClicked(it)
            }
        }

    }
    fun onBind(currentItem: TopSoldListingsUI?) {
        // Stored before the type check, so a click on a non-listing item still passes that item to
        // onItemClicked.
        this.currentItem = currentItem
        if(currentItem is TopSoldListingsUI.ListingRow) {

            val basicPost = currentItem.basicPost
            // Returns early without clearing the views, so a recycled holder keeps the previous
            // row's text and image.
            val listing = basicPost.listing ?: return
            // The index arrives already 1-based from the data source, so it is shown as is.
            binding.rowTextView.text = currentItem.index.toString()
            binding.obtaniaTitleTextView.text = listing.obtaniaName
            binding.obtaniaSetTextView.text = listing.fandomName
            binding.priceTextView.text = listing.cashPrice.asFormattedCurrency()
            // Fills the edition template with the edition as an ordinal and with print number and
            // total formatted with commas.
            binding.obtaniaEditionTextView.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(context, listing.edition.asOrdinalString(), listing.printNumber.asCommaString(), listing.printTotal.asCommaString())
            smallChipComponent.bind(listing)

            // The listing thumbnail is preferred and drawn with a shadow; the post image is used
            // only when the thumbnail is null or blank.
            if (!listing.obtaniaImageThumbnail.isNullOrBlank()) {
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    binding.imageView,
                    UrlHelper.ImageCategory.Obtania,
                    listing.obtaniaImageThumbnail,
                    glideRequestOptions = RequestOptions().dontAnimate(),
                    glideTransformation = ObtaniaShadowTransformation()
                )
            } else {
                // The category depends on the header name: a name starting with "shelfies" picks
                // UserPost for user posts and Post otherwise, and any other name uses Obtania. Any
                // ".mp4" in the name becomes ".gif", so "shelfies/a.mp4" loads as
                // "shelfies/a.gif", with 16-pixel rounded corners.
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    binding.imageView,
                    if (basicPost.imageNameHeader?.startsWith("shelfies") == true) if (basicPost.isUserPost()) UrlHelper.ImageCategory.UserPost else UrlHelper.ImageCategory.Post else UrlHelper.ImageCategory.Obtania,
                    basicPost.imageNameHeader?.replace(".mp4", ".gif"),
                    glideRequestOptions = RequestOptions().dontAnimate(),
                    glideTransformation = RoundedCorners(16)
                )
            }
        }
    }


    companion object{
        fun newInstance(
            parent: ViewGroup,
            onItemClicked: (TopSoldListingsUI) -> Unit
        ): TopSoldListingViewHolder {
            val binding = ListingRowBinding.inflate(parent.layoutInflater, parent, false)
            return TopSoldListingViewHolder(binding, onItemClicked)
        }
    }
}
