/*
 * Shows a bottom sheet where the user picks a cash bundle to buy. It shows the wallet balance and,
 * when a purchase amount is given, how much more cash that amount needs. newInstance packs the
 * arguments, onCreate reads the amount back, and onViewCreated wires the list adapter and purchase
 * button to WalletPurchaseBottomDialogViewModel and observes its bundle list, load state and cash
 * statistics. Each cash statistics emission redraws the text. previousCashBalance carries the last
 * balance between emissions so that a change counts up from the old value to the new one.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.SpaceDecoration
import com.obtania.obtania.core.extensions.asCharacterSequence
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.databinding.WalletPurchaseBottomDialogFragmentBinding
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.ui.extensions.animateAlphaIn
import com.obtania.obtania.ui.extensions.expandToContentHeight
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

/**
 * Listing mode is on when purchaseAmount is non-null; otherwise the sheet is a plain wallet
 * top-up.
 */
class WalletPurchaseBottomDialogFragment :
    BottomSheetDialogFragment() {

    companion object {
        /**
         * Builds the fragment with its arguments in a Bundle so they survive the framework
         * recreating the fragment.
         */
        fun newInstance(
            isListingPurchase: Boolean,
            purchaseAmount: Double? = null
        ): WalletPurchaseBottomDialogFragment {
            val walletPurchaseBottomDialogFragment = WalletPurchaseBottomDialogFragment()
            val args = Bundle()
            purchaseAmount?.let {
                // The key is written only when an amount exists, so onCreate can tell a missing
                // amount from an amount of 0.0.
                args.putDouble("purchase_amnt", it)
            }
            // Always written; this class reads only purchase_amnt itself.
            args.putBoolean("IS_LISTING_PURCHASE", isListingPurchase)
            walletPurchaseBottomDialogFragment.arguments = args
            return walletPurchaseBottomDialogFragment
        }
    }

    lateinit var binding: WalletPurchaseBottomDialogFragmentBinding
    private lateinit var walletPurchaseAdapter: WalletPurchaseItemAdapter
    /**
     * Shared at application scope, so purchase flow events from outside this sheet reach it too.
     */
    private val billingViewModel by applicationViewModels<BillingViewModel>()
    /**
     * Scoped to this fragment; it owns the bundle list, the selection and the purchase action.
     */
    private val walletPurchaseViewModel by viewModels<WalletPurchaseBottomDialogViewModel>()

    private var purchaseAmount: Double? = null
    /**
     * -1.0 means no earlier balance has been shown yet, so the next balance is displayed directly
     * instead of animated.
     */
    private var previousCashBalance = -1.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getDouble returns 0.0 for a missing key, so containsKey keeps an absent amount null
        // rather than 0.0.
        purchaseAmount = arguments?.takeIf { it.containsKey("purchase_amnt") }?.getDouble("purchase_amnt")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WalletPurchaseBottomDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps only report the chosen bundle to the view model; the refreshed list with the new
        // selection comes back through uiData.
        walletPurchaseAdapter = WalletPurchaseItemAdapter { cashBundle ->
            walletPurchaseViewModel.onItemSelected(cashBundle)
        }
        binding.recyclerView.apply {
            adapter = walletPurchaseAdapter
            addItemDecoration(SpaceDecoration(topPx = 8f.dpToPxInt()))
        }

        // Without a purchase amount, the available/needed sentence is hidden and the balance stays
        // visible as the main figure.
        if (purchaseAmount == null) {
            binding.bodyTextView.setText(R.string.in_order_to_purchase_certain_cash_listings)
            binding.cashAvailableDescription.gone()
            binding.amountTextView.visible()
        }

        walletPurchaseViewModel.uiData.observe(viewLifecycleOwner) { cashList ->
            walletPurchaseAdapter.submitList(cashList) {
                // Runs after the list diff has been applied, so the sheet grows to fit the new
                // rows before scrolling.
                expandToContentHeight()
                // Scroll to the selected cash bundle
                if (ViewCompat.isLaidOut(binding.recyclerView) && !binding.recyclerView.isLayoutRequested) {
                    val selectedIndex = cashList.indexOfFirst { it.isSelected }
                    if (selectedIndex != -1)
                        binding.recyclerView.smoothScrollToPosition(selectedIndex)
                } else {
                    // This code is executed if the layout is not ready
                    binding.recyclerView.addOnLayoutChangeListener(object :
                        View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removed on its first call so later layouts, such as rows resizing,
                            // do not scroll the list back to the selection again.
                            v.removeOnLayoutChangeListener(this)
                            val selectedIndex = cashList.indexOfFirst { it.isSelected }
                            if (selectedIndex != -1)
                                binding.recyclerView.smoothScrollToPosition(selectedIndex)
                        }
                    })
                }
            }
        }

        // The progress bar shows only in LOADING; every other state hides it.
        walletPurchaseViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            binding.progressBar.visibility =
                if (uiState == STATE.LOADING) View.VISIBLE else View.GONE

            // On ERROR the success views are hidden and the description line shows a generic error
            // message instead.
            if (uiState == STATE.ERROR) {
                binding.successGroup.gone()
                binding.cashAvailableDescription.text =
                    R.string.ERROR_SUBCODE_UNDEFINED.asString(requireContext())
            }
        }

        // Both bindings run on each emission; the listing sentence is added only when an amount
        // was passed in.
        walletPurchaseViewModel.cashStatistics.observe(viewLifecycleOwner) { cashStatistics ->
            // Listing purchase
            purchaseAmount?.let { amount ->
                bindListingPurchaseState(cashStatistics, amount)
            }

            // Wallet Purchase
            bindStandalonePurchaseState(cashStatistics)
        }

        binding.purchaseButton.setOnClickListener {
            walletPurchaseViewModel.onPurchasePressed()
        }

        billingViewModel.currentPurchaseFlowStatusSingleEventLiveData.observe(viewLifecycleOwner) {
            val status = it?.purchaseFlow?.purchaseStatus

            if (status == Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL) {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindListingPurchaseState(cashStatistics: CashStatistics, amount: Double) {
        // The view model's isListingPurchase decides which balance counts as available.
        val cashAvailable = cashStatistics.getAvailableDisplayBalance(walletPurchaseViewModel.isListingPurchase).asFormattedCurrency()
        // The shortfall is clamped at zero, so an amount of 25.0 with 10.0 available gives 15.0,
        // while 30.0 available gives 0.0.
        val cashNeeded = (amount - cashStatistics
            .getAvailableDisplayBalance(walletPurchaseViewModel.isListingPurchase))
            .coerceAtLeast(0.0)
            .asFormattedCurrency()

        val mSpannableStringBuilder = SpannableStringBuilder()
        mSpannableStringBuilder.append(R.string.purchase_dialog_amount_text.asCharacterSequence(requireContext()))
        // The string resource must carry at least two Annotation spans; the first marks where the
        // available cash goes and the second where the cash needed goes.
        var annotations = mSpannableStringBuilder.getSpans(
            0,
            mSpannableStringBuilder.length,
            Annotation::class.java
        )
        // Color, 1.3x size and bold are set on the placeholder range, then the placeholder text is
        // replaced with the formatted amount.
        var annotation0 = annotations[0]
        var start = mSpannableStringBuilder.getSpanStart(annotation0)
        var end = mSpannableStringBuilder.getSpanEnd(annotation0)
        mSpannableStringBuilder.setSpan(
            ForegroundColorSpan(R.color.darkTextColor.asColor(requireContext())),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mSpannableStringBuilder.setSpan(
            RelativeSizeSpan(1.3f),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mSpannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mSpannableStringBuilder.replace(start, end, cashAvailable)

        // Offsets are read again here because the first replace changed the text length and
        // shifted everything after it.
        val annotation1 = annotations[1]
        start = mSpannableStringBuilder.getSpanStart(annotation1)
        end = mSpannableStringBuilder.getSpanEnd(annotation1)
        mSpannableStringBuilder.setSpan(
            ForegroundColorSpan(R.color.darkGreenColor.asColor(requireContext())),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mSpannableStringBuilder.setSpan(
            RelativeSizeSpan(1.3f),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mSpannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mSpannableStringBuilder.replace(start, end, cashNeeded)
        binding.cashAvailableDescription.setText(mSpannableStringBuilder)
    }

    private fun bindStandalonePurchaseState(cashStatistics: CashStatistics) {
        // When deposits are not free, the fee percent from the statistics is put into the
        // disclaimer string.
        binding.disclaimerTextView.text = if (cashStatistics.areDepositsFree) {
            R.string.deposits_are_free_for_a_limited_time.asString(requireContext())
        } else {
            R.string.Each_deposit_incurs_fee.asString(requireContext(), cashStatistics.depositFeePercent)
        }

        val cashAvailableFormatted = cashStatistics.getAvailableDisplayBalance(walletPurchaseViewModel.isListingPurchase).asFormattedCurrency()

        // On the first emission, or the first one after an animation has ended, the balance is
        // shown as is and saved for the next comparison.
        if (previousCashBalance == -1.0) {
            previousCashBalance =
                cashStatistics.getAvailableDisplayBalance(walletPurchaseViewModel.isListingPurchase)
            binding.amountTextView.text = cashAvailableFormatted
        } else {
            // Later emissions start from the saved balance, so a change from 10.0 to 35.0 counts
            // up on screen instead of jumping.
            binding.amountTextView.text = previousCashBalance.asFormattedCurrency()

            // Float precision is used only for the counting display; the final text is set from
            // the exact formatted value when the animation ends.
            ValueAnimator.ofFloat(
                previousCashBalance.toFloat(),
                cashStatistics.getAvailableDisplayBalance(walletPurchaseViewModel.isListingPurchase).toFloat()
            ).apply {
                // The fade-out in listing mode reuses this 3000 ms duration, because duration
                // inside this apply block refers to this animator.
                duration = 3000
                startDelay = 500
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    binding.amountTextView.text =
                        (it.animatedValue as Float).asFormattedCurrency()
                }

                // First listener for changing color to green
                addListener(object : Animator.AnimatorListener {
                    // Runs after the 500 ms delay. The count is tinted green, and in listing mode
                    // the balance fades in because that view is not made visible in onViewCreated.
                    override fun onAnimationStart(animation: Animator) {
                        context?.let { context ->
                            binding.amountTextView.setTextColor(R.color.greenColorBen.asColor(context))
                            // Drawing is skipped when the fragment no longer has a context.
                            if (purchaseAmount != null) {
                                binding.amountTextView.animateAlphaIn()
                            }
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                // Second listener for changing color back and resetting text
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // Resetting the sentinel means the next emission is shown directly rather
                        // than animated from this balance.
                        previousCashBalance = -1.0
                        binding.amountTextView.text = cashAvailableFormatted

                        if (purchaseAmount != null) {
                            // In listing mode the balance appears only briefly: it fades from
                            // fully opaque to transparent and is then removed from the layout.
                            binding.amountTextView
                                .animate()
                                .withStartAction {
                                    binding.amountTextView.alpha = 1f
                                }
                                .alpha(0f)
                                .setDuration(duration)
                                .setListener(object : AnimatorListenerAdapter() {
                                    // The text color goes back to dark only after the fade, so the
                                    // view never shows dark text mid-fade.
                                    override fun onAnimationEnd(animation: Animator) {
                                        context?.let { context ->
                                            binding.amountTextView.gone()
                                            binding.amountTextView.setTextColor(R.color.darkTextColor.asColor(context))
                                        }
                                    }
                                })
                                .start()
                        } else {
                            // In wallet mode the balance stays on screen and only its color goes
                            // back to dark.
                            context?.let { context ->
                                binding.amountTextView.setTextColor(R.color.darkTextColor.asColor(context))
                            }
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                start()
            }
        }
    }
}
