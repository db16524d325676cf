/*
 * Shows one shop bundle in a list row (cover image, title, description and purchase button) and
 * keeps a status line in step with the clock. onBind copies the bundle's counts, status and
 * timestamps into fields, fills the views through onUpdateDetails, then runs onTimeTick once at
 * once; later ticks arrive through CountDownListener with targetTime as the release moment. Each
 * tick picks one status text and hands it to onUpdateStatusText, then rebinds the purchase button
 * once when the bundle becomes available and once when it expires. Subclasses supply most status
 * strings and decide how to show them, and can recolor the button through the protected setters.
 */
package com.obtania.obtania.classes.viewcontrollers.shop.viewholders

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.BundlePurchaseButton
import com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton.ObtaniaBundleShopInterface
import com.obtania.obtania.ui.extensions.loadObtaniaBundleImage

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

/**
 * Base row holder for bundles. Most status-text getters throw here, so only subclasses that
 * override them can be bound without crashing once a tick reaches that case.
 */
open class BaseBundleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CountDownListener, DeselectItemsInterface {
    private val bundleCoverImageView: SelfSizingImageView
    protected lateinit var mostRecentObtaniaBundle: ObtaniaBundle

    protected val titleTextView: ObtaniaTextView

    val descriptionTextView: ObtaniaTextView
    val buyBundlePurchaseButton: BundlePurchaseButton

    /**
     * mutate() gives this holder its own drawable state, so recoloring it does not change other
     * users of the same resource drawable.
     */
    private val buyButtonBackgroundDrawable: Drawable? = ResourceManager.getResourceDrawable(R.drawable.rounded_rectangle_filled)?.mutate()

    //Background color of the bundle purchase button.
    private var buyButtonBackgroundColor = Color.WHITE

    //Color of the bundle purchase button.
    private var buyButtonColor = Color.BLACK

    //Text color of the bundle purchase button.
    private var buyButtonTextColor = Color.WHITE

    /**
     * Stays 0 until onBind runs; BundleDetailsViewHolder only opens the details page when this is
     * above 0.
     */
    var bundleId : Long = 0L
        private set
    private var bundlesLeft : Int=0
    private var bundlesTotal : Int=0

    private var bundleStatus: BundleStatus = BundleStatus.Available
    private var updateBundleButtonOnAvailable = false
    private var updateBundleButtonOnExpire = false
    private var bundleHasInAppProduct: Boolean = false
    /**
     * Release and expiry moments in epoch milliseconds, the same clock as
     * System.currentTimeMillis; 0 for expiry means none is set.
     */
    private val bundleReleaseTime: AtomicLong = AtomicLong(0)
    private val bundleExpireTime: AtomicLong = AtomicLong(0)

    /**
     * Held weakly, so this holder does not keep the bundle alive; if it has been collected,
     * onTimeTick skips the button refresh.
     */
    private var bundleReference: WeakReference<ObtaniaBundle>? = null
    /**
     * Counts down to release only; the expiry countdown is derived inside onTimeTick from
     * bundleExpireTime.
     */
    override val targetTime: Long
        get() = bundleReleaseTime.get()


    init{
        bundleCoverImageView = itemView.findViewById(R.id.bundle_cover_imageview)!!
        titleTextView = itemView.findViewById(R.id.title_textview)!!
        descriptionTextView = itemView.findViewById(R.id.description_textview)!!
        buyBundlePurchaseButton = itemView.findViewById(R.id.buy_bundlepurchasebutton)!!
    }

