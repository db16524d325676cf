/*
 * Fills a fixed-width explore card for one shop bundle: a status banner, cover, title,
 * description, a "Just for you" tag, product-type icon, print count and a billing button. onBind
 * stores the bundle and sets every view. getStatus turns the bundle's dates, counts and status
 * into the banner text, and onTimeTick reruns it on each tick so countdowns stay current.
 * deselectAll returns the billing button to its primary state for a parent that coordinates
 * selections. Tapping the card opens the bundle's details screen, coloured from its set when that
 * set is found in the default realm.
 */
package com.obtania.obtania.classes.viewcontrollers.explore.viewholders

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreFragment
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.loadProductTypeIcon
import com.obtania.obtania.ui.extensions.loadObtaniaBundleImage
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.utils.RealmUtils
import java.util.Date

class ExploreScreenObtaniaBundleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DeselectItemsInterface, CountDownListener {

    private val statusBannerTextView: ObtaniaTextView = itemView.findViewById(R.id.status_banner_textview)
    private val extraTextView: ObtaniaTextView = itemView.findViewById(R.id.extra_textview)
    private val iconImageView: ObtaniaImageView = itemView.findViewById(R.id.icon_imageview)
    private val amountTextView: ObtaniaTextView = itemView.findViewById(R.id.amount_textview)
    private val bundleCoverImageView: SelfSizingImageView = itemView.findViewById(R.id.bundle_cover_imageview)
    private val titleTextView: ObtaniaTextView = itemView.findViewById(R.id.title_textview)
    private val descriptionTextView: ObtaniaTextView = itemView.findViewById(R.id.description_textview)
    private val buyDualStateMaterialButton: ObtaniaBillingDualStateMaterialButton = itemView.findViewById(R.id.buy_bundlepurchasebutton)
    /**
     * Set by onBind and read by getStatus; it stays null until the first bind, so a tick before
     * then leaves the banner with null text.
     */
    private var obtaniaBundle: ObtaniaBundle? = null
    private val activeBoostTextView = itemView.findViewById<ObtaniaTextView>(R.id.active_boost_textView)

    companion object {

        fun newInstance(parent: ViewGroup): ExploreScreenObtaniaBundleViewHolder {
            var view: View? = LayoutInflater.from(parent.context).inflate(R.layout.item_new_explore_bundle, parent, false)
            // The width is forced to 240dp whatever the layout file declares. The non-null
            // assertion relies on inflating against a parent to supply layout params.
            view!!.layoutParams.width = ObtaniaViewUtils.convertDpToPx(240f).toInt()
            return ExploreScreenObtaniaBundleViewHolder(view)
        }
    }

    override fun deselectAll() {
        // Putting the button in its non-secondary state clears any pending selection on this card.
        buyDualStateMaterialButton.changeState(finalIsSecondaryState = false)
    }

    /**
     * Returns the first matching case in a fixed order: unpublished, sold out, limit reached,
     * locked, sale ended, expiring, then remaining count. For example, with status
     * UnavailableForUser, countRemaining 0 and countTotalBundles 10, the sold-out case matches
     * first, so the banner shows the sold-out text rather than the locked text.
     */
    private fun getStatus(): String? {
        if (obtaniaBundle == null) {
            return null
        }

        var description: String? = null
        var statusKeyID: Int = 0
        // A publish date still in the future wins over every other case. The countdown is the
        // milliseconds until publishedTimeStamp, formatted by asSplitCountDownTimeString.
        if (obtaniaBundle!!.publishedDate.after(Date())) {
            statusKeyID = R.string.obtania_bundle_status_Available_In_Time
            description = statusKeyID.asString(
                (obtaniaBundle!!.publishedTimeStamp - System.currentTimeMillis()).asSplitCountDownTimeString())
        } else {
            val countRemaining = obtaniaBundle!!.countRemaining
            // && binds tighter than ||, so this reads as (nothing left and a positive total) or
            // status SoldOut. A total of 0 on its own never counts as sold out.
            if (countRemaining <= 0 && obtaniaBundle!!.countTotalBundles > 0 ||
                obtaniaBundle!!.status === Enums.BundleStatus.SoldOut) {
                description = R.string.obtania_bundle_status_Sold_Out.asString()
            } else if (obtaniaBundle!!.status === Enums.BundleStatus.SoldOutForUser) {
                description = R.string.obtania_bundle_status_Limit_Reached.asString()
            } else if (obtaniaBundle!!.status === Enums.BundleStatus.UnavailableForUser) {
                statusKeyID = R.string.obtania_bundle_status_Locked_x_of_y_left
                // When both counts are positive, for example 3 and 10, both are comma-formatted
                // into the locked x-of-y text; otherwise the plain locked text is used.
                if (countRemaining > 0 && obtaniaBundle!!.countTotalBundles > 0) {
                    description = statusKeyID.asString(
                        countRemaining.asCommaString(),
                        obtaniaBundle!!.countTotalBundles.asCommaString())
                } else {
                    description = R.string.obtania_bundle_status_Locked.asString()
                }
            } else if (obtaniaBundle!!.status === Enums.BundleStatus.Archived || obtaniaBundle!!.isExpired()) {
                description = R.string.obtania_bundle_status_Sale_Ended.asString()
            } else if (obtaniaBundle!!.expirationTimeStamp > 0) {
                description = R.string.obtania_bundle_status_Expires_In_Time.asString(
                    obtaniaBundle!!.expirationDate!!.elapseTime.asSplitCountDownTimeString())
            } else {
                val countRemaining = obtaniaBundle!!.countRemaining
                // In this last case, 3 of 10 left shows both counts. A zero or negative count or
                // total leaves description null, so the banner gets no text.
                if (countRemaining > 0 && obtaniaBundle!!.countTotalBundles > 0) {
                    description = R.string.obtania_bundle_status_x_of_y_left.asString(
                        countRemaining.asCommaString(),
                        obtaniaBundle!!.countTotalBundles.asCommaString())
                }
            }
        }

        return description
    }

