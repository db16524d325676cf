/*
 * Shows a card banner for the current boost (better odds or a discount) and restyles price labels
 * and buy buttons for eligible bundles. The boost is kept in a companion field shared by every
 * instance. setActiveBoost stores it and asks the most recently resumed activity's component, or
 * that activity's current fragment's component, to run setupWithActiveBoost, which fades the card
 * in or out and refreshes its text. Hosts call onViewCreated, onResume and onViewDestroyed:
 * onResume registers this instance with DialogQueue and stores the UpdateListener, and
 * onViewDestroyed clears both. When no boost is known, fadeIn requests one from the network
 * instead of animating.
 */
package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.enums.Enums.ActiveBoostType
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.models.realm.RoadmapReward
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ActiveBoostCallback
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.DualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.visibleIf
import java.lang.ref.WeakReference

class ActiveBoostComponent(parent: View) : ObtaniaAppComponent(), DialogQueue.DialogQueueListener {

    /**
     * shouldShowBanner lets the host veto the banner in setupWithActiveBoost; onReceivedUpdate is
     * called only while the card is showing.
     */
    interface UpdateListener {
        fun shouldShowBanner(): Boolean
        fun onReceivedUpdate()
    }

    private var parentCardView: MaterialCardView? = null
    private var textView: ObtaniaTextView? = null

    /**
     * Becomes true only when a fade-in animation ends, and false when a fade-out ends or the host
     * vetoes the banner; it guards against repeated fades.
     */
    private var showing = false
    /**
     * Stops fadeIn from starting a second request while one is in flight; the success callback
     * clears it.
     */
    private var currentlyFetchingActiveBoost = false
    private var updateListener: UpdateListener? = null
    private var pauseOnClickListener = false

    /**
     * Both views stay null if the parent layout has no card, so every use goes through safe calls
     * and onViewCreated returns early.
     */
    init {
        parentCardView = parent.findViewById(R.id.active_reward_cardView)
        textView = parentCardView?.findViewById(R.id.textView)
    }

    fun getRootView(): View? = parentCardView

