package com.obtania.obtania.quiddcore.sources.ui.floatingviews.offerdialog

import android.content.Context
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.android.billingclient.api.SkuDetails
import com.google.android.material.card.MaterialCardView
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.coinanimation.ObdaDorAnimationOverlayDialog
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.Offer
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.ObtaniaBillingSkuListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.DualStateMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.DialogQueueDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddcountdowntimer.ObtaniaCountDownTimerManager
import com.obtania.obtania.ui.extensions.trackOfferDialogInteraction
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable
import com.obtania.obtania.ui.extensions.invisible
import com.obtania.obtania.ui.extensions.visible
import com.obtania.obtania.ui.extensions.shake
import java.util.HashMap

/**
 * The starting base class for offer dialogs
 */
abstract class BaseOfferDialog(
    private val offer: Offer,
    private val startInLoadingState: Boolean = false
)
    : DialogQueueDialog() {

    protected val countDownTimerManager = ObtaniaCountDownTimerManager()

    private var dialogDismissed = false
    private var canExit = false

    protected lateinit var cardView: MaterialCardView

    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var contentLoadingProgressBar: ContentLoadingProgressBar

    protected lateinit var titleTextView: ObtaniaTextView
    protected lateinit var subtitleTextView: ObtaniaTextView

    protected lateinit var offerImageView: SelfSizingImageView

    protected lateinit var descriptionTextView: ObtaniaTextView

    protected lateinit var actionButton: DualStateMaterialButton

    protected lateinit var limitPerUserTextView: ObtaniaTextView
    protected lateinit var seeOddsTextView: ObtaniaTextView
    protected lateinit var offerEndsInTextView: ObtaniaTextView

    protected lateinit var activeBoostComponent: ActiveBoostComponent

    protected lateinit var activeBoostTextView: ObtaniaTextView

    private val billingViewModel by applicationViewModels<BillingViewModel>(ObtaniaApplication.getStaticContext() as ObtaniaApplication)

    /**
     * Called once the shared views are bound, so subclasses can set up their own content
     */
    abstract fun onSetupDialog()

    override fun getLayoutId(): Int {
        return R.layout.floating_view_standard_offer
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)

        trackAnalytics(offer.asAnalyticsMap(hashMapOf<String, Any>("a" to "viewed")))

        floatingViewRoot?.setOnClickListener { onBackPressed() }

        view?.run {
            // This is always assigned, even when the banner is not shown, so onRemoveDialog can
            // tear it down. Subclasses decide whether it is shown through
            // shouldShowActiveBoostBannerIfPossible.
            activeBoostComponent = ActiveBoostComponent(this)
            if (shouldShowActiveBoostBannerIfPossible()) {
                activeBoostComponent.onViewCreated()
                activeBoostComponent.setPauseOnClickListener(true)
            }

            cardView = this.findViewById(R.id.dialog_view)

            constraintLayout = this.findViewById(R.id.constraint_layout)
            contentLoadingProgressBar = this.findViewById(R.id.content_progressview)

            titleTextView = this.findViewById(R.id.title_textView)
            subtitleTextView = this.findViewById(R.id.subtitle_textView)

            offerImageView = this.findViewById(R.id.offer_imageView)

            descriptionTextView = this.findViewById(R.id.description_textview)
            // The button starts disabled and half transparent. Only animateActionButton restores
            // it, so it cannot be pressed during the entry animation.
            actionButton = this.findViewById<DualStateMaterialButton>(R.id.action_button).apply {
                isEnabled = false
                alpha = 0.5f
            }

            // This must run after constraintLayout and contentLoadingProgressBar are bound above,
            // or the lateinit access throws.
            if (startInLoadingState) { showLoadingState() }
            bindSharedInformation(this)

            // This runs last, so subclasses see every shared view bound and filled with the
            // offer's text and image.
            onSetupDialog()
        }
    }

    override fun getEnterAnimations(): HashMap<String, ViewPropertyAnimator>? {
        return super.getEnterAnimations()?.apply {
            // The button is enabled only when the enter animation ends. If the base class returns
            // no animations, or none under this key, the button stays disabled and canExit stays
            // false.
            this[BaseDialog.KEY_ANIMATION_ENTER]?.withEndAction { animateActionButton() }
        }
    }

    /**
     * Animates the action button, then enables it and allows the dialog to be exited
     */
    protected fun animateActionButton() {
        // The full sequence is a 350 ms delay, a 300 ms scale-up to 1.15x, then a 300 ms bounce
        // back to 1x. That is about 950 ms after the enter animation ends.
        actionButton.postDelayed({
            actionButton.animate()
                .scaleX(1.15f)
                .scaleY(1.15f)
                .withEndAction {
                    actionButton.let {
                        it.alpha = 1f
                        it.isEnabled = true
                        // Exiting is unlocked only here, together with enabling the button. Until
                        // the entry sequence ends, the dialog cannot be dismissed.
                        canExit = true
                        it.animate().scaleX(1f).scaleY(1f).setInterpolator(BounceInterpolator()).setDuration(300).start()
                    }
                }
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300)
                .start()
        }, 350)
    }

    /**
     * Back presses and taps outside the card end here. The dialog closes only after the action
     * button animation has finished and the offer is dismissible; otherwise the button shakes.
     */
    override fun onBackPressed(): Boolean {
        if (canExit && offer.isDismissible) {
            // Marks the removal as a user close, so onRemoveDialog reports "closed". Any other
            // path to removal reports "clicked".
            dialogDismissed = true
            onDismiss()
        } else {
            actionButton.shake()
        }

        // Always returns true, so a back press never falls through to the default handling, even
        // when the dialog stays open.
        return true
    }

    /**
     * Show the loading state
     */
    protected fun showLoadingState() {
        constraintLayout.invisible()

        contentLoadingProgressBar.run {
            visible()
            show()
        }
    }

    /**
     * Once finished loading all of the data required for this current dialog
     */
    protected fun onLoadingComplete() {
        // Alpha is reset to 0 before showing, so the content fades in over 200 ms instead of
        // popping in.
        with(constraintLayout) {
            alpha = 0f
            visible()
            animate().setDuration(200).alpha(1f).start()
        }

        contentLoadingProgressBar.run {
            // The bar is hidden only after its 200 ms fade ends, so both views cross-fade.
            animate().setDuration(200).alpha(0f).withEndAction { invisible() }.start()
        }
    }

    /**
     * Flies the coins from the action button to the card, then closes the dialog
     * @param coinDelta the coins gained (Int from a coin product, Long from a coin message)
     */
    protected fun runObdaDorAnimation(coinDelta: Number) {
        actionButton.isEnabled = false
        val dialog = ObdaDorAnimationOverlayDialog(cardView, actionButton, coinDelta.toLong())
        FloatingViewManager.addDialog(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity(), dialog)
        dialog.setAnimationCompleteCallback { onDismiss() }
        dialog.play()
    }

    override fun onRemoveDialog() {
        with(offer) {
            // Decided by whether onBackPressed closed the dialog. Every other removal counts as a
            // click.
            val action = if (dialogDismissed) "closed" else "clicked"
            trackAnalytics(
                asAnalyticsMap(hashMapOf<String, Any>("a" to action))
            )
        }

        // Guards against removal before onViewInflated ran, or with a null view, when the lateinit
        // is still unset.
        if (this::activeBoostComponent.isInitialized) {
            with(activeBoostComponent) {
                onViewDestroyed(false)
                setPauseOnClickListener(false)
            }
        }

        super.onRemoveDialog()
    }

    private fun trackAnalytics(map: HashMap<String, Any>) {
        AnalyticsLibraryManager.trackOfferDialogInteraction(map)
    }

    /**
     * Retrieves the [SkuDetails] for a given product id
     * @param sku a product id
     * @param doneCallback fired with the details for [sku], or null if the query failed
     */
    protected fun fetchInAppProduct(
        sku: String,
        doneCallback: (skuDetailsList: List<SkuDetails>?) -> Unit
    ) {
        billingViewModel.billingRepository.querySkuDetails(
            listOf(sku), true,
            object : ObtaniaBillingSkuListener {
                override fun onSuccessfulResults(skuDetailsList: List<SkuDetails>) {
                    doneCallback(skuDetailsList)
                }

                override fun onFailedResults(skus: List<String>) {
                    // Failure is reported as null, not as an empty list, so callers can tell the
                    // two apart.
                    doneCallback(null)
                }
            }
        )
    }

    /**
     * Should show the active boost component if possible
     * @return true if should show, otherwise false
     */
    open fun shouldShowActiveBoostBannerIfPossible() : Boolean { return false }

    private fun bindSharedInformation(parent: View) {
        titleTextView.run {
            text = offer.title
            hideIfEmptyText(true)
        }

        subtitleTextView.run {
            text = offer.subtitle
            hideIfEmptyText(true)
        }

        descriptionTextView.run {
            text = offer.description
            hideIfEmptyText(true)
        }

        val buttonText = offer.buttonText
        actionButton.run {
            text = buttonText
            setPrimaryText(buttonText)
        }

        val headerImageUrl = offer.headerImageUrl
        // With an empty URL no request is made, and the image view keeps whatever the layout gives
        // it.
        if (headerImageUrl.isNotEmpty()) {
            offerImageView.loadNetworkImageWithLoadingDrawable(
                UrlHelper.ImageCategory.Offers,
                headerImageUrl,
                ObtaniaGlideUtils.getInternalLoadingDrawable(parent.context)
            )
        }
    }

    companion object {
        fun StartMe(context: Context, offer: Offer) {
            val dialog: BaseOfferDialog = when (offer.type) {
                Offer.Type.DeepLink -> DeepLinkOfferDialog(offer)
                Offer.Type.Bundle -> BundleOfferDialog(offer)
                else -> {
                    ObtaniaLog.log("Unknown type for the OfferDialog -> " + offer.type)
                    return
                }
            }

            FloatingViewManager.addDialog(context, dialog)
        }
    }
}
