/*
 * Binds one bundle to a dual-state buy button in two phases. A decision chain first sets four
 * locals: the label, the action text, availability and whether to show the coin icon. A single
 * block at the end then applies them to the view. Disabled states get the caller's disabled
 * background tint. A reduced coin price is shown next to the regular price, which is struck
 * through. The click listener is set in every case and starts the bundle purchase through the
 * application's BillingViewModel when a bundle is present. A disabled view does not deliver the
 * click.
 */
package com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.asVectorDrawable
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils

class ObtaniaBundleButton: DualStateMaterialButton  {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    init {
        primarySoundFile = "buy_button_tap.mp3"
        secondarySoundFile = "buy_button_confirm.mp3"
    }

    /**
     * The cases take precedence in this order: null bundle, expired but not SoldOut, publish time
     * in the future, then status. The two ColorStateList arguments are chosen between by
     * availability.
     */
    fun bindObtaniaBundle(
        obtaniaBundle: ObtaniaBundle?,
        vibrantTextColor: Int,
        disabledTextColor: Int,
        backgroundColor: ColorStateList,
        disabledBackgroundColor: ColorStateList
    ) {
        var isButtonAvailable = false
        var buyText: CharSequence? = null
        var openText: String? = null
        var containsCoinIcon = false
        if (obtaniaBundle == null) {
            // A null bundle shows the Sold Out text here.
            R.string.Sold_Out.asString(context).also {
                buyText = it
                isButtonAvailable = false
            }
            containsCoinIcon = false
        } else if (obtaniaBundle.isExpired() && obtaniaBundle.status != BundleStatus.SoldOut) {
            R.string.bundle_status_sale_ended.asString(context).also {
                buyText = it
                isButtonAvailable = false
            }
            containsCoinIcon = false
        } else if (obtaniaBundle.publishedTimeStamp > System.currentTimeMillis()) {
            // The label embeds a countdown to publishedTimeStamp from formatSplitCountDownTime. It
            // is only as current as the most recent call to this method.
            R.string.obtania_bundle_status_Available_In_n_Time.asString(
                context, ObtaniaTimeUtils.formatSplitCountDownTime(
                    obtaniaBundle.publishedTimeStamp, true, true)).also {
                buyText = it
                isButtonAvailable = false
            }
            containsCoinIcon = false
        } else {
            when(obtaniaBundle.status) {
                // HiddenFromUser and SoldOutForUser both show the sale-ended text.
                BundleStatus.HiddenFromUser,
                BundleStatus.SoldOutForUser -> {
                    R.string.bundle_status_sale_ended.asString(context).also {
                        buyText = it
                        isButtonAvailable = false
                    }
                    containsCoinIcon = false
                }
                BundleStatus.Available, BundleStatus.InProgress, BundleStatus.OtherInProgress -> {
                    // Whether inAppProduct is present decides cash or coin pricing. The result is
                    // a (label, action) pair, or null when there is no product.
                    val priceText = obtaniaBundle.inAppProduct?.let {
                        if (it.cashPrice == 0.0) {
                            R.string.FREE.asString(context) to R.string.OPEN.asString(context)
                        } else {
                            it.cashPrice.asFormattedCurrency() to R.string.BUY.asString(context)
                        }
                    }
                    priceText?.also {
                        buyText = it.first
                        openText = it.second
                        isButtonAvailable = true
                        containsCoinIcon = false
                    } ?: run {
                        if (obtaniaBundle.bundleCost == 0) {
                            R.string.FREE.asString(context).also { buyText = it }
                            openText = R.string.OPEN.asString(context)
                            containsCoinIcon = false
                        } else {
                            // Regular cost struck through, followed by the reduced cost
                            buyText = obtaniaBundle.bundleCostReduced?.let { bundleCostReduced ->
                                val builder = SpannableStringBuilder()
                                // For example, bundleCost 500 with bundleCostReduced 400 gives the
                                // comma string of 500 struck through, then a space, then 400. A
                                // null reduced cost shows just the regular cost.
                                val spanStrike = StrikethroughSpan()
                                // The start offset is captured before appending, so the span
                                // covers exactly the regular cost.
                                val start = builder.length
                                builder.append(obtaniaBundle.bundleCost.asCommaString())
                                // SPAN_INCLUSIVE_EXCLUSIVE does not grow at its end, so the
                                // reduced cost appended next stays unstruck.
                                builder.setSpan(spanStrike, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                builder.append(" ").append(bundleCostReduced.asCommaString())
                            } ?: obtaniaBundle.bundleCost.asCommaString()
                            openText = R.string.BUY.asString(context)
                            containsCoinIcon = true
                        }
                        // Both coin branches leave the button enabled.
                        isButtonAvailable = true
                    }
                }
                else -> {
                    // Every other status, SoldOut included, shows the coming-soon text.
                    R.string.bundle_status_coming_soon.asString(context).also {
                        buyText = it
                        isButtonAvailable = false
                    }
                    containsCoinIcon = false
                }
            }
        }

        // The label goes to both plain text and primaryText, and openText stays null in disabled
        // cases.
        text = buyText
        primaryText = buyText
        secondaryText = openText
        isEnabled = isButtonAvailable
        setTextColor(if (isButtonAvailable) vibrantTextColor else disabledTextColor)
        backgroundTintList = if (isButtonAvailable) backgroundColor else disabledBackgroundColor
        isSingleLine = false
        // The dual-state behaviour is allowed only when the bundle can be bought.
        isDualStateEnabled = isButtonAvailable
        // Clearing the tint lets the gold coin drawable keep its own colours.
        setIconTint(null)
        if (containsCoinIcon) {
            R.drawable.shiny_gold_coin.asVectorDrawable().also {
                primaryIcon = it
                icon = it
            }
        } else {
            primaryIcon = null
            icon = null
        }
        primaryIcon = if (containsCoinIcon) R.drawable.shiny_gold_coin.asVectorDrawable() else null

        // The listener is attached in every state. It starts a purchase only when the bound bundle
        // is non-null.
        setOnClickListener {
            obtaniaBundle?.also {
                ObtaniaApplication.getApplicationViewModel(BillingViewModel::class.java)?.purchaseObtaniaBundle(it)
            }
        }
    }
}