    /**
     * Fields must be set before onUpdateDetails and the first tick, since both read them.
     */
    fun onBind(obtaniaBundle: ObtaniaBundle, obtaniaBundleShopInterface: ObtaniaBundleShopInterface?){
        this.bundleId = obtaniaBundle.identifier
        this.bundleHasInAppProduct = obtaniaBundle.isDirectPurchaseBundle()
        this.bundlesLeft = obtaniaBundle.countRemaining
        this.bundlesTotal = obtaniaBundle.countTotalBundles
        this.bundleStatus = obtaniaBundle.status
        this.bundleReleaseTime.set(obtaniaBundle.publishedTimeStamp)
        this.bundleExpireTime.set(obtaniaBundle.expirationTimeStamp)
        this.bundleReference = WeakReference(obtaniaBundle)
        // One-shot flags: onTimeTick rebinds the button on expiry only if an expiration date
        // exists and has not passed yet.
        this.updateBundleButtonOnExpire = !obtaniaBundle.isExpired() && obtaniaBundle.expirationDate != null
        // Set only when release is still ahead; for example, released an hour ago gives false and
        // no rebind on release.
        this.updateBundleButtonOnAvailable = !obtaniaBundle.isExpired() && obtaniaBundle.publishedTimeStamp > System.currentTimeMillis()
        buyBundlePurchaseButton.obtaniaBundleShopInterface = obtaniaBundleShopInterface
        onUpdateDetails(obtaniaBundle)
        val nowTime = System.currentTimeMillis()
        // Runs one tick straight away so the status line is right before the first external tick
        // arrives.
        onTimeTick(nowTime, targetTime - nowTime)
    }

    override fun deselectAll() {
        buyBundlePurchaseButton.deselect()
    }

    /**
     * The first matching case wins. For example, with time left 0, 3 left of 50, status Available
     * and no expiry, the text is "3 of 50 left" and it is shown; with 0 left of 50 it falls to the
     * final else and shows sold-out text hidden.
     */
    override fun onTimeTick(nowInMillis: Long, timeLeftInMillis: Long) {
        var statusText = ""
        var showStatusText = false
        var newTimeLeft = timeLeftInMillis
        val expireTime = bundleExpireTime.get()
        // The loop body never repeats, because every path ends in break; it serves only as a block
        // to leave early.
        while(true) {
            if (newTimeLeft > 0) {
                statusText = getAvailableInStatusText(newTimeLeft)
                showStatusText = false
                break
            }else if (bundlesLeft != 0 || bundlesTotal <= 0) {
                if (bundleStatus == BundleStatus.SoldOut) {
                    newTimeLeft = 0
                    statusText = getSoldOutStatusText()
                } else if (bundleStatus == BundleStatus.SoldOutForUser) {
                    newTimeLeft = 0
                    statusText = getLimitReachedStatusText()
                } else if (bundleStatus == BundleStatus.UnavailableForUser && bundlesLeft > 0 && bundlesTotal > 0) {
                    newTimeLeft = 0
                    statusText = getLockedAmountLeftStatusText(bundlesLeft, bundlesTotal)
                } else if (bundleStatus == BundleStatus.UnavailableForUser && (bundlesLeft <= 0 || bundlesTotal <= 0)) {
                    newTimeLeft = 0
                    statusText = getLockedStatusText()
                } else if (bundleStatus == BundleStatus.Archived) {
                    newTimeLeft = 0
                    statusText = getSaleEndedStatusText()
                } else if (expireTime != 0L && expireTime > nowInMillis) {
                    newTimeLeft = expireTime - nowInMillis
                    statusText = getExpireInStatusText(newTimeLeft)
                    showStatusText = true
                    break
                } else if (expireTime == 0L || expireTime > nowInMillis) {
                    if (bundlesLeft > 0 && bundlesTotal > 0) {
                        newTimeLeft = 0
                        statusText = getAmountLeftStatusText(bundlesLeft, bundlesTotal)
                    }
                    newTimeLeft = 0
                    showStatusText = true
                    break
                } else {
                    newTimeLeft = 0
                    statusText = getExpiredStatusText()
                }
            }else {
                newTimeLeft = 0
                showStatusText = false
                statusText = getSoldOutStatusText()
            }
            break
        }
        this.onUpdateStatusText(statusText, showStatusText, newTimeLeft)
        bundleReference?.let {
            it.get()?.let {
                obtaniaBundle ->
                if(updateBundleButtonOnAvailable && timeLeftInMillis <= 0) {
                    updateBundleButtonOnAvailable = false
                    onUpdateBuyButton(obtaniaBundle, true)
                }

                if(updateBundleButtonOnExpire && obtaniaBundle.isExpired()) {
                    updateBundleButtonOnExpire = false
                    onUpdateBuyButton(obtaniaBundle, false)
                }
            }
        }
    }

