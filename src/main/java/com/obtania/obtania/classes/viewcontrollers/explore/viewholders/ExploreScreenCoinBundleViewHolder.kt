/*
 * Displays a purchasable coin bundle in the explore list, with a cover image, title, description,
 * coin icon, coin count and a billing button. newInstance inflates the bundle layout at a fixed
 * width, and onBind fills the views from an InAppProduct before binding that product to the
 * button. Deselecting resets the purchase button, and the optional interface passed to onBind is
 * stored on the button as its parent.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.loadCoinBundleImage

class ExploreScreenCoinBundleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), DeselectItemsInterface {
    companion object {
        /**
         * The width is forced to 240dp after inflation, but only if the inflated view already has
         * layout params.
         */
        fun newInstance(parent: ViewGroup): ExploreScreenCoinBundleViewHolder {
            return ExploreScreenCoinBundleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_new_explore_bundle,
                    parent,
                    false
                )
            ).apply {
                itemView.layoutParams?.width = ObtaniaViewUtils.convertDpToPx(240f).toInt()
            }
        }
    }

    private val statusBannerTextView: TextView = findViewById(R.id.status_banner_textview)
    private val bundleCoverImageView: SelfSizingImageView = findViewById(R.id.bundle_cover_imageview)
    private val titleTextView: TextView = findViewById(R.id.title_textview)
    private val descriptionTextView: TextView = findViewById(R.id.description_textview)
    private val extraTextView: TextView = findViewById(R.id.extra_textview)
    private val buyBundlePurchaseButton: ObtaniaBillingDualStateMaterialButton = findViewById(R.id.buy_bundlepurchasebutton)
    private val iconImageView: ObtaniaImageView = findViewById(R.id.icon_imageview)
    private val amountTextView: TextView = findViewById(R.id.amount_textview)
    private val coinColor = ResourceManager.getResourceColor(R.color.barColorExplore)

    /**
     * Resets the purchase button to its other state at once, without animating, when a parent asks
     * all items to deselect.
     */
    override fun deselectAll() {
        buyBundlePurchaseButton.changeState(animated = false)
    }

    fun onBind(bundle: InAppProduct, dii: DeselectItemsInterface?) {
        // The status banner and extra text are hidden on every bind, so neither is used for
        // bundles in this list.
        statusBannerTextView.visibility = View.GONE

        bundleCoverImageView.loadCoinBundleImage(bundle)
        titleTextView.text = bundle.title
        descriptionTextView.text = bundle.text
        extraTextView.visibility = View.GONE

        iconImageView.setImageResource(R.drawable.shiny_gold_coin)
        // Removing the tint lets the gold coin drawable show its own colours, even if the layout
        // or an earlier bind applied a tint.
        ImageViewCompat.setImageTintList(iconImageView, null)

        amountTextView.text = bundle.coinsAwarded.asCommaString()

        // The caller's interface, which may be null, is set on the button before the product is
        // bound, so the button holds its parent by the time binding runs.
        buyBundlePurchaseButton.parentDeselectItemsInterface = dii
        buyBundlePurchaseButton.bindInAppProduct(bundle)
    }
}
