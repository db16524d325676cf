/*
 * Shows a modal summary of sold listings and their coin totals, and makes the user claim the coins
 * before it closes. onViewInflated binds the ListingSummaryCoinResult to the views and leaves the
 * claim button disabled and half transparent. The enterAnimations getter chains postDelayButton
 * onto the enter animation, which enables the button once it has scaled in. A back press or a tap
 * on the root only shakes the button. A claim tap plays ObdaDorAnimationOverlayDialog, whose
 * completion callback dismisses this dialog and asks the view model for a review.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.viewcontrollers.coinanimation.ObdaDorAnimationOverlayDialog
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asMutatedDrawable
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asVectorDrawable
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.models.realm.ListingSummaryCoinResult
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.shake

/**
 * Every displayed title, total and row comes from summaryCoinResult, which is fixed for the
 * dialog's lifetime.
 */
class ListingSummaryCoinDialog(private val summaryCoinResult: ListingSummaryCoinResult) :
    BaseDialog<ListingSummaryCoinDialog>() {

    /**
     * These views are assigned only in onViewInflated, so touching any of them before inflation,
     * or after a null view, throws UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: ObtaniaTextView
    private lateinit var recyclerView: LinearRecyclerView
    /**
     * Assigned only when listingsList is non-null, so reading it otherwise throws.
     */
    private lateinit var adapter: ListingSummaryAdapter

    private lateinit var cardView: MaterialCardView

    /**
     * Together with totalSalesAmountTextView, this view is hidden when there is exactly one
     * listing.
     */
    private lateinit var totalSalesTextView: ObtaniaTextView
    private lateinit var totalSalesAmountTextView: ObtaniaTextView
    private lateinit var totalServiceFeeTextView: ObtaniaTextView
    private lateinit var totalMadeTextView: ObtaniaTextView

    private lateinit var claimCoinsButton: BaseMaterialButton

    /**
     * Shakes the [claimCoinsButton] to draw the attention to it.
     */
    private fun drawAttentionToClaim() {
        claimCoinsButton.shake()
    }

    /**
     * Post delays the button for a very dramatic entrance to the party.
     */
    private fun postDelayButton() {
        // Timeline: after 500 ms the button grows to 1.15x over 300 ms, then is made opaque and
        // enabled, then bounces back to 1.0x over 300 ms. It becomes clickable about 800 ms after
        // this call.
        claimCoinsButton.postDelayed({
            claimCoinsButton.animate()
                .scaleX(1.15f)
                .scaleY(1.15f)
                .withEndAction {
                    claimCoinsButton.alpha = 1F
                    claimCoinsButton.isEnabled = true
                    claimCoinsButton.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setInterpolator(BounceInterpolator())
                        .setDuration(300)
                        .start()
                }
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300)
                .start()
        }, 500)
    }

    /**
     * Sets up some of the drawables for the views.
     */
    private fun setupDrawables() {
        val drawable = R.drawable.shiny_gold_coin.asVectorDrawable()
        // The fee icon gets its own drawable so the MULTIPLY filter is set on that instance and
        // not on drawable, which two views share.
        val serviceFee = R.drawable.shiny_gold_coin.asMutatedDrawable()
        serviceFee.setColorFilter(R.color.white_100_50.asColor(), PorterDuff.Mode.MULTIPLY)

        val buffer = 4f.dpToPxInt() // Just a buffer for drawables

        totalSalesAmountTextView.intrinsicDrawables(drawable)
        totalSalesAmountTextView.compoundDrawablePadding = buffer

        totalServiceFeeTextView.intrinsicDrawables(serviceFee)
        totalServiceFeeTextView.compoundDrawablePadding = buffer

        totalMadeTextView.intrinsicDrawables(drawable)
        totalMadeTextView.compoundDrawablePadding = buffer
    }

    /**
     * The end action is attached to the enter animator on every read of this property. If the map
     * is null or has no KEY_ANIMATION_ENTER entry, postDelayButton is not scheduled here and the
     * button stays disabled.
     */
    override val enterAnimations: HashMap<String, ViewPropertyAnimator>? get() {
        @Suppress("UNCHECKED_CAST")
        val hashMap = super.enterAnimations
        hashMap?.get(KEY_ANIMATION_ENTER)?.withEndAction {
            postDelayButton()
        }

        return hashMap
    }

    override fun getLocalReference(): ListingSummaryCoinDialog = this

    override val layoutId: Int
        get() = R.layout.dialog_listings_transaction_summary

    /**
     * Returns true after shaking, so a back press only points the user at the claim button.
     */
    override fun onBackPressed(): Boolean {
        this.drawAttentionToClaim()
        return true
    }

    /**
     * Also called directly from the claim animation's completion callback, which clears IS_SHOWING
     * there too.
     */
    override fun onDismiss() {
        super.onDismiss()
        IS_SHOWING = false
    }

    override fun onRemoveDialog() {
        super.onRemoveDialog()
        // Lets DialogQueue continue once this dialog is removed.
        DialogQueue.unblockQueue()
    }

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        // On a null view nothing is bound and the lateinit fields stay unset.
        if (view == null) return

        // Shake dialog to draw attention to claim coins button
        floatingViewRoot?.setOnClickListener { drawAttentionToClaim() }

        cardView                    = view.findViewById(R.id.card_view)
        titleTextView               = view.findViewById(R.id.title_textView)
        recyclerView                = view.findViewById(R.id.recyclerview)

        totalSalesTextView          = view.findViewById(R.id.sales)
        totalSalesAmountTextView    = view.findViewById(R.id.sales_textView)
        totalServiceFeeTextView     = view.findViewById(R.id.service_fee_textView)
        totalMadeTextView           = view.findViewById(R.id.total_made_textView)

        claimCoinsButton            = view.findViewById(R.id.claim_coins_button)

        // The plural form follows countListingsSold, e.g. 1 picks the singular string and 3 the
        // plural.
        titleTextView.text = R.plurals.You_Sold_n_Items.asQuantityString(summaryCoinResult.countListingsSold)
        totalSalesAmountTextView.text = summaryCoinResult.totalSalePrice.asCommaString()
        totalServiceFeeTextView.text = summaryCoinResult.totalCommission.asCommaString()
        totalMadeTextView.text = summaryCoinResult.totalCoinsEarned.asCommaString()

        setupDrawables()

        claimCoinsButton.setOnClickListener {
            // Disabled at once so a second tap cannot start another overlay while the first one
            // plays.
            claimCoinsButton.isEnabled = false
            val dialog = ObdaDorAnimationOverlayDialog(cardView, claimCoinsButton, summaryCoinResult.totalCoinsEarned)
            FloatingViewManager.addDialog(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity(), dialog)
            // The callback is set after the overlay is added but before play, so it is in place
            // when the animation runs.
            dialog.setAnimationCompleteCallback {
                // Once the claim animation completes, dismiss and request an in-app review
                onDismiss()
                // If no ApplicationViewModel is returned, the dismiss still happens and only the
                // review request is skipped.
                getApplicationViewModel(ApplicationViewModel::class.java)?.run {
                    requestReview()
                }
            }
            dialog.play()
        }

        val listingsList = summaryCoinResult.listingsList
        if (listingsList != null) {
            adapter = ListingSummaryAdapter(listingsList)
            recyclerView.adapter = adapter

            val padding = 32f.dpToPxInt()

            val decoration = DividerDecoration(
                    view.context,
                    padding,
                    0,
                    R.color.lightBackgroundColor2.asColor()
            )
            // Dividers are applied only to view type 0, inset 32 dp at both start and end.
            decoration.addViewTypeApplicable(0)
            decoration.setEndPadding(padding)
            recyclerView.addItemDecoration(decoration)

            // If we only have 1 listing, just hide the total sales as it will be the same amount. For visual clarity, keep it less "rowish"
            if (listingsList.size == 1) {
                totalSalesTextView.gone()
                totalSalesAmountTextView.gone()
            }

            // If less than 4 listings, disable the overscroll effect
            if (listingsList.size < 4) recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // Disable [claimCoinsButton] until enter animation ends
        claimCoinsButton.isEnabled = false
        // The end action in postDelayButton restores alpha 1 and re-enables the button.
        claimCoinsButton.alpha = 0.5f

        IS_SHOWING = true

        // Pre-warm the in-app review so it can show right away once the coins are claimed.
        getApplicationViewModel(ApplicationViewModel::class.java)?.preWarmReview()
    }

    companion object {
        /**
         * Lives in the companion, so one flag is shared by all instances of this dialog.
         */
        private var IS_SHOWING = false

        /**
         * Builds the dialog and hands it to FloatingViewManager with the caller's context.
         */
        fun StartMe(context: Context, summaryCoinResult: ListingSummaryCoinResult) {
            val dialog = ListingSummaryCoinDialog(summaryCoinResult)
            FloatingViewManager.addDialog(context, dialog)
        }
    }
}