    fun fadeIn(endAction: () -> Unit) {
        // In either of these cases endAction is not run, so callers get no callback.
        if (showing || currentlyFetchingActiveBoost) return
        when {
            // With no boost, nothing is animated and endAction is dropped; the fetch result
            // arrives through the callback instead.
            getActiveBoostType() == ActiveBoostType.BOOST_NONE -> {
                currentlyFetchingActiveBoost = true
                // Fetches any active boosts and passes info back to class via listeners.
                fetchActiveBoost()
                return
            }
            else -> {
                parentCardView?.apply {
                    // Alpha is reset before the card becomes visible so it does not appear at full
                    // opacity before the first animation frame.
                    alpha = 0f
                    visible()
                    ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                        duration = 300
                        this.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {}

                            override fun onAnimationEnd(animation: Animator?) {
                                // showing flips only when the 300 ms fade completes, and then
                                // endAction runs; setupWithActiveBoost passes the text update
                                // here.
                                showing = true
                                endAction()
                            }

                            override fun onAnimationCancel(animation: Animator?) {}

                            override fun onAnimationStart(animation: Animator?) {}

                        })
                        start()
                    }
                }
            }
        }
    }

    private fun fadeOut() {
        // Does nothing unless a fade-in has completed.
        if (!showing) return
        parentCardView?.let { card ->
            ObjectAnimator.ofFloat(card, "alpha", 1f, 0f).apply {
                duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        showing = false
                        // gone() after the fade means the hidden card no longer takes layout
                        // space.
                        card.gone()
                    }

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {}

                })
                start()
            }
        }
    }

    fun getActiveBoost() = activeBoost

    /**
     * A null boost, reward or reward type, and any reward type other than these two, all map to
     * BOOST_NONE.
     */
    fun getActiveBoostType(): ActiveBoostType {
        return activeBoost?.reward?.rewardType?.let {
            when (it) {
                RoadmapReward.RewardType.BetterOdds -> ActiveBoostType.BOOST_BETTER_ODDS
                RoadmapReward.RewardType.Discount -> ActiveBoostType.BOOST_DISCOUNT
                else -> ActiveBoostType.BOOST_NONE
            }
        } ?: ActiveBoostType.BOOST_NONE
    }

    /**
     * Also hides the banner as a side effect: when usesRemaining is zero or less, or the reward
     * type is unsupported, it fades the card out and returns an empty string.
     */
    fun getBannerText(roadmapItem: RoadmapItem): String {
        var text = ""
        val factor = roadmapItem.reward.factor
        val usesRemaining = roadmapItem.usesRemaining
        if (usesRemaining <= 0) {
            fadeOut()
            return ""
        }

        // The plural form follows usesRemaining, so 1 and 3 remaining uses pick different forms;
        // it is passed as the third format argument.
        val remainingPurchases =
            R.plurals.coin_pack_plural.asQuantityString(usesRemaining)

        when (roadmapItem.reward.rewardType) {
            RoadmapReward.RewardType.BetterOdds -> {
                text = R.string.nx_Boosted_Odds_Next_m_Purchases.asString(
                    factor, usesRemaining, remainingPurchases
                )
            }
            RoadmapReward.RewardType.Discount -> {
                // factor is a fraction, so 0.25 becomes (0.25 * 100).toInt() = 25; toInt
                // truncates, so 0.255 also gives 25.
                text = R.string.nPercent_Off_Next_m_Purchases.asString(
                    (factor * 100).toInt(), usesRemaining, remainingPurchases
                )
            }
            else -> fadeOut()
        }
        return text
    }

    /**
     * Returns an empty string when no boost or reward is stored.
     */
    fun getBoostedOddsText(): String = activeBoost?.reward?.let {
        R.string.nx_Better_Odds.asString(it.factor)
    } ?: ""

    /**
     * Uses the bundle's precomputed bundleCostReduced rather than applying factor; a null, zero or
     * negative value gives an empty string.
     */
    fun getBoostedPrice(obtaniaBundle: ObtaniaBundle): String {
        var reducedPrice = obtaniaBundle.bundleCostReduced ?: 0L
        return if (reducedPrice <= 0L) ""
        else reducedPrice.asCommaString()
    }

    /**
     * A null bundle counts as not eligible.
     */
    fun isBundleEligibleForActiveBoost(bundle: ObtaniaBundle?): Boolean {
        return bundle?.isEligibleForBoost() ?: false
    }

    /**
     * Same as configureTextViewForActiveBoost, except that it never fades the banner card out.
     */
    fun configureTextViewForActiveBoostFromViewHolder(
        obtaniaTextView: ObtaniaTextView,
        obtaniaBundle: ObtaniaBundle,
        button: DualStateMaterialButton?,
        visible: Boolean
    ) = configureTextViewForActiveBoost(
        obtaniaTextView,
        obtaniaBundle,
        button,
        visible,
        fadeOutCard = false
    )

    /**
     * Returns true only when the label is set up for a discount or better-odds boost. For an
     * ineligible bundle it hides the label, restores the button's normal price, optionally fades
     * the banner, and zeroes the help icon padding on the bundle details screen.
     */
    fun configureTextViewForActiveBoost(
        obtaniaTextView: ObtaniaTextView,
        obtaniaBundle: ObtaniaBundle,
        button: DualStateMaterialButton? = null,
        visible: Boolean = false,
        fadeOutCard : Boolean = true
    ): Boolean {
        if (!isBundleEligibleForActiveBoost(obtaniaBundle)) {
            obtaniaTextView.visibleIf({ false }, visible)
            button?.apply {
                // Billing buttons rebind the whole bundle in dark purple; other buttons show FREE
                // or the full cost.
                when (this) {
                    is ObtaniaBillingDualStateMaterialButton -> bindQuiddbundle(
                        obtaniaBundle,
                        R.color.darkPurple.asColor()
                    )
                    else -> setText(
                        if (obtaniaBundle.isFree()) R.string.FREE.asString() else obtaniaBundle.bundleCost.asCommaString()
                    )
                }
            }
            if(fadeOutCard) fadeOut()
            (obtaniaTextView.context as? BundleDetailsActivity)?.let { activity ->
                (activity.currentObtaniaBaseFragment as? BundleDetailsFragment)?.apply {
                    helpImageView?.setPadding(0,0,0,0)
                }
            }
            return false
        }
        when (getActiveBoostType()) {
            ActiveBoostType.BOOST_DISCOUNT -> {
                // For a discount, the label shows the original cost struck through with a coin
                // icon sized 15, and the button, if given, shows the reduced price.
                var bundleCost = obtaniaBundle.bundleCost
                obtaniaTextView.apply {
                    visible()
                    intrinsicDrawables(
                        R.drawable.shiny_gold_coin.asMutatedSizedDrawable(15)
                    )
                    text = bundleCost.asCommaString()
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                // A discount type implies a stored boost, so this block runs. If bundleCostReduced
                // is missing or not positive, the button receives an empty string.
                activeBoost?.let {
                    val boostedPrice = getBoostedPrice(obtaniaBundle)
                    button?.apply {
                        text = boostedPrice
                        primaryText = boostedPrice
                        invalidate()
                    }
                }
                return true
            }

            ActiveBoostType.BOOST_BETTER_ODDS -> {
                obtaniaTextView.apply {
                    text = getBoostedOddsText()
                    visible()
                }
                return true
            }

            else -> {
                // The bundle is eligible but no supported boost is active, so the label is hidden
                // and the button is left as it is.
                obtaniaTextView.visibleIf({ false }, visible)
                return false
            }
        }
    }

    /**
     * DialogQueue calls these only while this instance is registered through onResume; the card is
     * flattened while a dialog is present and raised again afterwards.
     */
    override fun onDialogAdded() {
        setEnabled(false)
    }

    override fun onDialogRemoved() {
        setEnabled(true)
    }

    /**
     * true gives 1dp of elevation and false gives 0; only the elevation changes.
     */
    fun setEnabled(state: Boolean) {
        parentCardView?.apply {
            val elevation = if (state) 1f else 0f
            cardElevation = elevation.dpToPx()
        }
    }

    /**
     * The listener hears about updates only while the banner is visible.
     */
    private fun updateIfShowing(listener: UpdateListener) {
        if (showing) listener.onReceivedUpdate()
    }

    /**
     * getBannerText may fade the card out when the boost has no uses left.
     */
    fun updateText() {
        activeBoost?.let {
            textView?.text = getBannerText(it)
        }
    }

    /**
     * refreshText passes notify = false to update the text without calling the listener.
     */
    fun updateTextAndNotify(notify : Boolean = true) {
        activeBoost?.let {
            textView?.text = getBannerText(it)
            if(notify) {
                updateListener?.let { updateIfShowing(it) }
            }
        }
    }

    fun show() {
        setupWithActiveBoost()
    }

    fun onPause() {
    }

    fun onViewCreated() {
        onViewCreated(0f, true)
    }

    /**
     * Without the card it only logs and returns, so no click listener is set. A translationY of 0
     * leaves any existing translation unchanged, and shouldShow = false leaves the banner hidden
     * until show is called.
     */
    fun onViewCreated(translationY: Float = 0f, shouldShow: Boolean = true) {
        parentCardView ?: run {
            ObtaniaLog.debugOnly("ActiveBoostComponent missing R.id.active_reward_cardView")
            return
        }

        if (translationY != 0f) {
            parentCardView?.translationY = translationY
        }

        parentCardView?.setOnClickListener {
            onBannerClicked()
        }

        if (shouldShow) {
            show()
        }
    }

    fun onViewDestroyed() {
        onViewDestroyed(true)
    }

    /**
     * Passing false leaves the DialogQueue registration untouched.
     */
    fun onViewDestroyed(clearDialogListener: Boolean = true) {
        updateListener = null
        if (clearDialogListener) {
            DialogQueue.setDialogQueueListenerWeakReference(WeakReference(null))
        }
    }

    /**
     * DialogQueue holds this instance through a WeakReference. The new listener is notified, if
     * shouldUpdate is set and the banner is showing, before it is stored, and a null argument
     * clears the stored listener.
     */
    fun onResume(updateListener: UpdateListener? = null, shouldUpdate: Boolean = true) {
        DialogQueue.setDialogQueueListenerWeakReference(WeakReference(this))
        updateListener?.let {
            if (shouldUpdate) {
                updateIfShowing(it)
            }
        }
        this.updateListener = updateListener
    }

    /**
     * A showing banner whose boost is gone fades out; otherwise the text is refreshed quietly,
     * even when the card is hidden.
     */
    fun refreshText() {
        when {
            showing && getActiveBoostType() == ActiveBoostType.BOOST_NONE -> {
                fadeOut()
                return
            }
        }
        updateTextAndNotify(notify = false)
    }

    /**
     * Queues a dialog whose id depends on the boost type; with no boost, a tap does nothing.
     */
    private fun onBannerClicked() {
        if (pauseOnClickListener) {
            return
        }
        when (getActiveBoostType()) {
            ActiveBoostType.BOOST_BETTER_ODDS -> {
                DialogQueue.addToQueue(5)
            }

            ActiveBoostType.BOOST_DISCOUNT -> {
                DialogQueue.addToQueue(6)
            }

            else -> {
            }
        }
    }

    /**
     * Checks run in this order: a host veto hides the card at once, with no animation. With no
     * boost, the card fades out, and the listener is still notified because showing stays true
     * until the fade ends. A showing card just refreshes its text; otherwise the card fades in and
     * then updates its text.
     */
    fun setupWithActiveBoost() {
        // A local copy lets the mutable field smart-cast to non-null.
        val updateListener = updateListener
        if (updateListener != null && !updateListener.shouldShowBanner()) {
            parentCardView?.gone()
            showing = false
            return
        }
        when {
            getActiveBoostType() == ActiveBoostType.BOOST_NONE -> {
                if (showing) fadeOut()
                updateListener?.let {
                    updateIfShowing(it)
                }
            }

            showing -> {
                updateTextAndNotify()
            }
            else -> {
                fadeIn {
                    updateTextAndNotify()
                }
            }
        }
    }

    private fun fetchActiveBoost() {
        NetworkHelper.GetActiveBoost(object : ActiveBoostCallback() {
            override fun onSuccessResult(response: ObtaniaResponse<RoadmapItem>) {
                super.onSuccessResult(response)
                // super handles the response first; the in-flight flag is cleared afterwards.
                currentlyFetchingActiveBoost = false
            }
        })
    }

    fun setPauseOnClickListener(value: Boolean) {
        pauseOnClickListener = value
    }

    companion object {

        /**
         * A single value shared by every instance; null means no boost.
         */
        private var activeBoost: RoadmapItem? = null

        fun setActiveBoost(item: RoadmapItem?) {
            activeBoost = item
            // Only the most recently resumed activity is refreshed. Its own component is tried
            // first, and the current fragment's component only when the activity has none. Other
            // instances see the new value on their next setupWithActiveBoost.
            ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.let { activity ->
                (activity.findComponent(AppComponentId.ActiveBoost) as? ActiveBoostComponent)?.setupWithActiveBoost() ?: kotlin.run {
                    (activity.currentObtaniaBaseFragment?.findComponent(
                        AppComponentId.ActiveBoost
                    ) as? ActiveBoostComponent)?.setupWithActiveBoost()
                }
            }
        }
    }
}