    /**
     * Rebinds with Color.WHITE in place of the stored background color; subclasses may override.
     */
    protected open fun onUpdateBuyButton(obtaniaBundle: ObtaniaBundle, isAvailable: Boolean) {
        with(buyBundlePurchaseButton){
            bindObtaniaBundle(obtaniaBundle, buyButtonBackgroundDrawable, buyButtonColor, Color.WHITE, buyButtonTextColor, obtaniaBundleShopInterface)
        }
    }

    /**
     * Hook for subclasses to show the chosen text; the base does nothing with it.
     */
    protected open fun onUpdateStatusText(newStatusText: String, showStatusText: Boolean, timeLeftInMillis: Long){

    }

    /**
     * Subclasses must override this and every other getter below that throws.
     */
    protected open fun getAvailableInStatusText(timeLeftInMillis: Long): String{
        throw NullPointerException("getAvailableInStatusText needs to be overwritten in subclass")
    }

    protected open fun getExpireInStatusText(timeLeftInMillis: Long): String{
        return ResourceManager.getResourceString(R.string.obtania_bundle_status_Expires_In_Time, timeLeftInMillis.asSplitCountDownTimeString())
    }

    protected open fun getLimitReachedStatusText(): String{
        throw NullPointerException("getLimitReachedStatusText needs to be overwritten in subclass")
    }

    protected open fun getSoldOutStatusText(): String{
        throw NullPointerException("getSoldOutStatusText needs to be overwritten in subclass")
    }

    protected open fun getLockedAmountLeftStatusText(bundlesLeft: Int, bundlesTotal: Int): String{
        throw NullPointerException("getLockedAmountLeftStatusText needs to be overwritten in subclass")
    }

    protected open fun getLockedStatusText(): String{
        throw NullPointerException("getLockedStatusText needs to be overwritten in subclass")
    }

    protected open fun getSaleEndedStatusText(): String{
        throw NullPointerException("getSaleEndedStatusText needs to be overwritten in subclass")
    }

    protected open fun getExpiredStatusText(): String{
        throw NullPointerException("getExpiredStatusText needs to be overwritten in subclass")
    }

    /**
     * Uses a string resource with the two counts, in the order left then total.
     */
    protected open fun getAmountLeftStatusText(bundlesLeft: Int, bundlesTotal: Int): String{
        return ResourceManager.getResourceString(R.string.obtania_bundle_status_x_of_y_left, bundlesLeft, bundlesTotal)
    }

    /**
     * This must run before anything reads mostRecentObtaniaBundle, since that property is lateinit.
     */
    protected open fun onUpdateDetails(obtaniaBundle: ObtaniaBundle) {
        mostRecentObtaniaBundle = obtaniaBundle
        bundleCoverImageView.loadObtaniaBundleImage(obtaniaBundle)
        titleTextView.text = obtaniaBundle.title
        descriptionTextView.text = obtaniaBundle.text
        with(buyBundlePurchaseButton){
            bindObtaniaBundle(obtaniaBundle, buyButtonBackgroundDrawable, buyButtonColor, buyButtonBackgroundColor, buyButtonTextColor, obtaniaBundleShopInterface)
        }
    }

    protected fun setBuyButtonBackgroundColor(color: Int){
        buyButtonBackgroundColor = color
        updateButtonColors()
    }

    protected fun setBuyButtonColor(color: Int){
        buyButtonColor = color
        updateButtonColors()
    }

    protected fun setBuyButtonTextColor(color: Int){
        buyButtonTextColor = color
        updateButtonColors()
    }

    /**
     * Each setter above calls this, so a color change reaches the button at once.
     */
    protected open fun updateButtonColors(){
        buyBundlePurchaseButton.setColors(buyButtonColor, buyButtonBackgroundColor, buyButtonTextColor)
    }
}
