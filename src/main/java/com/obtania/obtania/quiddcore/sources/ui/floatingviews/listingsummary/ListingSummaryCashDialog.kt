/*
 * Shows a summary of cash earned from sold listings. It fills the title and totals from the
 * ListingSummaryCashResult and lists each sold listing through ListingSummaryAdapter. The claim
 * button starts disabled and half transparent, and is enabled by a delayed pop once the enter
 * animation ends. Taps on the root and back presses shake the button instead of closing. Claiming
 * hides the button, counts the amount up from zero, bounces it and then dismisses. A companion
 * flag is set on inflation and cleared on dismiss, and removal unblocks DialogQueue.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.google.android.material.card.MaterialCardView
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asQuantityString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.models.realm.ListingSummaryCashResult
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.shake
import com.obtania.obtania.ui.extensions.visible

class ListingSummaryCashDialog(private val listingSummaryCashResult: ListingSummaryCashResult) : BaseDialog<ListingSummaryCashDialog>() {
    override val layoutId: Int get() {
        return R.layout.dialog_listings_transaction_summary
    }

    override fun getLocalReference(): ListingSummaryCashDialog = this

    private lateinit var cardView: MaterialCardView
    private lateinit var titleTextView: ObtaniaTextView
    private lateinit var recyclerView: LinearRecyclerView
    private lateinit var totalSalesTextView: ObtaniaTextView
    private lateinit var totalSalesAmountTextView: ObtaniaTextView
    private lateinit var totalServiceFeeTextView: ObtaniaTextView
    private lateinit var totalMadeTextView: ObtaniaTextView
    private lateinit var claimCoinsButton: BaseMaterialButton
    /**
     * Filled and shown only by the claim sequence, which counts the earned cash up in it.
     */
    lateinit var amountTextView: TextView

    private lateinit var adapter: ListingSummaryAdapter

    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)
        // Returning here leaves every lateinit view unassigned and IS_SHOWING unchanged.
        if (view == null) {
            return
        }

        // A tap on the root shakes the claim button rather than dismissing the dialog.
        floatingViewRoot?.setOnClickListener { drawAttentionToClaim() }

        cardView = view.findViewById(R.id.card_view)
        titleTextView = view.findViewById(R.id.title_textView)
        recyclerView = view.findViewById(R.id.recyclerview)
        totalSalesTextView = view.findViewById(R.id.sales)
        totalSalesAmountTextView = view.findViewById(R.id.sales_textView)
        totalServiceFeeTextView = view.findViewById(R.id.service_fee_textView)
        totalMadeTextView = view.findViewById(R.id.total_made_textView)
        claimCoinsButton = view.findViewById(R.id.claim_coins_button)
        amountTextView = view.findViewById(R.id.amount_text_view)

        // The plural form follows the count sold, so 1 and 3 pick different strings.
        titleTextView.text = R.plurals.You_Sold_n_Items.asQuantityString(listingSummaryCashResult.countListingsSold)
        totalSalesAmountTextView.text = listingSummaryCashResult.totalSalePrice.asFormattedCurrency()
        totalServiceFeeTextView.text = listingSummaryCashResult.totalCommission.asFormattedCurrency()
        totalMadeTextView.text = listingSummaryCashResult.totalCashEarned.asFormattedCurrency()

        claimCoinsButton.setOnClickListener {
            // Disabled first so a second tap during the 250 ms shrink cannot start the sequence
            // again.
            claimCoinsButton.isEnabled = false
            claimCoinsButton.animate()
                .alpha(0f)
                .setDuration(250)
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    claimCoinsButton.gone()
                    // Reset to zero, invisible and unscaled so the fade-in starts from a formatted
                    // zero amount.
                    amountTextView.text = 0.0.asFormattedCurrency()
                    amountTextView.alpha = 0f
                    amountTextView.scaleX = 0f
                    amountTextView.scaleY = 0f
                    amountTextView.visible()
                    amountTextView.animate()
                        .alpha(1f)
                        .scaleY(1f)
                        .scaleX(1f)
                        .setDuration(250)
                        .withEndAction {
                            // Counts from 0 to the total over 3000 ms, writing each frame's value
                            // as currency. For example, with 12.5 earned, mid-animation may show a
                            // value near 6.25 before ending on 12.5.
                            val animator = ValueAnimator.ofFloat(0f, listingSummaryCashResult.totalCashEarned.toFloat())
                            animator.duration = 3000
                            animator.interpolator = AccelerateDecelerateInterpolator()
                            animator.addUpdateListener { animation -> amountTextView.text = (animation.animatedValue as Float).asFormattedCurrency() }
                            animator.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                // Only a normal end leads on to dismissal, since the cancel and
                                // repeat callbacks are empty.
                                override fun onAnimationEnd(animation: Animator) {
                                    amountTextView.animate()
                                        .scaleX(1.2f)
                                        .scaleY(1.2f)
                                        .setInterpolator(BounceInterpolator())
                                        .setDuration(300)
                                        .withEndAction {
                                            // The dialog is dismissed only after the count and the
                                            // 1.2x bounce have both finished.
                                            onDismiss()
                                        }
                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            animator.start()
                        }

                }
        }

        // With a null listings list there is no adapter or divider, and both total-sales views
        // stay visible.
        listingSummaryCashResult.listingsList?.let { listingsList ->
            adapter = ListingSummaryAdapter(listingsList)
            recyclerView.adapter = adapter

            // The 32 dp value is converted to pixels once and used for both the divider inset and
            // its end padding.
            val dpThirtyTwo = 32f.dpToPxInt()
            val decoration = DividerDecoration(view.context, dpThirtyTwo, color = R.color.lightBackgroundColor2.asColor())
            // The adapter does not override getItemViewType, so every row is view type 0 and gets
            // the divider.
            decoration.addViewTypeApplicable(0)
            decoration.setEndPadding(dpThirtyTwo)
            recyclerView.addItemDecoration(decoration)

            // With exactly one listing, the total-sales label and amount are hidden, while the fee
            // and total-made rows remain.
            if (listingsList.count() == 1) {
                totalSalesTextView.gone()
                totalSalesAmountTextView.gone()
            }

            // With fewer than 4 rows, for example 3, overscroll effects are turned off.
            if (listingsList.count() < 4) {
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        // This is the initial locked state; postDelayButton restores full alpha and enables the
        // button.
        claimCoinsButton.isEnabled = false
        claimCoinsButton.alpha = 0.5f
        claimCoinsButton.text = R.string.Claim_Cash.asString(claimCoinsButton.context)

        IS_SHOWING = true

        // Skipped when no ApplicationViewModel is returned.
        getApplicationViewModel(ApplicationViewModel::class.java)?.preWarmReview()
    }

    private fun drawAttentionToClaim() {
        claimCoinsButton.shake()
    }

    /**
     * After 500 ms the button grows to 1.15x over 300 ms. It then becomes opaque and enabled, and
     * bounces back to 1x over another 300 ms.
     */
    private fun postDelayButton() {
        claimCoinsButton.postDelayed({
            claimCoinsButton.animate()
                .scaleX(1.15f)
                .scaleY(1.15f)
                .withEndAction {
                    claimCoinsButton.alpha = 1f
                    claimCoinsButton.isEnabled = true

                    claimCoinsButton.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setInterpolator(BounceInterpolator())
                        .setDuration(300)
                        .start()
                }
                .setInterpolator(DecelerateInterpolator())
                .setDuration(300)
                .start()
        }, 500)
    }

    override val enterAnimations: HashMap<String, ViewPropertyAnimator>?
        get() {
            val animations = super.enterAnimations
            // The button unlock is chained to the end of the base enter animation. If the map is
            // null or lacks KEY_ANIMATION_ENTER, nothing here unlocks it.
            animations?.get(KEY_ANIMATION_ENTER)?.withEndAction {
                postDelayButton()
            }
            return animations
        }

    override fun onBackPressed(): Boolean {
        // Back shakes the claim button and does not dismiss the dialog.
        drawAttentionToClaim()

        return true
    }

    override fun onDismiss() {
        super.onDismiss()

        // Runs at the end of the claim sequence, after the base dismissal.
        IS_SHOWING = false
    }

    override fun onRemoveDialog() {
        super.onRemoveDialog()

        // DialogQueue is unblocked only after the base removal has run.
        DialogQueue.unblockQueue()
    }

    companion object {
        /**
         * Held in the companion, so all instances share this flag.
         */
        private var IS_SHOWING = false

        /** Start the dialog  */
        fun StartMe(context: Context, listingSummaryCashResult: ListingSummaryCashResult) {
            // Builds a new dialog and hands it to FloatingViewManager without consulting
            // IS_SHOWING.
            FloatingViewManager.addDialog(context, ListingSummaryCashDialog(listingSummaryCashResult))
        }
    }
}
