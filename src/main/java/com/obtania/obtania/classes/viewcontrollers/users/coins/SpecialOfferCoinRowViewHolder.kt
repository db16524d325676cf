/*
 * Binds one in-app coin product into a special-offer card row, showing its title, text, coin image
 * and buy button, and sends card clicks to the callback only when ObtaniaCoppaManager permits
 * in-app purchases. A zero expiration timestamp hides the "ends in" label. A past timestamp puts
 * the row straight into its expired look. A future timestamp attaches the holder's own countdown
 * timer manager to the label and registers a listener whose ticks rewrite the text until the
 * remaining time reaches zero. At that point the listener switches to the expired look and then
 * unhooks itself and the timer.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaOnClickListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible

internal class SpecialOfferCoinRowViewHolder(
    parent: ViewGroup,
    private val onBuyCoinClick: ((position: Int, InAppProduct) -> Unit)
) : RecyclerView.ViewHolder(
    LayoutInflater
        .from(parent.context)
        .inflate(
            R.layout.item_row_special_offer,
            parent,
            false
        )
) {
    /**
     * Each lookup uses !!, so the layout must contain all six ids or construction of the holder
     * throws.
     */
    private val rootCardView = itemView.findViewById<MaterialCardView>(R.id.card_view)!!
    private val imageView = itemView.findViewById<ObtaniaImageView>(R.id.imageView)!!
    private val titleTextView = itemView.findViewById<ObtaniaTextView>(R.id.title_textView)!!
    private val descriptionTextView = itemView.findViewById<ObtaniaTextView>(R.id.description_textView)!!
    private val offerEndsInTextView = itemView.findViewById<ObtaniaTextView>(R.id.offer_ends_in_textView)!!
    private val buyButton = itemView.findViewById<ObtaniaBillingDualStateMaterialButton>(R.id.buy_button)!!

    /**
     * One manager per holder; it is attached to the label only while a future offer is counting
     * down, and detached once the remaining time reaches zero.
     */
    internal val countDownTimerManager = ObtaniaCountDownTimerManager()

    fun onBind(inAppProduct: InAppProduct?) {
        // A null product returns before touching any view, so the row keeps whatever it showed
        // before.
        inAppProduct ?: return
        titleTextView.text = inAppProduct.title
        descriptionTextView.text = inAppProduct.text
        buyButton.bindInAppProduct(inAppProduct)

        // The image is picked by the product's ifn within the Coins category, with the coin
        // placeholder drawable passed for both drawable arguments.
        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            imageView,
            UrlHelper.ImageCategory.Coins,
            inAppProduct.ifn,
            -1,
            R.drawable.ic_coin_placeholder,
            R.drawable.ic_coin_placeholder
        )

        // Setting a listener replaces any earlier one, including the no-op listener left by
        // bindExpiredState when this holder is reused.
        rootCardView.setOnClickListener(
            ObtaniaOnClickListener { view ->
                if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.InAppPurchase)) {
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // reflects the row's current position.
                    onBuyCoinClick(adapterPosition, inAppProduct)
                } else {
                    ObtaniaCoppaManager.ShowRestrictedDialog(
                        Enums.RestrictionDialogType.InAppPurchase,
                        view.context
                    )
                }
            }
        )

        // Zero marks an offer with no expiry, so there is nothing to count down.
        if (inAppProduct.expirationTimestampInMillis == 0L) {
            offerEndsInTextView.invisible()
        } else {
            offerEndsInTextView.visible()
            // A timestamp at or before now, e.g. 1_000 when now is 2_000, goes straight to the
            // expired look without starting a timer.
            if (inAppProduct.expirationTimestampInMillis <= System.currentTimeMillis()) {
                bindExpiredState()
            } else {
                // The timer is attached to the label before the listener is added, and targetTime
                // reads the product's timestamp on every access.
                countDownTimerManager.attachToView(offerEndsInTextView)
                offerEndsInTextView.addCountDownListener(
                    object : CountDownListener {
                        override val targetTime: Long
                            get() = inAppProduct.expirationTimestampInMillis

                        override fun onTimeTick(totalMillis: Long, remainingMillis: Long) {
                            // Text is set to Expired first, then the listener and timer are
                            // removed so no later tick overwrites it.
                            if (remainingMillis <= 0) {
                                bindExpiredState()
                                offerEndsInTextView.removeCountDownListener()
                                countDownTimerManager.detachFromView()
                            } else {
                                // For example, with 90_000 ms left the split countdown string is
                                // passed into the Offer_Ends_in_x template.
                                offerEndsInTextView.text = R.string.Offer_Ends_in_x.asString(
                                    remainingMillis.asSplitCountDownTimeString()
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Used both at bind time and from the final tick: it labels the row Expired, replaces the card
     * click with a no-op, clears the buy button's listener and dims both to half opacity.
     */
    internal fun bindExpiredState() {
        offerEndsInTextView.text = R.string.Expired.asString()
        rootCardView.setOnClickListener {
            // no invoke
        }
        rootCardView.alpha = 0.5f
        buyButton.setOnClickListener(null)
        buyButton.alpha = 0.5f
    }
}
