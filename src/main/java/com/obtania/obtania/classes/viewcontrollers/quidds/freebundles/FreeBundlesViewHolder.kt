/*
 * Shows one free bundle as a card with a title, a subtitle, a thumbnail and a purchase button, and
 * opens the bundle details screen when the row is tapped. The init block runs once per holder: it
 * registers the click listener, applies the colors and saves the purchase button's starting
 * background. bind runs on each recycle and stores the current item, which the click listener
 * reads at tap time. The shop interface is held weakly, so bind may pass null to the purchase
 * button.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButton
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.enums.getDefaultRatioOfHeightToWidth

import java.lang.ref.WeakReference

class FreeBundlesViewHolder constructor(
    view: View,
    private var textColor: Int,
    private val dimTextColor: Int,
    private val highlightColor: Int,
    backgroundColor: Int,
    obtaniaBundleShopInterface: ObtaniaBundleShopInterface
) : RecyclerView.ViewHolder(view) {

    private val materialCardView = itemView.findViewById<MaterialCardView>(R.id.material_cardview)!!
    private val bottomSectionBackground: View = itemView.findViewById(R.id.view)!!

    /**
     * Read once in init from the button's inflated background, then passed to every bind as both
     * the bound background and the unselected state of available bundles.
     */
    private val buyButtonBackgroundDrawable: Drawable
    private val bundleTitleTextView = itemView.findViewById<ObtaniaTextView>(R.id.bundle_title_text_view)!!
    private val bundleSubtitleTextView = itemView.findViewById<ObtaniaTextView>(R.id.bundle_subtitle_text_view)!!
    /**
     * Weak, so the holder does not keep the shop interface reachable; get() can return null, and
     * that null is passed through to the button unchanged.
     */
    private val obtaniaBundleShopInterfaceWeakReference: WeakReference<ObtaniaBundleShopInterface>
    /**
     * Stays null until the first bind, so a tap before then does nothing.
     */
    private var currentItem: ObtaniaBundle? = null
    private val thumbnailImageView: ObtaniaImageView = view.findViewById(R.id.bundle_cover_imageview)!!
    private val bundlePurchaseButton: BundlePurchaseButton = view.findViewById(R.id.buy_bundlepurchasebutton)!!

    /**
     * Replaces the title, subtitle, thumbnail and button state on each call, so a recycled holder
     * keeps nothing from its previous bundle.
     */
    fun bind(item: ObtaniaBundle, aspectRatioMultiplier: Float = item.productType.getDefaultRatioOfHeightToWidth()) {
        currentItem = item

        bundleTitleTextView.text = item.title
        bundleSubtitleTextView.text = item.text

        // Loads the bundle's thumbnail from the Bundle image category at the default thumbnail
        // width.
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            thumbnailImageView,
            UrlHelper.ImageCategory.Bundle,
            item.imageNameThumbnail,
            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth(),
            0, 0
        )

        // The interface is read from the weak reference on each bind, so a collected interface
        // gives the button null.
        bindBuyButton(item, bundlePurchaseButton, buyButtonBackgroundDrawable, obtaniaBundleShopInterfaceWeakReference.get())
    }

    private fun bindBuyButton(bundle: ObtaniaBundle, buyButton: BundlePurchaseButton, buyButtonBackgroundDrawable: Drawable?, obtaniaBundleShopInterface: ObtaniaBundleShopInterface?) {
        buyButton.bindObtaniaBundle(
            bundle,
            null,
            buyButtonBackgroundDrawable,
            obtaniaBundleShopInterface
        )
        // Only available bundles get the original background as their unselected state; other
        // statuses keep whatever bindObtaniaBundle set.
        if (bundle.status == Enums.BundleStatus.Available) {
            buyButton.setUnselectedBackgroundDrawable(buyButtonBackgroundDrawable)
        }
    }

    init {
        // Registered once, but it reads currentItem when tapped, so it always opens the most
        // recently bound bundle with the colors given at construction.
        view.setOnClickListener {
            currentItem?.let {
                BundleDetailsActivity.StartMe(
                    itemView.context,
                    it.identifier,
                    textColor,
                    highlightColor,
                    backgroundColor
                )
            }
        }

        this.obtaniaBundleShopInterfaceWeakReference = WeakReference(
            obtaniaBundleShopInterface
        )

        // Saved before updateTextColors calls setColors on the button, so it keeps the background
        // as it was inflated from the layout.
        buyButtonBackgroundDrawable = bundlePurchaseButton.background
        updateTextColors(textColor, highlightColor, backgroundColor)
    }

    private fun updateTextColors(textColor: Int, highlightColor: Int, backgroundColor: Int) {
        // The card, purchase button and text colors all come from the same three constructor
        // colors, so every row in one list looks the same.
        materialCardView.setCardBackgroundColor(backgroundColor)
        bundlePurchaseButton.setColors(highlightColor, backgroundColor, textColor)
        // 153 of 255 is 60% opacity
        bundleTitleTextView.setTextColor(CoreColorUtils.setColorAlpha(153, textColor))
        bundleSubtitleTextView.setTextColor(CoreColorUtils.setColorAlpha(153, textColor))

        ColorUtils.blendARGB(R.color.black_100_100.asColor(),
            backgroundColor,
            0.3f
        )
    }
}
