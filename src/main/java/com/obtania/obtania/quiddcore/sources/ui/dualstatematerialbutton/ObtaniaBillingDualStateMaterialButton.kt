/*
 * Binds a billing button to one of three kinds of purchasable item: a coin product, a listing or a
 * bundle. The button is either enabled, with a price label and an action word, or disabled, with a
 * status message. Each bind method picks the case and then calls changeToEnableButton or
 * changeToDisableButton, and both of these write the text, icon and state members inherited from
 * DualStateMaterialButton. An enabled button's click listener looks up the application's
 * BillingViewModel and starts the matching purchase. If that lookup returns null, the tap does
 * nothing.
 */
package com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.asVectorDrawable
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel

class ObtaniaBillingDualStateMaterialButton: DualStateMaterialButton {
	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
			context,
			attrs,
			defStyle
	)

    /**
     * Sound file names are given to the base class for its primary and secondary states, once per
     * instance at construction.
     */
    init {
        primarySoundFile = "buy_button_tap.mp3"
        secondarySoundFile = "buy_button_confirm.mp3"
    }

    /**
     * Only bindInAppProduct and bindQuiddbundle assign this. The private setter keeps callers from
     * changing it.
     */
    var type: ObtaniaBillingType = ObtaniaBillingType.CoinBillingType
        private set

    /**
     * Holds the last product passed to bindInAppProduct, including null.
     */
    private var inAppProduct: InAppProduct? = null

    /**
     * Turns the button into a non-interactive status label. changeState(false) runs first, with no
     * animation or sound, and the status then goes into plain text while primary and secondary
     * text are cleared. The click listener is removed, so a purchase bound earlier cannot start
     * from this view. The background becomes transparent, so only the coloured status text shows.
     */
    private fun changeToDisableButton(
        buttonText: String?,
        color: Int
    ) {
        changeState(false, animated = false, playSound = false)
        text = buttonText
        primaryText = null
        secondaryText = null
        primaryIcon = null
        icon = null
        isEnabled = false
        setOnClickListener(null)
        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        setTextColor(color)
    }

    /**
     * Makes the button purchasable. The primary text holds the price and the secondary text holds
     * the action word. Texts, icon and enabled flag are all set before changeState is called, and
     * the new listener replaces any earlier one.
     */
    private fun changeToEnableButton(
        primaryText: String?,
        secondaryText: String?,
        containsCoinIcon: Boolean,
        backgroundColor: Int,
        textColor: Int,
        clickListener: OnClickListener
    ) {
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        setTextColor(textColor)

        // The gold coin icon appears only for prices shown in coins.
        primaryIcon = if (containsCoinIcon) R.drawable.shiny_gold_coin.asVectorDrawable() else null
        isEnabled = true
        changeState(animated = false, playSound = false)
        setOnClickListener(clickListener)
    }

    /**
     * A product whose skuDetails is still null shows a disabled Loading button, so calling this
     * again once details exist switches it to enabled. The default colours are resolved from
     * resources with this view's context.
     */
    fun bindInAppProduct(
        inAppProduct: InAppProduct?,
        backgroundColor: Int = R.color.button_background_color.asColor(context),
        textColor: Int = R.color.darkPurple.asColor(context),
        disabledTextColor: Int = R.color.mediumTextColor.asColor(context)
    ) {
        type = ObtaniaBillingType.CoinBillingType
        this.inAppProduct = inAppProduct
        if (inAppProduct?.skuDetails != null) {
            // Free is decided by the price in micros being exactly zero. For example, 0L gives
            // FREE / OPEN, while any non-zero micros value shows the formatted cashPrice with BUY.
            val isFree = inAppProduct.skuDetails!!.priceAmountMicros == 0L
            changeToEnableButton(
                if (isFree) R.string.FREE.asString() else inAppProduct.cashPrice.asFormattedCurrency(),
                if (isFree) R.string.OPEN.asString() else R.string.BUY.asString(),
                containsCoinIcon = false,
                backgroundColor = backgroundColor,
                textColor = textColor,
                { it1: View? -> ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.purchaseCoinProduct(inAppProduct) })
        } else {
            changeToDisableButton(R.string.Loading.asString(), disabledTextColor)
        }
    }

    /**
     * Has no default colours, so callers must pass all three.
     */
    fun bindListing(
            listing: Listing,
            backgroundColor: Int,
            textColor: Int,
            disabledTextColor: Int
    ) {
        if (listing.isAvailable()) {
            // A non-zero coins value means the listing is priced in coins. For example, coins =
            // 1500 shows 1500 through asCommaString with the coin icon, while coins = 0 shows the
            // formatted cashPrice with no icon.
            val isPurchasableUsingObtaniaCoins = listing.coins != 0L
            changeToEnableButton(
                if (isPurchasableUsingObtaniaCoins) listing.coins.asCommaString() else listing.cashPrice.asFormattedCurrency(),
                R.string.BUY.asString(),
                isPurchasableUsingObtaniaCoins,
                backgroundColor,
                textColor,
                { it1: View? -> ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.purchaseObtaniaListing(listing) })
        } else {
            // Every unavailable listing shows the sold-out text, whatever made isAvailable return
            // false.
            changeToDisableButton(R.string.bundle_status_sold_out.asString(), disabledTextColor)
        }
    }

    /**
     * Default arguments are evaluated in order, so textColor sees the resolved backgroundColor and
     * picks light text on a dark tint. The checks run in a fixed precedence: null bundle, then
     * expired, then not yet published, then status.
     */
    fun bindQuiddbundle(
        bundle: ObtaniaBundle?,
        backgroundColor: Int = bundle?.tintColor ?: R.color.darkPurple.asColor(),
        textColor: Int = (if (CoreColorUtils.isColorDark(backgroundColor)) R.color.lightTextColor else R.color.darkTextColor).asColor(),
        disabledTextColor: Int = Color.WHITE
    ) {
        type = ObtaniaBillingType.ObtaniaBundleBillingType
        if (bundle == null) {
            changeToDisableButton(R.string.bundle_status_coming_soon.asString(), disabledTextColor)
            return
        }

        // An expired bundle whose status is SoldOut skips this branch, so it reaches the status
        // switch and shows sold out instead of sale ended.
        if (bundle.isExpired() && bundle.status != BundleStatus.SoldOut) {
            changeToDisableButton(R.string.bundle_status_sale_ended.asString(), disabledTextColor)
            return
        }

        // The publish time is compared with wall-clock milliseconds. This binder shows a fixed
        // Available In text with no countdown.
        if (bundle.publishedTimeStamp > System.currentTimeMillis()) {
            changeToDisableButton(R.string.bundle_status_Available_In.asString(), disabledTextColor)
            return
        }

        when (bundle.status) {
            BundleStatus.Available,
            BundleStatus.InProgress,
            BundleStatus.OtherInProgress -> {
                var isButtonAvailable: Boolean
                // Direct-purchase bundles are priced in cash through their inAppProduct. For
                // example, cashPrice 0.0 gives FREE / OPEN and 4.99 gives the formatted currency
                // with BUY. A null inAppProduct gives an empty price with BUY, because null == 0.0
                // is false.
                if (bundle.isDirectPurchaseBundle()) {
                    isButtonAvailable = bundle.inAppProduct?.cashPrice == 0.0
                    val buyText: String = if (isButtonAvailable) R.string.FREE.asString() else bundle.inAppProduct?.cashPrice?.asFormattedCurrency() ?: ""
                    changeToEnableButton(
                        buyText,
                        if (isButtonAvailable) R.string.OPEN.asString() else R.string.BUY.asString(),
                        containsCoinIcon = false,
                        backgroundColor = backgroundColor,
                        textColor = textColor,
                        { it: View? -> ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.purchaseObtaniaBundle(bundle) })
                } else {
                    // Bundles that are not direct-purchase are priced in coins. For example,
                    // bundleCost 0 gives FREE / OPEN without an icon, and 250 gives the comma
                    // string with the coin icon, because the icon flag is the negation of
                    // isButtonAvailable.
                    isButtonAvailable = bundle.bundleCost == 0
                    changeToEnableButton(
                        if (isButtonAvailable) R.string.FREE.asString() else bundle.bundleCost.asCommaString(),
                        if (isButtonAvailable) R.string.OPEN.asString() else R.string.BUY.asString(),
                        !isButtonAvailable,
                        backgroundColor = backgroundColor,
                        textColor = textColor,
                        { it: View? -> ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.purchaseObtaniaBundle(bundle) })
                }
            }
            BundleStatus.SoldOut -> changeToDisableButton(
                R.string.bundle_status_sold_out.asString(),
                disabledTextColor
            )
            BundleStatus.SoldOutForUser -> changeToDisableButton(
                R.string.bundle_status_sold_out_for_user.asString(),
                disabledTextColor
            )
            BundleStatus.UnavailableForUser -> changeToDisableButton(
                R.string.bundle_status_unavailable_for_user.asString(),
                disabledTextColor
            )
            // HiddenFromUser reuses the sold-out-for-user text.
            BundleStatus.HiddenFromUser -> changeToDisableButton(
                R.string.bundle_status_sold_out_for_user.asString(),
                disabledTextColor
            )
            else -> changeToDisableButton(
                R.string.bundle_status_coming_soon.asString(),
                disabledTextColor
            )
        }
    }

    /**
     * Names the two kinds of billing that this button records in type.
     */
    companion object {
        enum class ObtaniaBillingType {
            ObtaniaBundleBillingType,
            CoinBillingType
        }
    }
}
