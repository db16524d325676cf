/*
 * Binds one bundle row: the constructor inflates cell_obtania_bundle under the given parent and
 * hands the base holder two dark text colors, black, white and the shop interface. Each onBind
 * lets the base bind the bundle first, then fills in the product-type icon, the print count and
 * the odds text, all drawn in the base's textColor.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.shop.BundleRowAdapter
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface
import com.obtania.obtania.ui.extensions.loadProductTypeIcon

class ObtaniaBundleViewHolder(parentView: ViewGroup, obtaniaBundleShopInterface: ObtaniaBundleShopInterface) :
    BundleRowAdapter.ObtaniaBundleBaseViewHolder(
        LayoutInflater.from(parentView.context).inflate(R.layout.cell_obtania_bundle, parentView, false),
        ResourceManager.getResourceColor(R.color.darkTextColor),
        ResourceManager.getResourceColor(R.color.darkTextColor),
        Color.BLACK, Color.WHITE,
        obtaniaBundleShopInterface
    ) {

    /**
     * The !! throws at construction if the inflated layout lacks one of these ids.
     */
    private val productIconImageView: ObtaniaImageView = itemView.findViewById(R.id.icon_imageview)!!
    private val countTextView: ObtaniaTextView =  itemView.findViewById(R.id.amount_textview)!!
    private val oddsTextView: ObtaniaTextView =  itemView.findViewById(R.id.odds_textview)!!

    fun deselectBuyButton() {
        bundlePurchaseButton.deselect()
    }
    fun onBind(item: ObtaniaBundle) {
        // The base binds first, so textColor is read after the base has handled the bundle.
        super.bind(item, null)
        productIconImageView.loadProductTypeIcon(item.productType)
        // MULTIPLY with black blends the loaded icon toward black, whatever color it was loaded
        // in.
        productIconImageView.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY)

        countTextView.setTextColor(textColor)
        countTextView.text = item.countPrints.asCommaString()

        oddsTextView.setTextColor(textColor)
        // Only the first odds entry is shown; with no entries the odds text is cleared.
        oddsTextView.text = ""
        val obtaniaOdds = item.obtaniaOdds?.getOrNull(0)
        if(obtaniaOdds != null) {
            // A sold-out status wins over the odds value, and zero odds also read as sold out.
            if(item.status == Enums.BundleStatus.SoldOut || obtaniaOdds.isZero()) {
                oddsTextView.setText(R.string.obtania_status_sold_out)
            } else {
                // The %% yields a literal percent sign, so odds of 12.5 show as "Odds: 12.5%".
                val oddsString = String.format("Odds: %s%%", obtaniaOdds.odds.toString())
                oddsTextView.text = oddsString
            }
        }

    }
}
