/*
 * Shows one ranked row in a horizontal strip of top-sold listings inside a RecyclerView.
 * newInstance inflates the row binding without attaching it to the parent. The init block installs
 * one click listener that forwards whatever item onBind stored last. Clicks before any bind, or
 * after binding null, do nothing. onBind fills the views only for ListingRow items whose post has
 * a listing, and loads the image from the listing thumbnail or, if that is missing, from the post
 * header.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.channel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.viewcontrollers.feed.top.TopSoldListingsUI
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.TopSalesItemViewHolderBinding
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaSmallChipComponent
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaShadowTransformation
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.context
import com.obtania.obtania.ui.extensions.layoutInflater

class TopSoldListingHorizontalViewHolder(
    private val binding: TopSalesItemViewHolderBinding, onItemClicked: (TopSoldListingsUI) -> Unit
) : RecyclerView.ViewHolder(
    binding.root
) {

    companion object {
        fun newInstance(parent: ViewGroup, onItemClicked: (TopSoldListingsUI) -> Unit) =
            TopSoldListingHorizontalViewHolder(
                TopSalesItemViewHolderBinding.inflate(parent.layoutInflater, parent, false),
                onItemClicked
            )


    }


    /**
     * Set by onBind before any early return, so a click still forwards a ListingRow whose listing
     * is null even though its views were not updated.
     */
    private var currentItem: TopSoldListingsUI? = null
    private lateinit var smallChipComponent: ObtaniaSmallChipComponent

    init {
        // Built once per holder over the root view and rebound for each item at the chip bind call
        // below.
        smallChipComponent = ObtaniaSmallChipComponent(binding.root)
        binding.root.setOnClickListener {
            currentItem?.let {
                onItemClicked(it)
            }
        }
    }

    fun onBind(currentItem: TopSoldListingsUI?) {
        this.currentItem = currentItem

        if (this.currentItem is TopSoldListingsUI.ListingRow) {
            val item = this.currentItem as TopSoldListingsUI.ListingRow
            val post = item.basicPost
            // A null listing ends binding here, leaving the rank, texts and image as the earlier
            // bind left them.
            val listing = item.basicPost.listing ?: return
            binding.rowTextView.text = item.index.toString()
            binding.obtaniaTitleTextView.text = listing.obtaniaName
            binding.priceTextView.text = listing.cashPrice.asFormattedCurrency()
            binding.obtaniaEditionTextView.text = R.string.ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL.asString(
                context,
                listing.edition.asOrdinalString(),
                listing.printNumber.asCommaString(),
                listing.printTotal.asCommaString()
            )
            smallChipComponent.bind(listing = listing)
            // A null or blank thumbnail falls back to the post's header image.
            if(listing.obtaniaImageThumbnail.isNullOrBlank()){
                val imageCategory =
                    if (post.imageNameHeader?.startsWith("shelfies") == true) {
                        if (post.isUserPost()) UrlHelper.ImageCategory.UserPost else UrlHelper.ImageCategory.Post
                    } else {
                        UrlHelper.ImageCategory.Obtania
                    }
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    binding.imageView,
                    category = imageCategory,
                    imageUrlUnsized = post.imageNameHeader?.replace(".mp4", ".gif"),
                    glideTransformation = MultiTransformation(FitCenter(), RoundedCorners(16))
                )
            }else{
                ObtaniaGlideUtils.genericObtaniaGlideWrapper(
                    binding.imageView,
                    category = UrlHelper.ImageCategory.Obtania,
                    imageUrlUnsized = listing.obtaniaImageThumbnail,
                    glideTransformation = MultiTransformation(FitCenter(), ObtaniaShadowTransformation())
                )
            }
        }

    }
}
