/*
 * Binds one bundle row of a RecyclerView: the buy button, theme-tinted texts, the active boost
 * line and a countdown or status line. onBind stores the row, copies the bundle's release and
 * expiry timestamps into atomics, arms two one-shot flags and then runs onTimeTick once so the
 * status text is right at once. As a CountDownListener, its later onTimeTick calls pick between a
 * release countdown, an "x of y left" line and an expiry countdown. They also rebind the buy
 * button once when the bundle becomes available or expires. onReceivedUpdate reapplies the boost
 * text to the last bound row when the boost component reports a change.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.databinding.BundleDetailsRowBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.ui.extensions.getLayoutInflater
import com.obtania.obtania.ui.extensions.loadObtaniaBundleImage
import com.obtania.obtania.ui.extensions.enums.getTitle

import java.util.concurrent.atomic.AtomicLong

class BundleRowViewHolder(private val binding: BundleDetailsRowBinding, private val activeBoostComponent: ActiveBoostComponent) :
    RecyclerView.ViewHolder(binding.root),
    CountDownListener,
    DeselectItemsInterface, ActiveBoostComponent.UpdateListener {

    /**
     * Timestamps in milliseconds taken from the bundle in onBind and zero before that; an expiry
     * of 0 is treated as "no expiry" in onTimeTick.
     */
    private val bundleReleaseTime = AtomicLong(0)
    private val bundleExpireTime = AtomicLong(0)
    /**
     * One-shot flags armed in onBind and cleared in onTimeTick right after the button is rebound,
     * so each transition rebinds the button at most once per bind.
     */
    private var updateBundleButtonOnAvailable = false
    private var updateBundleButtonOnExpire = false

    /**
     * Null until the first onBind; while null, onTimeTick returns early and onReceivedUpdate does
     * nothing.
     */
    private var currentBundleRowData: BundleDetailsUI.BundleRow? = null

    /**
     * Update Bundle Buy Button
     */
    private fun onUpdateBuyButton(bundleRow: BundleDetailsUI.BundleRow) {
        // Uses the same bindObtaniaBundle arguments as onBind; onTimeTick calls it when the bundle
        // goes live or expires.
        val themeColors = bundleRow.themeColors
        binding.buyBundlePurchaseButton.bindObtaniaBundle(
            obtaniaBundle = bundleRow.obtaniaBundle,
            vibrantTextColor = themeColors.textColor,
            disabledTextColor = themeColors.dimTextColor,
            backgroundColor = ColorStateList.valueOf(Color.TRANSPARENT),
            disabledBackgroundColor = ColorStateList.valueOf(Color.TRANSPARENT)
        )
    }

    /**
     * Setup the active boost text view
     *
     * @param obtaniaBundle obtania Bundle
     */
    private fun setupActiveBoostTextView(obtaniaBundle: ObtaniaBundle) {
        val activeBoostManager = activeBoostComponent
        val activeBoostTextView = binding.activeBoostTextView

        // configureTextViewForActiveBoost will set the text and return back the status.
        val result = activeBoostManager.configureTextViewForActiveBoost(activeBoostTextView, obtaniaBundle)
        // Only a discount boost replaces the button text with the boosted price; other boost types
        // leave the text set by bindObtaniaBundle.
        if (result && activeBoostManager.getActiveBoostType() === Enums.ActiveBoostType.BOOST_DISCOUNT) {
            // The boosted price is only applied when a boost object is present, even though only
            // getBoostedPrice is read.
            val activeBoost = activeBoostManager.getActiveBoost()
            if (activeBoost != null) {
                binding.buyBundlePurchaseButton.apply {
                    text = activeBoostComponent.getBoostedPrice(obtaniaBundle)
                    invalidate()
                }
            }
        }
    }

    override fun deselectAll() {
        // Deselection is handed to the buy button's own changeState.
        binding.buyBundlePurchaseButton.changeState()
    }

    /**
     * The countdown target is the release time, so the timeLeft passed to onTimeTick means time
     * until release.
     */
    override val targetTime: Long get() {
        return bundleReleaseTime.get()
    }

    override fun shouldShowBanner(): Boolean {
        return true
    }

    /**
     * Add the values to the bundle row
     *
     * @param bundleRow bundle row
     */
    fun onBind(bundleRow: BundleDetailsUI.BundleRow) {
        currentBundleRowData = bundleRow
        val binding = binding
        val obtaniaBundle = bundleRow.obtaniaBundle
        val themeColors = bundleRow.themeColors

        binding.buyBundlePurchaseButton.bindObtaniaBundle(
            obtaniaBundle = obtaniaBundle,
            vibrantTextColor = themeColors.textColor,
            disabledTextColor = themeColors.dimTextColor,
            backgroundColor = ColorStateList.valueOf(Color.TRANSPARENT),
            disabledBackgroundColor = ColorStateList.valueOf(Color.TRANSPARENT)
        )
        binding.buyBundlePurchaseButton.setBackgroundColor(bundleRow.themeColors.highlightColor)
        binding.titleTextview.setTextColor(bundleRow.themeColors.textColor)
        binding.descriptionTextview.setTextColor(bundleRow.themeColors.textColor)

        // 255 * 0.6 = 153, giving the text colour about 60% opacity for the count, boost and
        // countdown lines.
        val secondaryTextColor = ColorUtils.setAlphaComponent(bundleRow.themeColors.textColor, (255 * 0.6).toInt())
        binding.countTextview.setTextColor(secondaryTextColor)
        binding.activeBoostTextView.setTextColor(secondaryTextColor)
        binding.countDownTextview.setTextColor(secondaryTextColor)

        bundleReleaseTime.set(obtaniaBundle.publishedTimeStamp)
        bundleExpireTime.set(obtaniaBundle.expirationTimeStamp)

        val expirationDate = obtaniaBundle.expirationDate
        val isBundleExpired = obtaniaBundle.isExpired()
        // An expiry rebind is needed only for a bundle that has an expiration date and has not
        // expired yet. An availability rebind is needed only while the publish time is still in
        // the future.
        updateBundleButtonOnExpire = !isBundleExpired && expirationDate != null
        updateBundleButtonOnAvailable = !isBundleExpired && obtaniaBundle.publishedTimeStamp > System.currentTimeMillis()

        binding.bundleCoverImageview.loadObtaniaBundleImage(obtaniaBundle)
        binding.titleTextview.text = obtaniaBundle.title
        binding.countTextview.text = ResourceManager.getResourceString(
            R.string.count_quiddprints_in_bundle,
            obtaniaBundle.countPrints.asCommaString(),
            obtaniaBundle.productType.getTitle(obtaniaBundle.countPrints)
        )
        setupActiveBoostTextView(obtaniaBundle)

        // The footer stays empty unless limitPerUser is positive; for a limit of 3, the per-person
        // limit string is appended to the description.
        var optionalFooterText = ""

        val limitPerUser = obtaniaBundle.limitPerUser
        if (limitPerUser > 0) {
            optionalFooterText += ResourceManager.getResourceString(R.string.obtania_bundle_extra_info_Limit_per_person, limitPerUser.asCommaString())
        }

        // Set/update optional footers based on available text + optionalFooterText
        binding.descriptionTextview.text = obtaniaBundle.text?.plus(optionalFooterText)

        // Runs one tick straight away with time left = release minus now, for example 10,000 ms
        // for a bundle releasing in ten seconds, so the row is correct before any external tick.
        val currentTime = System.currentTimeMillis()
        onTimeTick(currentTime, targetTime - currentTime)
    }

    override fun onReceivedUpdate() {
        currentBundleRowData?.also {
            setupActiveBoostTextView(it.obtaniaBundle)
        }
    }

    /**
     * Update active bundle count down
     *
     * @param currentTimeInMillis current time
     * @param timeLeftInMillis    time till bundle release
     */
    override fun onTimeTick(currentTimeInMillis: Long, timeLeftInMillis: Long) {
        // Reassigned by the branches below and read again afterwards to decide whether the
        // availability rebind fires.
        var timeLeftInMillis = timeLeftInMillis
        val bundleExpiredTimeInMillis = bundleExpireTime.get()

        val bundleRowData = currentBundleRowData
        // Nothing is touched on the views if no row has been bound yet.
        val obtaniaBundle = bundleRowData?.obtaniaBundle ?: return

        var text = ""
        // Before release, only the release countdown is shown.
        if (timeLeftInMillis > 0) {
            text = timeLeftInMillis.asSplitCountDownTimeString()
        } else {
            val countRemaining = obtaniaBundle.countRemaining
            // A bundle that is unavailable for this user but still has stock shows "x of y left".
            // This takes priority over a pending expiry timer.
            if (obtaniaBundle.status == Enums.BundleStatus.UnavailableForUser && countRemaining > 0 && obtaniaBundle.countTotalBundles > 0) {
                text = ResourceManager.getResourceString(R.string.obtania_bundle_status_x_of_y_left, countRemaining, obtaniaBundle.countTotalBundles)
                timeLeftInMillis = 0
            } else if (bundleExpiredTimeInMillis != 0L && bundleExpiredTimeInMillis > currentTimeInMillis) {
                timeLeftInMillis = bundleExpiredTimeInMillis - currentTimeInMillis

                val timerText = timeLeftInMillis.asSplitCountDownTimeString()
                text = ResourceManager.getResourceString(R.string.obtania_bundle_status_Expires_In_Time, timerText)
            } else if (countRemaining > 0 && obtaniaBundle.countTotalBundles > 0) {
                text = ResourceManager.getResourceString(R.string.obtania_bundle_status_x_of_y_left, countRemaining, obtaniaBundle.countTotalBundles)
                timeLeftInMillis = 0
            } else {
                // No stock information and no future expiry: the text stays empty.
                timeLeftInMillis = 0
            }
        }

        binding.countDownTextview.text = text
        binding.countDownTextview.hideIfEmptyText(false)

        bundleRowData?.also {
            // The availability rebind fires on the first tick where the chosen time left is zero
            // or less.
            if (updateBundleButtonOnAvailable && timeLeftInMillis <= 0) {
                updateBundleButtonOnAvailable = false
                onUpdateBuyButton(it)
            }

            // The expiry rebind depends on the bundle's own isExpired check, not on the timestamp
            // stored here.
            if (updateBundleButtonOnExpire && it.obtaniaBundle.isExpired()) {
                updateBundleButtonOnExpire = false
                onUpdateBuyButton(it)
            }
        }
    }

    companion object {
        /**
         * The row is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        fun newInstance(parent: ViewGroup, activeBoostComponent: ActiveBoostComponent): BundleRowViewHolder {
            val binding = BundleDetailsRowBinding.inflate(parent.getLayoutInflater(), parent, false)
            return BundleRowViewHolder(binding, activeBoostComponent)
        }
    }
}
