/*
 * Shows one collectible set with its header, progress and up to two purchase or listings buttons,
 * all driven by ObtaniaSetDetailsViewModel LiveData. attachObservers routes the set to
 * updateObtaniaSetHeader and the set-plus-bundles pair to bindSetAndBundles, which picks a layout
 * for the left and right buttons through bindBundleToButton or applyCheckListingStateToButton.
 * Each binding runs inside countdownJob, and its one-second refresh loops are children of that
 * job, so starting a new binding cancels the old loops. Tapping a buy button sets
 * waitingForObtaniaBundleDialogToFinish, which pauses header and text updates until
 * onFinishedShowBundleBuyScreen clears it 300 ms later. An app bar offset listener scales and
 * fades the large title into the toolbar title as the header collapses.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Toast

import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SetFilter
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.shop.BundleDetailsActivity
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.ceiling
import com.obtania.obtania.core.extensions.dpToPx
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.databinding.ActivityQuiddsetDetailsBinding
import com.obtania.obtania.enums.Enums.ActiveBoostType
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.enums.Enums.ObtaniaSetStatus
import com.obtania.obtania.enums.Enums.RestrictionDialogType
import com.obtania.obtania.models.ext.asObtaniaSet
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.models.ext.getProductType
import com.obtania.obtania.models.ext.getProgressCompleted
import com.obtania.obtania.models.ext.getStatus
import com.obtania.obtania.models.ext.getTextColor
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBundleButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager
import com.obtania.obtania.ui.extensions.animateAlphaGone
import com.obtania.obtania.ui.extensions.enums.getPlural
import com.obtania.obtania.ui.extensions.getCombinedAftermarketOpensInString
import com.obtania.obtania.ui.extensions.getCorrectStatusText
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.loadObtaniaSetHeaderImage
import com.obtania.obtania.ui.extensions.visible
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Hosts ObtaniaSetDetailsFragment and restyles the app bar, buttons, swipe refresh and system bars
 * from the current set's background, text and highlight colors. As a DeselectItemsInterface it
 * lets either bundle button reset both buttons.
 */
class ObtaniaSetDetailsActivity : FragmentDrivenActivity(), DeselectItemsInterface {
    /**
     * Shared at application scope, so purchases started here go through the app-wide billing flow.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()
    private val viewModel: ObtaniaSetDetailsViewModel by viewModels()

    /**
     * While true, the per-second loops keep running but stop writing to views, and
     * updateObtaniaSetHeader returns early. Set on a buy click, cleared in
     * onFinishedShowBundleBuyScreen.
     */
    private var waitingForObtaniaBundleDialogToFinish = false
    /**
     * Holds whatever fragment getFragmentNewInstance last created, without keeping it alive.
     */
    private var obtaniaSetDetailsActivityWeakReference: WeakReference<ObtaniaSetDetailsFragment> = WeakReference(null)

    @ColorInt
    private var mainColor: Int = asColor(R.color.obtaniaSetDetailsMainColor)

    @ColorInt
    private var disableColor = ColorUtils.setAlphaComponent(mainColor, 100)
    /**
     * Job of the latest bindSetAndBundles run; its child loops die when it is cancelled.
     */
    private var countdownJob: Job? = null
    /**
     * Kept so animateProgress can cancel a running animation before starting another.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Starts at Int.MAX_VALUE, which no real offset equals, so the first callback always does its
     * work.
     */
    private var lastOffset = Int.MAX_VALUE
    private lateinit var binding: ActivityQuiddsetDetailsBinding
    private lateinit var activeBoostComponent: ActiveBoostComponent

    /**
     * Expanded title size in pixels, read once in onCreate before the listener starts shrinking
     * the view.
     */
    private var titleTextSize = 0f

    /**
     * Latest set from the ViewModel; null until it arrives, so every reader has a fallback.
     */
    private var currentObtaniaSet: ObtaniaSet? = null