    // Shows the active boost state when the explore screen is the current fragment.
    private fun modifyUiBasedOnActiveBoost(bundle: ObtaniaBundle) {
        // Both casts use as?, so if another fragment is current or it has no ActiveBoost
        // component, this card is left unchanged.
        val fragment = ApplicationActivityHolder.getCurrentObtaniaBaseFragment() as? ExploreFragment
        (fragment?.findComponent(AppComponentId.ActiveBoost) as? ActiveBoostComponent)?.configureTextViewForActiveBoostFromViewHolder(
            activeBoostTextView, bundle, buyDualStateMaterialButton, true
        )
    }

    /**
     * Both values are resolved once per holder at construction, not on each bind. tintColor is
     * also passed to the billing button.
     */
    private val justForYouText = ResourceManager.getResourceString(R.string.Just_for_you)
    private val tintColor = ResourceManager.getResourceColor(R.color.darkPurple)

    fun onBind(obtaniaBundle: ObtaniaBundle, dii: DeselectItemsInterface?) {

        this.obtaniaBundle = obtaniaBundle

        // Hide if it turns out empty string.
        statusBannerTextView.text = getStatus()
        statusBannerTextView.hideIfEmptyText(false)

        // Set dii Listener.
        buyDualStateMaterialButton.parentDeselectItemsInterface = dii
        buyDualStateMaterialButton.bindQuiddbundle(obtaniaBundle, tintColor)

        // This reads the enabled state the button has after bindQuiddbundle. An enabled button is
        // shown and tinted; a disabled one is hidden with invisible().
        if (buyDualStateMaterialButton.isEnabled) {
            buyDualStateMaterialButton.isEnabled = true
            buyDualStateMaterialButton.visible()
            buyDualStateMaterialButton.setBackgroundTintList(ColorStateList.valueOf(tintColor))
        } else {
            buyDualStateMaterialButton.isEnabled = false
            buyDualStateMaterialButton.invisible()
        }

        // Apply the corner radius directly on API 21 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            buyDualStateMaterialButton.setCornerRadius(20f.dpToPxInt())
        }

        bundleCoverImageView.loadObtaniaBundleImage(obtaniaBundle)
        titleTextView.text = obtaniaBundle.title
        descriptionTextView.text = obtaniaBundle.text
        // When segment is true, the tag shows the cached "Just for you" text; otherwise the empty
        // string lets hideIfEmptyText hide it.
        extraTextView.text = if (obtaniaBundle.segment) justForYouText else ""
        extraTextView.hideIfEmptyText(false)
        iconImageView.loadProductTypeIcon(obtaniaBundle.productType)

        amountTextView.text = obtaniaBundle.countPrints.asCommaString()

        // The listener is replaced on each bind, so it captures this bind's bundle. A realm is
        // opened on each tap and closed in both branches after the details screen is started.
        itemView.setOnClickListener {
            val realm = RealmManager.getDefaultRealm()
            val bundleObtaniaSet = obtaniaBundle.obtaniaSet
            if (bundleObtaniaSet != null) {
                // The bundle's own set goes through fixObtaniaSet before the set is looked up by
                // identifier below.
                RealmUtils.fixObtaniaSet(realm, bundleObtaniaSet, true)
            }
            // When the set is found, its text, highlight and background colours are passed to the
            // details screen; otherwise only the bundle identifier is passed.
            val obtaniaSet = RealmUtils.findObtaniaSet(realm, obtaniaBundle.obtaniaSetIdentifier)
            if (obtaniaSet != null) {
                BundleDetailsActivity.StartMe(it.context, obtaniaBundle.identifier,
                    obtaniaSet.getTextColor(), obtaniaSet.getHighlightColor(), obtaniaSet.getBackgroundColor())
                realm.close()
            } else {
                BundleDetailsActivity.StartMe(it.context, obtaniaBundle.identifier)
                realm.close()
            }
        }

        modifyUiBasedOnActiveBoost(obtaniaBundle)
    }

    /**
     * Always 0 here. The ticks rebuild the banner from the bundle's own timestamps instead.
     */
    override val targetTime: Long get() {
        return 0L
    }

    /**
     * time and delta are unused. Each tick recomputes the whole status, so a bundle that passes
     * its publish date moves from the countdown to its next case without being bound again.
     */
    override fun onTimeTick(time: Long, delta: Long) {
        statusBannerTextView.text = getStatus()
        statusBannerTextView.hideIfEmptyText(false)
    }
}