    /**
     * One reused buffer for both getLocationOnScreen calls; each y is copied out before the next
     * call overwrites it.
     */
    private val position = intArrayOf(0, 0)
    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed. Example: range
     * 400, offset -100 gives percentVisible 0.75.
     */
    private val appBarLayoutOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        if (verticalOffset == lastOffset) {
            return@OnOffsetChangedListener
        }
        lastOffset = verticalOffset
        val percentVisible = (verticalOffset + binding.appBarLayout.totalScrollRange) / binding.appBarLayout.totalScrollRange.toFloat()
        binding.toolbarTitleTextView.getLocationOnScreen(position)
        val toolbarTitleTextViewY = position[1]
        binding.titleTextView.getLocationOnScreen(position)
        val titleTextViewY = position[1]
        // Zero or below means the large title has reached the toolbar title's screen position, so
        // the header is treated as collapsed.
        val deltaY = (titleTextViewY - toolbarTitleTextViewY).toFloat()
        if (deltaY <= 0.0f) {
            // Collapsed: the large title is hidden at toolbar size, and the toolbar takes over the
            // title and the set's colors, or placeholders until a set loads.
            binding.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.toolbarTitleTextView.textSize)
            binding.titleTextView.alpha = 0.0f
            binding.statusTextView.alpha = 0.0f
            binding.addToAlbumChip.alpha = 0.0f
            binding.contentProgressBar.alpha = 0.0f
            updateTitle(currentObtaniaSet?.title ?: "Loading")
            updateToolbarColor(currentObtaniaSet?.getBackgroundColor() ?: Color.WHITE)
            updateToolbarTextColor(currentObtaniaSet?.getTextColor() ?: Color.BLACK)
            return@OnOffsetChangedListener
        }
        // Not collapsed: the toolbar becomes transparent and untitled so only the large title
        // shows.
        updateToolbarColor(0)
        updateTitle("")
        // Scales with visibility but never below the toolbar title size. Example: 0.75 of a 60px
        // title is 45px.
        val desired = titleTextSize * percentVisible
        binding.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desired.coerceAtLeast(binding.toolbarTitleTextView.textSize))
        binding.titleTextView.alpha = 1.0f
        // At 40% visible or less the status text, chip and progress bar are fully hidden.
        if (percentVisible <= 0.4f) {
            binding.addToAlbumChip.alpha = 0.0f
            binding.statusTextView.alpha = 0.0f
            binding.contentProgressBar.alpha = 0.0f
            return@OnOffsetChangedListener
        } else {
            // Maps 0.5..1 visibility to 0..1 alpha. Example: 0.75 gives 0.5. Between 0.4 and 0.5
            // the result is negative and clamps to 0.
            val showPercent = (2 * percentVisible) - 1
            val newAlpha = 0.0f.coerceAtLeast(showPercent)
            binding.statusTextView.alpha = newAlpha
            binding.contentProgressBar.alpha = newAlpha
            binding.addToAlbumChip.alpha = newAlpha
            // The header image fades linearly with visibility and is only updated in this branch.
            binding.headerImageView.alpha = percentVisible
        }
    }

    companion object {
        /**
         * Starts the activity with no age check; callers go through StartMe unless they have
         * already checked.
         */
        internal fun internalStartMe(context: Context, obtaniaSetId: Int) {
            val bundle = Bundle()
            bundle.putInt("KEY_SET_DETAILS", obtaniaSetId)
            ObtaniaBaseActivity.startMe(context, bundle, ObtaniaSetDetailsActivity::class.java)
            AnalyticsLibraryManager.trackSetDetailScreenViewed()
        }

        /**
         * Passes the set's age rating at key 0 of the params for the restriction dialog.
         */
        internal fun showRestrictedError(context: Context, obtaniaSet: ObtaniaSet) {
            val params = SparseArray<Any?>()
            params.put(0, obtaniaSet.ageRating)
            ObtaniaCoppaManager.ShowRestrictedDialog(RestrictionDialogType.ObtaniaSet, context, params)
        }

        /**
         * Looks the set up in the default Realm first. If found, it either shows the age
         * restriction dialog or starts the activity. The Realm is closed on every path before
         * returning or launching.
         */
        fun StartMe(context: Context, obtaniaSetId: Int) {
            val realm = RealmManager.getDefaultRealm()
            val obtaniaSet = obtaniaSetId.asObtaniaSet(realm)
            if (obtaniaSet != null) {
                // Show error dialog.
                if (ObtaniaCoppaManager.IsAgeRatingRestricted(obtaniaSet.ageRating)) {
                    showRestrictedError(context, obtaniaSet)
                    realm.close()
                    return
                }

                internalStartMe(context, obtaniaSetId)
                realm.close()
                return
            }
            realm.close()
            (context as? LifecycleOwner)?.lifecycleScope?.launchWhenResumed { startMeCoroutine(obtaniaSetId, context) }
        }
    }

    override fun getStartupMode(): Int = 6
    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        val fragment = ObtaniaSetDetailsFragment()
        // Records the new fragment so the activity can reach it later without holding it.
        obtaniaSetDetailsActivityWeakReference = WeakReference(fragment)
        return fragment
    }

    override fun getLayoutForActivity(): Int = R.layout.activity_quiddset_details
    override fun forceUseSwipeRefreshBackgroundSchemeColor() = true
    /**
     * Uses the highlight color, unlike the spinner colors below, which use the background color;
     * white is used before a set loads.
     */
    override fun getSwipeRefreshBackgroundSchemeColor(): Int {
        return currentObtaniaSet?.getHighlightColor() ?: Color.WHITE
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray {
        return currentObtaniaSet?.let { intArrayOf(it.getBackgroundColor()) } ?: intArrayOf(asColor(R.color.darkPurple))
    }

    override fun getToolbarColor() = currentObtaniaSet?.getBackgroundColor() ?: Color.LTGRAY

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding wraps rootViewGroup, so it is created after super.onCreate and before any
        // view access.
        super.onCreate(savedInstanceState)
        binding = ActivityQuiddsetDetailsBinding.bind(rootViewGroup)
        // Must run before the offset listener is added in onResume, since the listener changes
        // this view's text size.
        titleTextSize = binding.titleTextView.textSize
        activeBoostComponent = ActiveBoostComponent(rootViewGroup).also { component ->
            component.onViewCreated(-8f.dpToPx(), false)
            addComponent(AppComponentId.ActiveBoost, component)
        }

        binding.headerImageView.setBackgroundColor(Color.LTGRAY)

        val mTypeface = TypefaceManager.obtainTypeface(this, 203)

        binding.leftButton.setTypeface(mTypeface)
        binding.rightButton.setTypeface(mTypeface)

        binding.leftButton.parentDeselectItemsInterface = this
        binding.rightButton.parentDeselectItemsInterface = this

        // The activity title holds a placeholder while the visible title view stays empty. Both
        // buttons stay hidden behind the spinner until bundles arrive.
        setTitle("Loading")
        updateTitle("")
        showLoadingBundles()

        attachObservers()
    }

    override fun onDestroy() {
        activeBoostComponent.onViewDestroyed()
        super.onDestroy()
    }

    /**
     * Called after the purchase flow ends. It expands the header, scrolls to the top and reloads.
     * 300 ms later it lifts the pause on view updates and re-applies the header that was skipped
     * meanwhile.
     */
    fun onFinishedShowBundleBuyScreen() {
        binding.appBarLayout.setExpanded(true, true)
        fragment?.recyclerView?.smoothScrollToPosition(0)
        onRefresh()
        binding.appBarLayout.postDelayed({
            waitingForObtaniaBundleDialogToFinish = false
            currentObtaniaSet?.let(::updateObtaniaSetHeader)
            (fragment as? ObtaniaSetDetailsFragment)?.onFinishedShowBundleBuyScreen()
        }, 300L)
    }

    override fun onPause() {
        // Removed here and re-added in onResume so the listener is attached only while the
        // activity is in the foreground.
        binding.appBarLayout.removeOnOffsetChangedListener(appBarLayoutOffsetChangedListener)
        activeBoostComponent.onPause()
        super.onPause()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        activeBoostComponent.onResume(viewModel, false)
        binding.appBarLayout.addOnOffsetChangedListener(appBarLayoutOffsetChangedListener)
    }

    /**
     * Returns both bundle buttons to their primary state, as called by either button through
     * parentDeselectItemsInterface.
     */
    override fun deselectAll() {
        binding.leftButton.changeState(finalIsSecondaryState = false)
        binding.rightButton.changeState(finalIsSecondaryState = false)
    }

    /**
     * Builds up to three lines, each added only when it applies: count left, expiry countdown,
     * per-user limit. Example: 5 left, no expiry, limit 2 gives the n_Left text, a newline, then
     * the Limit_X_per_person text. All zero or absent gives an empty builder.
     */
    private fun getSubDescriptionTextForBundle(obtaniaBundle: ObtaniaBundle): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        if (obtaniaBundle.countRemaining > 0) {
            result.append(asString(R.string.n_Left, this, obtaniaBundle.countRemaining))
        }
        if (obtaniaBundle.expirationDate != null) {
            // A newline goes only between lines, so there is never a leading or trailing one.
            if (result.isNotEmpty()) {
                result.append("\n")
            }
            result.append(obtaniaBundle.expirationDate!!.elapseTime.asSplitCountDownTimeString())
        }

        if (obtaniaBundle.limitPerUser > 0) {
            if (result.isNotEmpty()) {
                result.append("\n")
            }

            result.append(asString(R.string.Limit_X_per_person, obtaniaBundle.limitPerUser))
        }
        return result
    }

    /**
     * Produces "<plural product name for countPrints> | " followed by either the guaranteed-set
     * label or the Chance Box/Pack label.
     */
    private fun getDescriptionTextForBundle(obtaniaSet: ObtaniaSet, obtaniaBundle: ObtaniaBundle): SpannableStringBuilder {
        val descriptionTextSpannable = SpannableStringBuilder()
            .append(
                obtaniaSet.getProductType().getPlural(
                    this,
                    obtaniaBundle.countPrints
                )
            )
            .append(" | ")

        if (obtaniaBundle.isBuyAllSetGuaranteedSet) {
            descriptionTextSpannable.append(asString(R.string.Guaranteed_Set, this))
        } else {
            descriptionTextSpannable.append(getDescriptionTextFromSet(obtaniaSet))
        }

        return descriptionTextSpannable
    }

    /**
     * Called once per setAndBundles emission. scope is that binding's countdown job, so every
     * refresh loop launched here stops when the next binding cancels it. Only the first two
     * bundles are read.
     */
    internal fun bindSetAndBundles(scope: CoroutineScope, obtaniaSet: ObtaniaSet, obtaniaBundles: List<ObtaniaBundle?>) {
        val obtaniaBundle = obtaniaBundles.getOrNull(0)
        val obtaniaBundle2 = obtaniaBundles.getOrNull(1)

        val activeBoost = activeBoostComponent.getActiveBoostType()
        when (activeBoost) {
            ActiveBoostType.BOOST_NONE -> {
                binding.activeRewardCardView.activeRewardCardView.visibility = View.GONE
            }
            else -> {
                // The boost banner fades in only if a boost is active and at least one of the
                // first two bundles can use it. With BOOST_NONE the card is hidden.
                if (obtaniaBundle?.isEligibleForBoost() == true || obtaniaBundle2?.isEligibleForBoost() == true) {
                    activeBoostComponent.fadeIn {
                        activeBoostComponent.updateText()
                    }
                }
            }
        }

        binding.run {
            statusTextView.setTextColor(obtaniaSet.getTextColor())
            // The second value of the pair says whether the status text changes over time and
            // needs re-rendering each second.
            obtaniaSet.getCorrectStatusText(this@ObtaniaSetDetailsActivity).let { (statusText, shouldRefresh) ->
                statusTextView.text = statusText
                if (shouldRefresh) {
                    scope.launch {
                        while (isActive) {
                            // While the purchase dialog is open the loop keeps going without
                            // touching the view. Otherwise it stops once the status reports no
                            // further refresh.
                            val keepGoing = if (!waitingForObtaniaBundleDialogToFinish) {
                                obtaniaSet.getCorrectStatusText(this@ObtaniaSetDetailsActivity).apply {
                                    statusTextView.text = first
                                }.second
                            } else {
                                true
                            }
                            if (!keepGoing) {
                                break
                            }
                            delay(1000)
                        }
                    }
                }
            }

            // Restricted sets get no buy button: the left side is hidden and the right side shows
            // Check Listings.
            if (obtaniaSet.restrictedSet) {
                leftButton.isVisible = false
                leftButtonDescription.isVisible = false
                leftButtonSubDescription.isVisible = false
                leftButtonActionTextView.isVisible = false

                applyCheckListingStateToButton(scope, obtaniaSet, rightButton, rightButtonDescription, rightButtonSubDescription, rightButtonActionTextView)
            }
            // One bundle
            else if (obtaniaBundles.size == 1) {
                // Chance Pack
                if (!obtaniaBundle!!.isGetLuckyBundle && !obtaniaBundle.isFree() && obtaniaBundle.isDirectPurchaseBundle()) {
                    bindBundleToButton(null, scope, obtaniaSet, leftButton, leftButtonDescription, leftButtonSubDescription, leftButtonActionTextView,)
                    bindBundleToButton(obtaniaBundle, scope, obtaniaSet, rightButton, rightButtonDescription, rightButtonSubDescription, rightButtonActionTextView,)
                }
                // Lucky Chest
                else {
                    bindBundleToButton(obtaniaBundle, scope, obtaniaSet, leftButton, leftButtonDescription, leftButtonSubDescription, leftButtonActionTextView,)
                    applyCheckListingStateToButton(scope, obtaniaSet, rightButton, rightButtonDescription, rightButtonSubDescription, rightButtonActionTextView,)
                }
            }
            // Any other number of bundles
            else {
                // With zero or two or more bundles, the first two map to the left and right
                // buttons; a missing one is bound as null.
                bindBundleToButton(obtaniaBundle, scope, obtaniaSet, leftButton, leftButtonDescription, leftButtonSubDescription, leftButtonActionTextView,)
                val bindSuccessful = bindBundleToButton(obtaniaBundle2, scope, obtaniaSet, rightButton, rightButtonDescription, rightButtonSubDescription, rightButtonActionTextView,)
                // Bind fails when the second bundle is null or its button is disabled. A timed
                // bundle keeps its button so the per-second rebinding can enable it later.
                // Otherwise the right side falls back to Check Listings.
                if (!bindSuccessful) {
                    if (obtaniaBundle2?.needsTimer == true) {
                        // No op.
                    } else {
                        applyCheckListingStateToButton(scope, obtaniaSet, rightButton, rightButtonDescription, rightButtonSubDescription, rightButtonActionTextView,)
                    }
                }

                // With no first bundle and a set waiting to be awarded, the left button shows the
                // rewards-pending text as both primary text and current text.
                if (obtaniaBundle == null && obtaniaSet.getStatus() == ObtaniaSetStatus.WaitingToBeAwarded) {
                    leftButton.run {
                        primaryText = asString(R.string.rewards_pending, context)
                        text = primaryText
                    }
                }
            }
        }
    }

    /**
     * Turns a bundle slot into a Check Listings link: only the description line shows, holding the
     * aftermarket "opens in" text. That text re-renders every second until the set is no longer
     * aftermarket-restricted or the scope is cancelled.
     */
    private fun applyCheckListingStateToButton(
        scope: CoroutineScope,
        obtaniaSet: ObtaniaSet,
        dualStateMaterialButton: ObtaniaBundleButton,
        descriptionTextView: ObtaniaTextView,
        subDescriptionTextView: ObtaniaTextView,
        actionTextView: ObtaniaTextView,
    ) {
        subDescriptionTextView.visibility = View.GONE
        actionTextView.visibility = View.GONE
        descriptionTextView.text = getCombinedAftermarketOpensInString(obtaniaSet)
        descriptionTextView.visibility = View.VISIBLE

        if (obtaniaSet.isRestrictedForAftermarketSale()) {
            scope.launch {
                while (isActive) {
                    if (!waitingForObtaniaBundleDialogToFinish) {
                        descriptionTextView.text = getCombinedAftermarketOpensInString(obtaniaSet)
                    }

                    if (!obtaniaSet.isRestrictedForAftermarketSale()) {
                        break
                    }

                    delay(1000)
                }
            }
        }

        dualStateMaterialButton.text = asString(R.string.Check_Listings)
        dualStateMaterialButton.setSingleLine()
        // Disabling dual state keeps this button from toggling like a bundle button; the
        // transparent tint leaves just highlight-colored text.
        dualStateMaterialButton.isDualStateEnabled = false
        dualStateMaterialButton.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        dualStateMaterialButton.setTextColor(obtaniaSet.getHighlightColor())
        dualStateMaterialButton.isEnabled = true
        dualStateMaterialButton.visible()
        dualStateMaterialButton.setOnClickListener {
            // Opens listings filtered to this set when coin or cash aftermarket sale is allowed;
            // if both are restricted the tap does nothing.
            if (!obtaniaSet.isRestrictedForCoinAftermarketSale() || !obtaniaSet.isRestrictedForCashAftermarketSale()) {
                ListingsActivity.newInstance(
                    it.context,
                    CurrentSortAndFilterOptions(
                        setFilters = setOf(SetFilter(obtaniaSet.identifier, obtaniaSet.title.orEmpty()))
                    )
                )
            }
        }
    }

    /**
     * Styles a bundle button with the set's colors and binds the bundle, or null, to it. Returns
     * true only when the bundle is non-null and the button ends up enabled after binding; in that
     * case it wires purchase and details clicks and fills both text lines. Otherwise it hides the
     * three text views and returns false.
     */
    private fun bindBundleToButton(
        obtaniaBundle: ObtaniaBundle?,
        scope: CoroutineScope,
        obtaniaSet: ObtaniaSet,
        dualStateMaterialButton: ObtaniaBundleButton,
        bundleTitleTextView: ObtaniaTextView,
        bundleSubTitleTextView: ObtaniaTextView,
        moreInfoTextView: ObtaniaTextView,
        ): Boolean {
        bundleTitleTextView.setTextColor(obtaniaSet.getTextColor())
        bundleSubTitleTextView.setTextColor(obtaniaSet.getTextColor())
        moreInfoTextView.setTextColor(obtaniaSet.getHighlightColor())
        dualStateMaterialButton.rippleColor = ColorStateList.valueOf(obtaniaSet.getBackgroundColor())
        dualStateMaterialButton.strokeColor = ColorStateList.valueOf(obtaniaSet.getHighlightColor())

        val enabledBg = obtaniaSet.getBackgroundColor()
        // Disabled colors are the same colors at alpha 100. Example: 0xFF3366CC becomes
        // 0x643366CC.
        val disabledBg = getDisabledVersionOfColor(obtaniaSet.getBackgroundColor())
        val enabledStroke = ColorStateList.valueOf(obtaniaSet.getHighlightColor())
        val disabledStroke = ColorStateList.valueOf(getDisabledVersionOfColor(obtaniaSet.getHighlightColor()))
        dualStateMaterialButton.bindObtaniaBundle(obtaniaBundle, enabledBg, disabledBg, enabledStroke, disabledStroke)
        dualStateMaterialButton.visibility = View.VISIBLE

        if (obtaniaBundle?.needsTimer == true) {
            // Rebinds every second so the button can track the bundle's timer, and stops once
            // needsTimer turns false.
            scope.launch {
                while (isActive) {
                    if (!waitingForObtaniaBundleDialogToFinish) {
                        val enabledBg2 = obtaniaSet.getBackgroundColor()
                        val disabledBg2 = getDisabledVersionOfColor(obtaniaSet.getBackgroundColor())
                        val enabledStroke2 = ColorStateList.valueOf(obtaniaSet.getHighlightColor())
                        val disabledStroke2 = ColorStateList.valueOf(getDisabledVersionOfColor(obtaniaSet.getHighlightColor()))
                        dualStateMaterialButton.bindObtaniaBundle(obtaniaBundle, enabledBg2, disabledBg2, enabledStroke2, disabledStroke2)
                    }
                    if (!obtaniaBundle.needsTimer) {
                        break
                    }
                    delay(1000)
                }
            }
        }

        // isEnabled is read after bindObtaniaBundle, so a bundle the button just disabled gets no
        // click handler or texts.
        if (obtaniaBundle != null && dualStateMaterialButton.isEnabled) {
            dualStateMaterialButton.setOnClickListener {
                // Raised before the purchase starts so the refresh loops and header updates stay
                // still while the billing dialog is up.
                waitingForObtaniaBundleDialogToFinish = true
                AnalyticsLibraryManager.trackClickedToMakePurchase(dualStateMaterialButton.text.toString(), obtaniaSet.identifier, false)
                billingViewModel.purchaseObtaniaBundle(obtaniaBundle)
                SoundUtils.play("buy_button_confirm.mp3")
            }

            val descriptionTextForBundle = getDescriptionTextForBundle(obtaniaSet, obtaniaBundle)
            bundleTitleTextView.visibility = if (descriptionTextForBundle.isNotEmpty()) View.VISIBLE else View.GONE
            bundleTitleTextView.text = descriptionTextForBundle

            val subDescriptionTextForBundle = getSubDescriptionTextForBundle(obtaniaBundle)
            bundleSubTitleTextView.visibility = if (subDescriptionTextForBundle.isNotEmpty()) View.VISIBLE else View.GONE
            bundleSubTitleTextView.text = subDescriptionTextForBundle

            // Only expiring bundles get a ticking sub-description. This loop has no exit of its
            // own and ends when the binding's scope is cancelled.
            if (obtaniaBundle.expirationDate != null) {
                scope.launch {
                    while (isActive) {
                        if (!waitingForObtaniaBundleDialogToFinish) {
                            bundleSubTitleTextView.visibility = if (subDescriptionTextForBundle.isNotEmpty()) View.VISIBLE else View.GONE
                            bundleSubTitleTextView.text = getSubDescriptionTextForBundle(obtaniaBundle)
                        }
                        delay(1000)
                    }
                }
            }

            moreInfoTextView.visibility = View.VISIBLE
            // Opens bundle details with the set's text, highlight and background colors so that
            // screen matches this one.
            moreInfoTextView.setOnClickListener {
                BundleDetailsActivity.StartMe(
                    this,
                    obtaniaBundle.identifier,
                    obtaniaSet.getTextColor(),
                    obtaniaSet.getHighlightColor(),
                    obtaniaSet.getBackgroundColor()
                )
            }

            return true
        } else {
            bundleSubTitleTextView.visibility = View.GONE
            moreInfoTextView.visibility = View.GONE
            bundleTitleTextView.visibility = View.GONE
            return false
        }
    }

    /**
     * Hides the left button and its three text views.
     */
    private fun hideLuckyButton() {
        binding.leftButton.gone()
        binding.leftButtonActionTextView.gone()
        binding.leftButtonDescription.gone()
        binding.leftButtonSubDescription.gone()
    }

    /**
     * Hides the right button and its three text views.
     */
    private fun hideBuyAllButton() {
        binding.rightButton.gone()
        binding.rightButtonActionTextView.gone()
        binding.rightButtonDescription.gone()
        binding.rightButtonSubDescription.gone()
    }

    /**
     * Figure products get the Chance Box label; every other type, and a null set, gets Chance
     * Pack.
     */
    private fun getDescriptionTextFromSet(obtaniaSet: ObtaniaSet?): String {
        return when (obtaniaSet?.getProductType()) {
            ObtaniaProductType.Figure -> asString(R.string.Chance_Box)
            else -> asString(R.string.Chance_Pack)
        }
    }

    /**
     * Replaces the alpha with 100 out of 255, whatever alpha the color had.
     */
    private fun getDisabledVersionOfColor(@ColorInt color: Int?): Int {
        return ColorUtils.setAlphaComponent(color ?: disableColor, 100)
    }

    private fun showLoadingBundles() {
        // Reset the two buttons.
        hideLuckyButton()
        hideBuyAllButton()
        // Show the progress bar.
        binding.bundleLoadingProgressBar.visible()
    }

    /**
     * Restyles every set-colored part of the screen. It is skipped entirely while a purchase
     * dialog is pending, and onFinishedShowBundleBuyScreen re-applies it afterwards from
     * currentObtaniaSet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateObtaniaSetHeader(
        obtaniaSet: ObtaniaSet
    ) {
        if (waitingForObtaniaBundleDialogToFinish) {
            return
        }

        setTitle(obtaniaSet.title)
        binding.run {
            //region main background colors
            appBarLayout.setBackgroundColor(obtaniaSet.getBackgroundColor())
            collapsingToolbarLayout.setBackgroundColor(obtaniaSet.getBackgroundColor())
            headerConstraintLayout.background.colorFilter = PorterDuffColorFilter(obtaniaSet.getBackgroundColor(), PorterDuff.Mode.MULTIPLY)
            fragmentContainer.setBackgroundColor(obtaniaSet.getBackgroundColor())
            //endregion

            //region header background
            headerImageView.setBackgroundColor(obtaniaSet.getBackgroundColor())
            headerImageView.loadObtaniaSetHeaderImage(obtaniaSet)
            //endregion header background

            //region text and colors
            titleTextView.text = this@ObtaniaSetDetailsActivity.title.toString()
            titleTextView.setTextColor(obtaniaSet.getTextColor())
            this@ObtaniaSetDetailsActivity.swipeRefreshLayout.setColorSchemeColors(obtaniaSet.getBackgroundColor())
            this@ObtaniaSetDetailsActivity.swipeRefreshLayout.run {
                setProgressBackgroundColorSchemeColor(obtaniaSet.getHighlightColor())
            }
            ObtaniaViewUtils.setColorFilter(binding.contentProgressBar, obtaniaSet.getHighlightColor())
            ObtaniaViewUtils.setColorFilter(binding.bundleLoadingProgressBar, obtaniaSet.getHighlightColor())
            // Animates from the bar's current value to the set's completion, so repeated emissions
            // continue from where the bar is.
            animateProgress(binding.contentProgressBar.progress, obtaniaSet.getProgressCompleted().toInt())
            //endregion

            val cornerRadius = 36f.dpToPx()
            // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right,
            // bottom-left, so only the top corners are rounded.
            val cornerRadiusArray: FloatArray = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f)
            // Rounded up to whole pixels. Example: at density 2.0, 1.5 dp is exactly 3 px.
            val borderWidth = 1.5f.dpToPx().ceiling().toInt()

            // Ok, this is overcomplicated, but it gets the job done, and that's what we care about.
            innerConstraintLayout.run {
                val borderColorFilter = ObtaniaViewUtils.GradientDrawableModifyCallback { drawable ->
                    drawable.setStroke(borderWidth, obtaniaSet.getHighlightColor())
                    drawable.cornerRadii = cornerRadiusArray
                }

                val backgroundColorFilter = ObtaniaViewUtils.GradientDrawableModifyCallback { drawable ->
                    drawable.setColor(obtaniaSet.getBackgroundColor())
                    drawable.cornerRadii = cornerRadiusArray
                }

                ObtaniaViewUtils.setLayerListBackgroundColorFilters(
                    this,
                    intArrayOf(R.id.layer_border, R.id.layer_background),
                    arrayOf(borderColorFilter, backgroundColorFilter)
                )

                // Widened by three borders and shifted left by one and down by one border.
                // Example: a 3 px border on a 1080 px screen gives 1089 px starting at x = -3.
                layoutParams.width = ObtaniaViewUtils.getScreenWidth() + (borderWidth * 3)
                translationY = borderWidth.toFloat()
                translationX = translationY * -1

                // When tapping on the item.
                setOnTouchListener { _, _ ->
                    // Don't let the parent get a chance.
                    true
                }
            }

            //region Add to Album Chip
            if (obtaniaSet.isInUserAlbum == true) {
                // Already in the album: a visible chip fades out, and a hidden one stays hidden.
                if (addToAlbumChip.isVisible) {
                    // Already added, just hide.
                    addToAlbumChip.animateAlphaGone(duration = 500L)
                }
            } else {
                // The chip reverses the set colors, with background-colored text and icon on a
                // highlight-colored chip. The click only asks the ViewModel; the toast comes from
                // onAlbumAddedEvent.
                addToAlbumChip.setTextColor(obtaniaSet.getBackgroundColor())
                addToAlbumChip.chipIconTint = ColorStateList.valueOf(obtaniaSet.getBackgroundColor())
                addToAlbumChip.chipBackgroundColor = ColorStateList.valueOf(obtaniaSet.getHighlightColor())
                addToAlbumChip.setOnClickListener {
                    viewModel.addSetToAlbum(obtaniaSet.identifier)
                }
                addToAlbumChip.visible()
            }
            //endregion Add to Album Chip

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = getWindow()

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // The system bars take the set's background color so they blend with the header.
                window.statusBarColor = obtaniaSet.getBackgroundColor()
                window.navigationBarColor = obtaniaSet.getBackgroundColor()

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // On a light background the light-bar flags turn the system icons dark.
                    // Assigning 0 for a dark background clears every systemUiVisibility flag.
                    window.decorView.systemUiVisibility = if (CoreColorUtils.isColorDark(obtaniaSet.getBackgroundColor())) {
                        0
                    } else {
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                    }
                }
            }
        }
    }

    private fun attachObservers() {
        viewModel.onAlbumAddedEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(this, R.string.set_added_to_albums, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.obtaniaSetLiveData.observe(this) { obtaniaSet ->
            currentObtaniaSet = obtaniaSet
            updateObtaniaSetHeader(obtaniaSet)
        }
        viewModel.setAndBundles.observe(this) { setAndBundles ->
            binding.bundleLoadingProgressBar.gone()
            val previousJob = countdownJob
            // The new job starts only once the activity is started, and the previous job is
            // cancelled inside it, so the old countdowns keep running until the new binding
            // actually begins.
            countdownJob = lifecycleScope.launchWhenStarted {
                // Stop the countdowns of the previous binding before binding again.
                previousJob?.cancel()
                val (obtaniaSet, obtaniaBundles) = setAndBundles
                bindSetAndBundles(this, obtaniaSet, obtaniaBundles.orEmpty())
            }
        }
        viewModel.isLoadingBundles.observe(this) { isLoading: Boolean ->
            if (isLoading) {
                showLoadingBundles()
            }
        }
        viewModel.isRefreshing.observe(this) { isRefreshing ->
            setRefreshing(isRefreshing)
        }
    }

    /**
     * Every call unblocks DialogQueue exactly once when it settles: at once if there is nothing to
     * move, else when the animation ends. Cancelling a running animator also fires onAnimationEnd,
     * so the replaced animation unblocks too.
     */
    private fun animateProgress(startValue: Int, toValue: Int) {
        val binding = binding
        progressAnimator?.let { progressAnimator ->
            if (progressAnimator.isRunning) {
                // The bar is pinned to the value reached, since cancelling alone would leave it
                // wherever the last update put it.
                val currentAnimatedValue = binding.contentProgressBar.progress
                progressAnimator.cancel()
                binding.contentProgressBar.progress = currentAnimatedValue
            }
        }

        if (binding.contentProgressBar.progress == toValue) {
            // Nothing to animate, so unblock the queue right away.
            DialogQueue.unblockQueue()
        } else {
            // Example: 20 to 60 holds at 20 for 500 ms, then accelerates to 60 over the next 500
            // ms.
            binding.contentProgressBar.progress = startValue
            val animator = ValueAnimator.ofInt(startValue, toValue)
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 500L
            animator.startDelay = 500L

            animator.addUpdateListener {
                binding.contentProgressBar.progress = it.animatedValue as Int
            }

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    DialogQueue.unblockQueue()
                }
            })
            this.progressAnimator = animator
            animator.start()
        }
    }
}
