/*
 * Runs the app's in-app purchases: coin and cash packs through Google Play Billing, bundles bought
 * either with coins or through Play, and listings bought from the app's backend. Each public
 * purchase method claims the isPurchaseInProgress flag, fills the shared purchaseFlow, blocks the
 * DialogQueue and publishes the flow status. It then either calls a repository or emits BuySku,
 * after which performInAppPurchaseRequest launches the Play sheet for purchaseFlow.sku. Play
 * results arrive in onPurchasesUpdated, pass through redeemPurchaseOnObtania and are consumed in
 * redeemPurchaseOnGoogle. Outcomes reach observers as one-shot BillingEvent values, and most paths
 * end in clearPurchaseFlow.
 */
package com.obtania.obtania.quiddcore.sources.quiddbillingmanager

import android.app.Activity
import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.google.gson.JsonObject
import com.obtania.networking.ApiErrorCodes
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.CommerceAttributeAnalytics
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.networking.ext.getObtaniaType
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.repositories.ObtaniaBundleRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.viewcontrollers.explore.ExploreFragment
import com.obtania.obtania.classes.viewcontrollers.feed.ListingsPostFeed
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.PurchaseProduct
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.core.ui.toSingleEvent
import com.obtania.obtania.enums.Enums.PurchaseFlowStatus
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults
import com.obtania.obtania.models.ext.hasShiny
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaListingPurchaseResult
import com.obtania.obtania.models.realm.RoadmapItem
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ActiveBoostComponent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The view model is its own Play listener. PurchasesUpdatedListener receives results of launched
 * billing flows, and BillingClientStateListener receives connection setup and disconnect
 * callbacks. All its LiveData is written with value from the main thread or from viewModelScope
 * coroutines. The one exception is cashProductsLiveData, which uses postValue.
 */
class BillingViewModel constructor(application: Application) : AndroidViewModel(application), PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * The client is built from the application context rather than an Activity.
     * enablePendingPurchases lets Play return purchases in a pending state, which
     * redeemPurchaseOnObtania must then handle. The same client instance is handed to
     * BillingRepository, so connecting and disconnecting here affects its queries too.
     */
    private var billingClient = BillingClient.newBuilder(ObtaniaApplication.getStaticContext()).setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Shares billingClient with this class, so its SKU queries only succeed while the connection
     * started in init is ready.
     */
    val billingRepository = BillingRepository(billingClient)
    internal val printRepository = ObtaniaPrintRepository()
    private val bundleRepository = ObtaniaBundleRepository()
    private val userRepository = UserRepository()
    private val setRepository = ObtaniaSetRepository()

    val productsLiveData = MutableLiveData<ObtaniaResource<List<InAppProduct>>>()
    val specialProductsLiveData = MutableLiveData<ObtaniaResource<List<InAppProduct>>>()

    /**
     * Written only by refreshCashProductList, with postValue, and never exposed, so callers read
     * the list from that method's return value.
     */
    private val cashProductsLiveData = MutableLiveData<List<InAppProduct>>()

    /**
     * Holds an ObtaniaBillingPurchaseFlowStatus that wraps the purchaseFlow object of the current
     * run. notifyPurchaseFlowStarted sets a new one, and notifyPurchaseFlowEnded replaces it with
     * its asFinishPurchaseFlow form.
     */
    val currentPurchaseFlowStatusLiveData = MutableLiveData<ObtaniaBillingPurchaseFlowStatus>()
    val currentPurchaseFlowStatusSingleEventLiveData = currentPurchaseFlowStatusLiveData.toSingleEvent()
    /**
     * Each BillingEvent is wrapped in Event. Several branches set this value twice in a row, for
     * example HideLoadingScreen then BuySku. Each assignment is a separate main-thread dispatch,
     * so observers see both values in order.
     */
    val obtaniaBillingEventsLiveData = MutableLiveData<Event<BillingEvent>>()

    /**
     * Mutable state of the purchase in progress: sku, status, item type, bundle and analytics
     * fields. clearPurchaseFlow replaces the whole object instead of resetting its fields.
     * Coroutines that read it after a clear therefore see the fresh, empty flow.
     */
    internal var purchaseFlow: PurchaseFlow = PurchaseFlow()
    /**
     * Guards against two purchases running at once. Each public purchase method takes it with
     * compareAndSet(false, true) and returns false when it is already taken. clearPurchaseFlow is
     * the normal place it goes back to false.
     */
    private val isPurchaseInProgress = AtomicBoolean(false)

    init {
        // The connection result arrives asynchronously in onBillingSetupFinished. Until then
        // isReady stays false, and the purchase methods reject requests with the service-not-ready
        // dialog.
        if (!billingClient.isReady) {
            android.util.Log.d(TAG, "BillingClient: Start connection...")
            billingClient.startConnection(this)
        }
    }

    /**
     * Completes a listing purchase that the backend accepted. Coin and cash deductions are
     * launched as separate coroutines that are not awaited, so they may finish after the rest of
     * this method. Either deduction is skipped when its amount is zero or less.
     */
    private fun finishPurchaseFlow(results: ObtaniaListingPurchaseResult) {
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.PURCHASE_SUCCESSFUL

        if (results.coins > 0L) {
            viewModelScope.launch {
                userRepository.subtractUserCoins(results.coins)
            }
        }

        if (results.price > 0) {
            viewModelScope.launch {
                userRepository.subtractCash(results.buyerUserId, results.price)
            }
        }

        // Runs before the feed refresh and the print dialog, and blocks this thread until the
        // badge call returns.
        handlePendingRewardStatus(results.extras)

        (ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.currentObtaniaBaseFragment as? ListingsPostFeed)?.apply {
            // Refreshes the feed only when the most recently resumed activity is currently showing
            // a ListingsPostFeed; any other screen is left alone.
            refreshAdapterAfterSuccessfulPurchase(results.identifier)
        }

        // The print dialog event and the flow reset both happen only inside this let. When results
        // carry no obtaniaPrint, purchaseFlow stays in PURCHASE_SUCCESSFUL and
        // isPurchaseInProgress stays set after this method returns.
        results.obtaniaPrint?.let {
            obtaniaBillingEventsLiveData.value = Event(
                BillingEvent.ShowObtaniaPrintDialog(
                    results.identifier,
                    it
                )
            )
            clearPurchaseFlow()
        }
    }

    /**
     * Returns the bundle price used for analytics, with -1F as the marker for an unknown price.
     * Direct Play bundles convert Play's micro-units: priceAmountMicros 4_990_000 becomes 4.99F.
     * Other bundles use bundleCost as is. A null bundle, or a direct bundle without skuDetails,
     * yields -1F.
     */
    private fun getBundleCost(bundle: ObtaniaBundle?): Float {
        return bundle?.let {
            return if (it.isDirectPurchaseBundle()) {
                it.inAppProduct?.skuDetails?.let { skuDetails ->
                    skuDetails.priceAmountMicros / 1000000F
                } ?: -1F
            } else {
                it.bundleCost.toFloat()
            }
        } ?: -1F
    }

    /**
     * Reads the boolean under the "rew" key of the purchase extras and shows the pending-reward
     * badge only when it is true. A missing key, a null extras object or false all do nothing.
     * runBlocking makes the caller wait for the badge call to finish.
     */
    private fun handlePendingRewardStatus(extras: JsonObject?) {
        extras?.let {
            val hasRewardStatusPending = it["rew"]?.asBoolean
            if (hasRewardStatusPending == true) {
                runBlocking {
                    showPendingRewardBadge()
                }
            }
        }
    }

    /**
     * Applies asFinishPurchaseFlow to the status last published. If no flow was ever started, the
     * value is null and it stays null.
     */
    private fun notifyPurchaseFlowEnded() {
        currentPurchaseFlowStatusLiveData.value = currentPurchaseFlowStatusLiveData.value?.asFinishPurchaseFlow()
    }

    /**
     * Blocks the DialogQueue before publishing the started status. Every later failure path has to
     * unblock it, either directly or through trackUnsuccessfulBundlePurchase. The status wraps the
     * current purchaseFlow object, so it must be called after the purchase method has filled that
     * object in.
     */
    private fun notifyPurchaseFlowStarted() {
        DialogQueue.blockQueue()
        currentPurchaseFlowStatusLiveData.value = ObtaniaBillingPurchaseFlowStatus(purchaseFlow, true)
    }

    /**
     * Buys a bundle through the backend, sending the user's current print counts so the result can
     * tell new prints from owned ones. An error code picks one branch. No error with results
     * finishes the flow, and no error without results is treated as a reservation failure.
     */
    private fun purchaseBundleInternal(bundle: ObtaniaBundle) {
        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowLoadingScreen)
        viewModelScope.launch {
            val userId = AppPrefs.getLocalUserId()
            val printCounts = printRepository.getPrintCountsSparseArray(userId)
            val obtaniaBundleBaseResponse = bundleRepository.buyBundleAndGetPrintsCounts(bundle, printCounts)
            val results = obtaniaBundleBaseResponse?.results
            obtaniaBundleBaseResponse?.error?.let {
                when (it.code) {
                    // Two sold-out codes share this branch. showErrorDialogAndClearPurchaseFlow
                    // already tracks the failure and clears the flow. The tracking call after it
                    // therefore finds the listener already null.
                    ApiErrorCodes.ERROR_SUBCODE_BUNDLE_SOLD_OUT.code, ApiErrorCodes.ERROR_SUBCODE_BUNDLE_QUIDDS_SOLD_OUT.code -> {
                        purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_SOLD_OUT

                        val errorMessage = obtaniaBundleBaseResponse.error?.message

                        showErrorDialogAndClearPurchaseFlow(
                            ResourceManager.getResourceString(R.string.Purchase_Failed),
                            errorMessage
                        )

                        trackUnsuccessfulBundlePurchase(errorMessage)
                    }
                    // The backend refused because a pending withdrawal blocks the balance. The
                    // dialog gets the bundle's cash price, or 0.0 when the bundle has no in-app
                    // product.
                    ApiErrorCodes.ERROR_SUBCODE_BALANCE_INSUFFICIENT_DUE_TO_WITHDRAWAL.code -> {
                        purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                        showPendingWithdrawalWalletPurchaseDialog(
                            bundle.inAppProduct?.cashPrice ?: 0.0,
                            isListingPurchase = false,
                            obtaniaBundleBaseResponse
                        )
                    }
                    ApiErrorCodes.ERROR_SUBCODE_COINS_INSUFFICIENT.code -> {
                        showNotEnoughCoinsDialogAndClearPurchaseFlow(obtaniaBundleBaseResponse)
                    }
                    ApiErrorCodes.ERROR_SUBCODE_CASH_INSUFFICIENT.code -> {
                        // Cash shortfall offers another payment method for this same bundle, then
                        // ends the flow without an error dialog or failure tracking.
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowPaymentMethodPickerDialog(PurchaseProduct.Bundle(bundle)))
                        clearPurchaseFlow()
                    }
                    ApiErrorCodes.ERROR_SUBCODE_USER_LACKS_PERMISSION.code -> {
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowPurchaseRestrictedDialog)
                        clearPurchaseFlow()
                    }
                    // The flow is not cleared here, so isPurchaseInProgress stays set while the
                    // dialog with the bundle identifier is shown. cancelReservedBundle is the
                    // public call that later clears it.
                    ApiErrorCodes.ERROR_SUBCODE_ANOTHER_BUNDLE_PURCHASE_IN_PROGRESS.code -> {
                        showPurchaseInProgressErrorDialog(bundle.identifier)
                    }
                    // The backend reports this bundle's own purchase as already in progress.
                    // Instead of failing, the loading screen is hidden and BuySku is emitted. The
                    // current flow, with its sku, is kept so the Play purchase can continue.
                    ApiErrorCodes.ERROR_SUBCODE_BUNDLE_PURCHASE_IN_PROGRESS.code -> {
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideLoadingScreen)
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.BuySku)
                    }
                    ApiErrorCodes.ERROR_SUBCODE_USER_JUST_PURCHASED.code -> {
                        showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.ERROR_SUBCODE_USER_JUST_PURCHASED)
                    }
                    else -> {
                        showErrorDialogAndClearPurchaseFlow(
                            R.string.Purchase_Failed,
                            R.string.There_was_an_issue_reserving_your_bundle_dot_Please_try_refreshingPeriod
                        )
                    }
                }
            } ?: run {
                // An error-free response without results still counts as a failure and gets the
                // generic reservation message.
                if (results != null) {
                    trackSuccessfulBundlePurchase()

                    finishPurchaseFlow(results)
                } else {
                    showErrorDialogAndClearPurchaseFlow(
                        R.string.Purchase_Failed,
                        R.string.There_was_an_issue_reserving_your_bundle_dot_Please_try_refreshingPeriod
                    )
                }
            }
        }
    }

    /**
     * Buys a listing through the backend. Each error code sets purchaseStatus before showing its
     * dialog, and the dialog helpers then clear the flow. A null response and an error-free
     * response without results are both reported as network errors.
     */
    private fun purchaseObtaniaListingInternal(listing: Listing) {
        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowLoadingScreen)
        viewModelScope.launch {
            val response = printRepository.buyListingWithPrintCountsBeforePurchase(listing, AppPrefs.getLocalUserId())
            response?.apply {
                response.error?.let {
                    when (it.code) {
                        // Sets ITEM_SOLD_OUT first. showCheckListingsDialog then overwrites it
                        // with ITEM_ERROR and tracks the failure only when that status does not
                        // count as isUnSuccessful.
                        ApiErrorCodes.ERROR_SUBCODE_BUNDLE_SOLD_OUT.code -> {
                            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_SOLD_OUT
                            showCheckListingsDialog(listing.obtaniaSetId, response.error.message)
                        }
                        ApiErrorCodes.ERROR_SUBCODE_COINS_INSUFFICIENT.code -> {
                            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                            showNotEnoughCoinsDialogAndClearPurchaseFlow(response)
                        }
                        ApiErrorCodes.ERROR_SUBCODE_CASH_INSUFFICIENT.code -> {
                            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                            showWalletPurchaseDialog(listing, response)
                        }
                        ApiErrorCodes.ERROR_SUBCODE_BALANCE_INSUFFICIENT_DUE_TO_WITHDRAWAL.code -> {
                            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                            showPendingWithdrawalWalletPurchaseDialog(
                                listing.cashPrice,
                                isListingPurchase = true,
                                response
                            )
                        }
                        // The user is not cleared for cash listings, and the dialog depends on the
                        // stored age. For example, age 11 gets the not-old-enough dialog, while 12
                        // or more gets the cash-account dialog.
                        ApiErrorCodes.ERROR_NOT_AUTHORIZE_FOR_CASH_LISTINGS.code -> {
                            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                            val userAge = userRepository.getUserAge(AppPrefs.getLocalUserId())
                            if (userAge < 12) {
                                showCashAccountNotOldEnoughDialog(response)
                            } else {
                                showCashAccountDialog(response)
                            }
                        }
                        else -> {
                            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                            showErrorDialogAndClearPurchaseFlow(
                                ResourceManager.getResourceString(R.string.Purchase_Failed),
                                response.error.message
                            )
                        }
                    }
                } ?: run {
                    if (results != null) {
                        finishPurchaseFlow(results)
                    } else {
                        purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                        showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.Network_Error)
                    }
                }
            } ?: run {
                purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.Network_Error)
            }
        }
    }

    /**
     * Consumes a Play purchase so the same SKU can be bought again. The callback runs tracking
     * before it checks isSilent, so silent redemptions are tracked as well. The billingResult and
     * token passed in are not read. With results, the flow is completed in a coroutine; without
     * them, the loading screen is hidden and the flow cleared.
     */
    internal fun redeemPurchaseOnGoogle(
        purchase: Purchase,
        results: ObtaniaBundlePurchaseResults? = null,
        isSilent: Boolean = false
    ) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
            trackSuccessfulBundlePurchase()

            // Silent redemptions come from the startup pass in onBillingSetupFinished and must not
            // touch the UI or the flow state.
            if (isSilent) return@consumeAsync // no further processing needed

            results?.let {
                viewModelScope.launch {
                    completePurchaseFlow(it)
                }
            } ?: run {
                obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideLoadingScreen)
                clearPurchaseFlow()
            }
        }
    }

    /**
     * Entry point for every Play purchase, both live ones from onPurchasesUpdated and leftovers
     * found at startup. Anything not in the PURCHASED state, such as a pending payment, is logged
     * and ends the flow without being sent to the backend. Only a live purchase shows the pending
     * dialog.
     */
    private fun redeemPurchaseOnObtania(purchase: Purchase, isSilent: Boolean = false) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            if (!isSilent) {
                obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowPendingPurchaseDialog)
            }

            ObtaniaLog.log("Purchase is pending $purchase")

            // Runs for silent calls too, so a pending purchase found at startup also resets
            // whatever purchaseFlow holds at that moment.
            clearPurchaseFlow()
            return
        }

        if (!isSilent) {
            obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowLoadingScreen)
        }

        /*
         |   SILENT
         |   define "silent" as completing a previous purchase to grant rewards to the user and consuming the purchase on Google.
         |   No further state is required to change or emit.
         |
         |   treat purchase as "NORMAL" otherwise. This indicates this is the start of a new purchase flow.
         */

        viewModelScope.launch {
            // The work goes to the suspending redeemPurchaseOnObtania that takes backgroundRedeem,
            // with isSilent passed through. It is a different function from this one, picked by
            // the named argument.
            redeemPurchaseOnObtania(purchase, backgroundRedeem = isSilent)
        }
    }

    /**
     * This helper and the three others that show wallet or cash-account dialogs clear the flow and
     * unblock the DialogQueue directly. They skip trackUnsuccessfulBundlePurchase, so the purchase
     * listener gets no failure callback on these paths.
     */
    private fun showCashAccountDialog(obtaniaResponse: ObtaniaResponse<*>) {
        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowCashAccountDialog(obtaniaResponse))
        clearPurchaseFlow()
        DialogQueue.unblockQueue()
    }

    private fun showCashAccountNotOldEnoughDialog(obtaniaResponse: ObtaniaResponse<*>) {
        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowCashAccountNotOldEnoughDialog(obtaniaResponse))
        clearPurchaseFlow()
        DialogQueue.unblockQueue()
    }

    /**
     * Loads the listing's set from local storage or the network and offers a dialog to browse its
     * listings. If the set cannot be loaded, the user gets a network error instead. Both outcomes
     * clear the flow inside the coroutine, so the in-progress flag stays set until the load
     * finishes.
     */
    private fun showCheckListingsDialog(setId: Int, errorMessage: String?) {
        if (purchaseFlow.purchaseStatus?.isUnSuccessful != true) {
            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

            trackUnsuccessfulBundlePurchase(errorMessage)
        }

        viewModelScope.launch {
            setRepository.getObtaniaSetFromRealmOrNetwork(setId)?.run {
                obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowSeeListingsDialog(this))
                clearPurchaseFlow()
            } ?: run {
                purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.Network_Error)
            }
        }
    }

    /**
     * Resource-id overload: resolves both strings and delegates to the String version, which does
     * the status, tracking and clearing.
     */
    internal fun showErrorDialogAndClearPurchaseFlow(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        showErrorDialogAndClearPurchaseFlow(
            ResourceManager.getResourceString(titleResId),
            ResourceManager.getResourceString(messageResId)
        )
    }

    /**
     * Either branch unblocks the DialogQueue exactly once. An already failed flow is unblocked
     * directly; otherwise trackUnsuccessfulBundlePurchase marks the failure, reports it and
     * unblocks.
     */
    private fun showNotEnoughCoinsDialogAndClearPurchaseFlow(obtaniaResponse: ObtaniaResponse<*>) {
        if (purchaseFlow.purchaseStatus?.isUnSuccessful == true) {
            DialogQueue.unblockQueue()
        } else {
            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR
            trackUnsuccessfulBundlePurchase(ResourceManager.getResourceString(R.string.ERROR_SUBCODE_COINS_INSUFFICIENT))
        }

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowNotEnoughCoinsDialog(obtaniaResponse))

        clearPurchaseFlow()
    }

    private fun showPendingWithdrawalWalletPurchaseDialog(
        productPrice: Double,
        isListingPurchase: Boolean,
        obtaniaResponse: ObtaniaResponse<*>
    ) {
        obtaniaBillingEventsLiveData.value = Event(
            BillingEvent.ShowPendingWithdrawalWalletPurchaseDialog(
                productPrice,
                isListingPurchase,
                obtaniaResponse
            )
        )
        clearPurchaseFlow()
        DialogQueue.unblockQueue()
    }

    /**
     * The flow is not cleared here, unlike the other dialog helpers. Tracking still unblocks the
     * DialogQueue and fires the listener's failure callback.
     */
    private fun showPurchaseInProgressErrorDialog(bundleIdentifier: Long) {
        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowPurchaseInProgressErrorDialog(bundleIdentifier))

        trackUnsuccessfulBundlePurchase(ResourceManager.getResourceString(R.string.You_already_have_a_purchase_in_progress_dot_You_can_either_cancel_previous_purchase_to_continue_with_this_one_or_try_again_laterPeriod))
    }

    private fun showWalletPurchaseDialog(listing: Listing, obtaniaResponse: ObtaniaResponse<*>) {
        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowWalletPurchaseDialog(listing, obtaniaResponse))
        clearPurchaseFlow()
        DialogQueue.unblockQueue()
    }

    /**
     * Fires the static listener once and drops it, so a listener sees at most one result.
     * Analytics are sent only when the flow holds a bundle; coin and cash pack flows set it to
     * null. Cost comes from getBundleCost and may be -1F.
     */
    private fun trackSuccessfulBundlePurchase() {
        purchaseListener?.onPurchaseSuccess()
        purchaseListener = null

        // Refreshes the Explore screen only when it is the fragment currently shown.
        val currentFragment = ApplicationActivityHolder.getCurrentObtaniaBaseFragment()
        if (currentFragment is ExploreFragment) {
            currentFragment.refreshExploreScreen()
        }

        purchaseFlow.obtaniaBundleToPurchase?.run {
            AnalyticsLibraryManager.trackUserAttemptsToMakePurchase(
                obtaniaSetIdentifier,
                false,
                purchaseFlow.purchaseDenomination,
                purchaseFlow.purchaseType,
                getBundleCost(this),
                this.getObtaniaType(),
                true,
                null,
                CommerceAttributeAnalytics.CommerceSource.Obtania
            )
        }
    }

    /**
     * Counterpart of the success tracker. Because it also unblocks the DialogQueue, every path
     * that reaches it releases the block set by notifyPurchaseFlowStarted. It must run before
     * clearPurchaseFlow, which replaces purchaseFlow and with it obtaniaBundleToPurchase.
     */
    private fun trackUnsuccessfulBundlePurchase(errorMessage: String?) {
        purchaseListener?.onPurchaseFailure()
        purchaseListener = null

        purchaseFlow.obtaniaBundleToPurchase?.run {
            AnalyticsLibraryManager.trackUserAttemptsToMakePurchase(
                obtaniaSetIdentifier,
                false,
                purchaseFlow.purchaseDenomination,
                purchaseFlow.purchaseType,
                getBundleCost(this),
                this.getObtaniaType(),
                false,
                errorMessage,
                CommerceAttributeAnalytics.CommerceSource.Obtania
            )
        }

        DialogQueue.unblockQueue()
    }

    /**
     * Leaves the active boost untouched when the item is null or empty. A claimed item clears the
     * boost, and any other status makes it the active boost.
     */
    private fun updateActiveReward(roadmapItemAvailableForBoost: RoadmapItem?) {
        if (roadmapItemAvailableForBoost != null && !roadmapItemAvailableForBoost.isEmpty()) {
            if (roadmapItemAvailableForBoost.status == RoadmapItem.STATUS.CLAIMED) {
                ActiveBoostComponent.setActiveBoost(null)
            } else {
                ActiveBoostComponent.setActiveBoost(roadmapItemAvailableForBoost)
            }
        }
    }

    /* PUBLIC */
    fun cancelReservedBundle(bundleIdentifier: Long) {
        // Frees a bundle reservation on the backend. A non-null response only hides the loading
        // screen, while null shows the reservation error. Both outcomes clear the flow and so
        // release isPurchaseInProgress.
        viewModelScope.launch {
            bundleRepository.cancelReservedBundle(bundleIdentifier)?.let {
                obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideLoadingScreen)
                clearPurchaseFlow()
            } ?: run {
                showErrorDialogAndClearPurchaseFlow(
                    R.string.Purchase_Failed,
                    R.string.There_was_an_issue_reserving_your_bundle_dot_Please_try_refreshingPeriod
                )
            }
        }
    }

    /**
     * Order matters here. notifyPurchaseFlowEnded must run first so the finished status wraps the
     * flow that just ended, not the fresh one. Replacing purchaseFlow drops sku, status and bundle
     * at once. Resetting the flag last lets the next purchase method start.
     */
    fun clearPurchaseFlow() {
        notifyPurchaseFlowEnded()
        purchaseFlow = PurchaseFlow()
        purchaseListener = null
        isPurchaseInProgress.set(false)
    }

    /**
     * Retries every disconnection after five seconds. The retry runs in viewModelScope, so it is
     * cancelled once the view model is cleared. Each failed attempt reports through this same
     * callback again.
     */
    override fun onBillingServiceDisconnected() {
        android.util.Log.d(TAG, "onBillingServiceDisconnected")

        viewModelScope.launch {
            delay(5000)
            billingClient.startConnection(this@BillingViewModel)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        android.util.Log.d(TAG, "onBillingSetupFinished: $responseCode $debugMessage")

        // After each successful connect, every INAPP purchase Play still reports is redeemed
        // silently. This is how purchases left over from an earlier session get to the backend and
        // are consumed.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            viewModelScope.launch {
                billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList?.forEach {
                    redeemPurchaseOnObtania(it, true)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        android.util.Log.d(TAG, "onCleared")
        // Ends the connection only if it is ready. A retry still waiting in viewModelScope is
        // cancelled by the scope itself.
        if (billingClient.isReady) {
            android.util.Log.d(TAG, "closing connection")
            billingClient.endConnection()
        }
    }

    /**
     * Handles results of a launched Play flow. On OK, only the purchase whose SKU equals
     * purchaseFlow.sku is redeemed; others in the list are left for the startup pass in
     * onBillingSetupFinished. Cancelling a Play bundle releases its backend reservation, while
     * other cancellations just clear the flow.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                list?.firstOrNull { it.sku == purchaseFlow.sku }?.run {
                    redeemPurchaseOnObtania(this)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                when (purchaseFlow.itemType) {
                    is PurchaseItemType.PurchaseItemInAppBundle -> {
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowLoadingScreen)
                        // A bundle purchase that reaches USER_CANCELED always has
                        // obtaniaBundleToPurchase set, because every path that sets
                        // PurchaseItemInAppBundle also sets the bundle. If that ever stops
                        // holding, the !! throws.
                        cancelReservedBundle(purchaseFlow.obtaniaBundleToPurchase?.identifier!!)
                    }
                    else -> {
                        clearPurchaseFlow()
                    }
                }
            }
            // ITEM_ALREADY_OWNED means an earlier purchase of this SKU has not been consumed yet.
            // The user sees the refresh message.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                showErrorDialogAndClearPurchaseFlow(
                    R.string.Purchase_Failed,
                    R.string.Cant_buy_this_product_at_the_moment_dot_Please_try_refreshingPeriod
                )
            }
            else -> {
                showErrorDialogAndClearPurchaseFlow(
                    R.string.Purchase_Failed,
                    R.string.There_was_an_issue_purchasing_the_product_dot_Please_try_again_laterPeriod
                )
            }
        }
    }

    /**
     * Needs purchaseFlow.sku and itemType filled by a purchase method first; with a null sku it
     * returns false at once. It also returns false if Play has no details for the SKU, the SKU is
     * blank, the type is unknown or the client is not ready. True only means Play opened its
     * sheet; the outcome comes later in onPurchasesUpdated.
     */
    suspend fun performInAppPurchaseRequest(activity: Activity): Boolean {
        purchaseFlow.sku?.let { skuIdentifier ->
            val skuDetails = billingRepository.querySkuDetails(listOf(skuIdentifier))?.firstOrNull()

            if (skuDetails == null || skuIdentifier.isBlank() || purchaseFlow.itemType == PurchaseItemType.PurchaseItemTypeUnknown || !billingClient.isReady) return false

            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            val responseCode = billingClient.launchBillingFlow(activity, flowParams)?.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                return true
            } else {
                // A failed launch publishes the finished status but keeps purchaseFlow and the
                // in-progress flag as they are.
                notifyPurchaseFlowEnded()
            }
        }

        return false
    }

    /**
     * Starts a Play purchase of a cash pack. It returns after emitting BuySku; the sheet itself
     * opens in performInAppPurchaseRequest. True means the flow was started, false means another
     * purchase holds the flag or Play is not connected.
     */
    fun purchaseCashIAP(sku: String): Boolean {
        if (!isPurchaseInProgress.compareAndSet(false, true)) {
            android.util.Log.d(TAG, "purchase is already in progress")
            return false
        }

        if (!billingClient.isReady) {
            showErrorDialogAndClearPurchaseFlow(
                R.string.Purchase_Failed,
                R.string.Googles_billing_service_isnt_ready_yet_dot_Please_try_again_laterPeriod
            )
            // showErrorDialogAndClearPurchaseFlow has already reset the flag through
            // clearPurchaseFlow; this repeats it.
            isPurchaseInProgress.set(false)
            return false
        }

        // start purchase flow
        purchaseFlow.sku = sku
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.IN_PROGRESS
        purchaseFlow.itemType = PurchaseItemType.PurchaseItemInAppCash
        purchaseFlow.obtaniaBundleToPurchase = null

        notifyPurchaseFlowStarted()

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.BuySku)

        return true
    }

    /**
     * Same steps as purchaseCashIAP with PurchaseItemInAppCoin as the item type, so the two differ
     * only in how onPurchasesUpdated and the later redemption tell them apart.
     */
    fun purchaseCoinIAP(sku: String): Boolean {
        if (!isPurchaseInProgress.compareAndSet(false, true)) {
            android.util.Log.d(TAG, "purchase is already in progress")
            return false
        }

        if (!billingClient.isReady) {
            showErrorDialogAndClearPurchaseFlow(
                R.string.Purchase_Failed,
                R.string.Googles_billing_service_isnt_ready_yet_dot_Please_try_again_laterPeriod
            )
            isPurchaseInProgress.set(false)
            return false
        }

        // start purchase flow
        purchaseFlow.sku = sku
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.IN_PROGRESS
        purchaseFlow.itemType = PurchaseItemType.PurchaseItemInAppCoin
        purchaseFlow.obtaniaBundleToPurchase = null

        notifyPurchaseFlowStarted()

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.BuySku)

        return true
    }

    /**
     * Buys a coin product through the backend (billingRepository.buyProduct), not through Play,
     * although purchaseFlow.sku is still filled in. It returns true as soon as the request is
     * launched; the result arrives later as events.
     */
    fun purchaseCoinProduct(inAppProduct: InAppProduct): Boolean {
        if (!isPurchaseInProgress.compareAndSet(false, true)) {
            android.util.Log.d(TAG, "purchase is already in progress")
            return false
        }

        if (!billingClient.isReady) {
            showErrorDialogAndClearPurchaseFlow(
                R.string.Purchase_Failed,
                R.string.Googles_billing_service_isnt_ready_yet_dot_Please_try_again_laterPeriod
            )
            isPurchaseInProgress.set(false)
            return false
        }

        purchaseFlow.sku = inAppProduct.productIdentifier
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.IN_PROGRESS
        purchaseFlow.itemType = PurchaseItemType.PurchaseItemInAppCoin
        purchaseFlow.obtaniaBundleToPurchase = null

        notifyPurchaseFlowStarted()

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowLoadingScreen)

        viewModelScope.launch {
            val obtaniaResponse = billingRepository.buyProduct(inAppProduct)
            val productPurchaseResults = obtaniaResponse?.results
            obtaniaResponse?.error?.let {
                when (it.code) {
                    // Cash shortfall offers another payment method for this product and ends the
                    // flow without tracking a failure.
                    ApiErrorCodes.ERROR_SUBCODE_CASH_INSUFFICIENT.code -> {
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowPaymentMethodPickerDialog(PurchaseProduct.Product(inAppProduct)))
                        clearPurchaseFlow()
                    }
                    ApiErrorCodes.ERROR_SUBCODE_BALANCE_INSUFFICIENT_DUE_TO_WITHDRAWAL.code -> {
                        purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR

                        showPendingWithdrawalWalletPurchaseDialog(
                            inAppProduct.cashPrice,
                            false,
                            obtaniaResponse
                        )
                    }
                    ApiErrorCodes.ERROR_SUBCODE_USER_LACKS_PERMISSION.code -> {
                        obtaniaBillingEventsLiveData.value =
                            Event(BillingEvent.ShowPurchaseRestrictedDialog)
                        clearPurchaseFlow()
                    }
                    ApiErrorCodes.ERROR_SUBCODE_USER_JUST_PURCHASED.code -> {
                        showErrorDialogAndClearPurchaseFlow(
                            R.string.Purchase_Failed,
                            R.string.ERROR_SUBCODE_USER_JUST_PURCHASED
                        )
                    }
                    else -> {
                        showErrorDialogAndClearPurchaseFlow(
                            R.string.Purchase_Failed,
                            R.string.There_was_an_issue_purchasing_the_product_dot_Please_try_again_laterPeriod
                        )
                    }
                }
            } ?: run {
                // Success refreshes the Explore screen if it is showing, hides the loading screen
                // and clears the flow. No success tracking or purchase listener callback runs on
                // this path.
                if (productPurchaseResults != null) {
                    purchaseFlow.purchaseStatus = PurchaseFlowStatus.PURCHASE_SUCCESSFUL

                    (ApplicationActivityHolder.getCurrentObtaniaBaseFragment() as? ExploreFragment)?.apply {
                        refreshExploreScreen()
                    }

                    obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideLoadingScreen)
                    clearPurchaseFlow()
                } else {
                    showErrorDialogAndClearPurchaseFlow(R.string.Purchase_Failed, R.string.There_was_an_issue_purchasing_the_product_dot_Please_try_again_laterPeriod)
                }
            }
        }

        return true
    }

    /**
     * Starts a bundle purchase through the backend. An inAppProductId of -1L marks a bundle with
     * no Play product, which is bought as a normal bundle; any other id is a direct Play purchase
     * and sets the analytics fields. Any sku is recorded even for normal bundles, and then
     * purchaseBundleInternal runs.
     */
    fun purchaseObtaniaBundle(bundleToPurchase: ObtaniaBundle): Boolean {
        if (!isPurchaseInProgress.compareAndSet(false, true)) {
            android.util.Log.d(TAG, "purchase is already in progress")
            return false
        }

        val sku = bundleToPurchase.inAppProduct?.productIdentifier
        purchaseFlow.obtaniaBundleToPurchase = bundleToPurchase
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.IN_PROGRESS
        purchaseFlow.sku = sku
        purchaseFlow.itemType = when (bundleToPurchase.inAppProductId) {
            -1L -> {
                PurchaseItemType.PurchaseItemNormalBundle
            }
            else -> {
                purchaseFlow.purchaseType = CommerceAttributeAnalytics.PurchaseType.DirectPurchase
                purchaseFlow.purchaseDenomination = CommerceAttributeAnalytics.PurchaseDenomination.Iap
                PurchaseItemType.PurchaseItemInAppBundle
            }
        }

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideDialogs)
        notifyPurchaseFlowStarted()

        purchaseBundleInternal(bundleToPurchase)

        return true
    }

    /**
     * Direct Play bundle purchase in two steps: reserve the bundle on the backend, then emit
     * BuySku so the Play sheet can be opened. Cancelling the sheet releases the reservation
     * through cancelReservedBundle.
     */
    fun purchaseObtaniaIAPBundle(bundle: ObtaniaBundle): Boolean {
        if (!isPurchaseInProgress.compareAndSet(false, true)) {
            android.util.Log.d(TAG, "purchase is already in progress")
            return false
        }

        // A bundle with a real Play product but no loaded skuDetails cannot be shown in Play's
        // sheet, so it fails early. The error helper also clears the flag taken above. Bundles
        // with inAppProductId -1L pass this check.
        if (bundle.inAppProductId != -1L && bundle.inAppProduct?.skuDetails == null) {
            showErrorDialogAndClearPurchaseFlow(
                R.string.Purchase_Failed,
                R.string.Googles_billing_service_isnt_ready_yet_dot_Please_try_again_laterPeriod
            )

            return false
        }

        val mostRecentActivity = ApplicationActivityHolder.getMostRecentlyResumedActivity()

        val tabName = when (mostRecentActivity) {
            is HomeActivity -> {
                AnalyticsLibraryManager.mostRecentHomeActivityTabName
            }
            else -> {
                NavigationAttributeAnalytics.TabName.Shop
            }
        }

        purchaseFlow.purchaseType = CommerceAttributeAnalytics.PurchaseType.DirectPurchase
        purchaseFlow.purchaseDenomination = CommerceAttributeAnalytics.PurchaseDenomination.Iap
        purchaseFlow.obtaniaBundleToPurchase = bundle

        purchaseFlow.purchaseStatus = PurchaseFlowStatus.IN_PROGRESS
        purchaseFlow.sku = bundle.inAppProduct?.productIdentifier
        purchaseFlow.itemType = PurchaseItemType.PurchaseItemInAppBundle

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideDialogs)
        notifyPurchaseFlowStarted()

        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowLoadingScreen)

        viewModelScope.launch {
            val obtaniaBundleBaseResponse = bundleRepository.reserveBundle(bundle)
            val results = obtaniaBundleBaseResponse?.results

            // Unlike purchaseBundleInternal, each error branch returns from the coroutine
            // explicitly. The ANOTHER_BUNDLE_PURCHASE_IN_PROGRESS branch leaves the flow set, as
            // in the other bundle path.
            obtaniaBundleBaseResponse?.error?.let {
                when (it.code) {
                    ApiErrorCodes.ERROR_SUBCODE_BUNDLE_SOLD_OUT.code, ApiErrorCodes.ERROR_SUBCODE_BUNDLE_QUIDDS_SOLD_OUT.code -> {
                        purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_SOLD_OUT

                        val errorMessage = obtaniaBundleBaseResponse.error?.message

                        showErrorDialogAndClearPurchaseFlow(
                            ResourceManager.getResourceString(R.string.Purchase_Failed),
                            errorMessage
                        )

                        trackUnsuccessfulBundlePurchase(errorMessage)
                        return@launch
                    }
                    ApiErrorCodes.ERROR_SUBCODE_USER_LACKS_PERMISSION.code -> {
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.ShowPurchaseRestrictedDialog)

                        clearPurchaseFlow()
                        return@launch
                    }
                    ApiErrorCodes.ERROR_SUBCODE_ANOTHER_BUNDLE_PURCHASE_IN_PROGRESS.code -> {
                        showPurchaseInProgressErrorDialog(bundle.identifier)
                        return@launch
                    }
                    // The reservation already exists for this bundle, so the Play step goes ahead
                    // as on success.
                    ApiErrorCodes.ERROR_SUBCODE_BUNDLE_PURCHASE_IN_PROGRESS.code -> {
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.HideLoadingScreen)
                        obtaniaBillingEventsLiveData.value = Event(BillingEvent.BuySku)
                        return@launch
                    }
                    ApiErrorCodes.ERROR_SUBCODE_USER_JUST_PURCHASED.code -> {
                        showErrorDialogAndClearPurchaseFlow(
                            R.string.Purchase_Failed,
                            R.string.ERROR_SUBCODE_USER_JUST_PURCHASED
                        )

                        return@launch
                    }
                    else -> {
                        showErrorDialogAndClearPurchaseFlow(
                            R.string.Purchase_Failed,
                            R.string.There_was_an_issue_reserving_your_bundle_dot_Please_try_refreshingPeriod
                        )

                        return@launch
                    }
                }
            } ?: run {
                // A reservation without errors moves on to Play. Without results it is a
                // reservation failure.
                if (results != null) {
                    obtaniaBillingEventsLiveData.value = Event(BillingEvent.BuySku)
                } else {
                    showErrorDialogAndClearPurchaseFlow(
                        R.string.Purchase_Failed,
                        R.string.There_was_an_issue_reserving_your_bundle_dot_Please_try_refreshingPeriod
                    )
                }
            }
        }

        return true
    }

    /**
     * A listing has no Play SKU, so sku is null and the listing identifier goes into productId
     * instead. That null sku makes performInAppPurchaseRequest return false for this flow.
     */
    fun purchaseObtaniaListing(listing: Listing): Boolean {
        if (!isPurchaseInProgress.compareAndSet(false, true)) {
            android.util.Log.d(TAG, "purchase is already in progress")
            return false
        }

        purchaseFlow.sku = null
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.IN_PROGRESS
        purchaseFlow.productId = listing.identifier
        purchaseFlow.itemType = PurchaseItemType.PurchaseItemListing(listing)
        purchaseFlow.obtaniaBundleToPurchase = null

        notifyPurchaseFlowStarted()

        purchaseObtaniaListingInternal(listing)

        return true
    }

    suspend fun querySkuDetails(inAppProductIds: List<String>): List<SkuDetails>? {
        return billingRepository.querySkuDetails(inAppProductIds)
    }

    /**
     * Returns the fetched list and also posts it to cashProductsLiveData. A null result leaves the
     * LiveData unchanged.
     */
    suspend fun refreshCashProductList(): List<InAppProduct>? {
        return billingRepository.getInAppCashProductList()?.apply {
            cashProductsLiveData.postValue(this)
        }
    }

    /**
     * Both lists show loading first and are then filled by two independent coroutines, so either
     * can finish first. A null result becomes an error resource with code -1 and no message.
     */
    fun refreshCoinList() {
        productsLiveData.value = ObtaniaResource.loading(null)
        specialProductsLiveData.value = ObtaniaResource.loading(null)

        viewModelScope.launch {
            productsLiveData.value = billingRepository.getInAppProductList()?.let {
                ObtaniaResource.success(it)
            } ?: ObtaniaResource.error(null, -1, null)
        }

        viewModelScope.launch {
            specialProductsLiveData.value = billingRepository.getSpecialInAppProductList()?.let {
                ObtaniaResource.success(it)
            } ?: ObtaniaResource.error(null, -1, null)
        }
    }

    /**
     * Keeps an existing failure status such as ITEM_SOLD_OUT and sets ITEM_ERROR only otherwise.
     * Null texts become empty strings in the dialog. Tracking runs before clearing, so analytics
     * can still read the bundle and the listener gets its failure callback.
     */
    private fun showErrorDialogAndClearPurchaseFlow(title: String?, errorMessage: String?) {
        if (purchaseFlow.purchaseStatus?.isUnSuccessful != true) {
            purchaseFlow.purchaseStatus = PurchaseFlowStatus.ITEM_ERROR
        }

        obtaniaBillingEventsLiveData.value = Event(
            BillingEvent.HideLoadingDialogAndShowDialog(
                title.orEmpty(),
                errorMessage.orEmpty()
            )
        )

        trackUnsuccessfulBundlePurchase(errorMessage)

        clearPurchaseFlow()
    }

    /**
     * Completes a bundle purchase. If the bundle is null, or no prints came back, this returns
     * before anything else runs: the status stays PURCHASE_SUCCESSFUL and the flow is not cleared
     * here. The return inside apply leaves the whole function, because apply is inlined.
     */
    internal suspend fun finishPurchaseFlow(results: ObtaniaBundlePurchaseResults) {
        purchaseFlow.purchaseStatus = PurchaseFlowStatus.PURCHASE_SUCCESSFUL

        results.bundle?.apply {
            if (results.obtaniaPrints.isNullOrEmpty()) return

            AnalyticsLibraryManager.trackGotContent(obtaniaSetIdentifier, false)
            getApplicationViewModel(BadgeViewModel::class.java)?.badgeRepository?.showCollectionValueBadge()

            // Deducts the reduced cost when one above zero exists, otherwise the full cost. For
            // example, bundleCost 500 with bundleCostReduced 400 deducts 400, while
            // bundleCostReduced null or 0 deducts 500. Free bundles deduct nothing.
            if (bundleCost > 0) {
                val costToShow = if ((bundleCostReduced ?: 0L) > 0) bundleCostReduced ?: 0L else bundleCost.toLong()
                userRepository.subtractUserCoins(costToShow)
            }

            // Get the latest set to ensure our local set data is not stale.
            setRepository.getObtaniaSetFromNetwork(obtaniaSetIdentifier)

            // We'll post the bundle purchase viewer.
            obtaniaBillingEventsLiveData.value = Event(
                BillingEvent.ShowBundlePurchaseViewer(
                    AppPrefs.getLocalUserId(),
                    results.obtaniaPrints,
                    results.obtaniaPrints.hasShiny(),
                    this,
                    results.printCountBeforePurchase
                )
            )

            // The flow is cleared before the reward badge and boost updates; those two read only
            // results and the bundle, not purchaseFlow.
            clearPurchaseFlow()
            handlePendingRewardStatus(results.extras)
            updateActiveReward(roadmapItemAvailableForBoost)
        }
    }

    companion object {

        /**
         * Callback for the purchase outcome. The trackers call it at most once per registration
         * and then drop it.
         */
        interface PurchaseListener {
            fun onPurchaseSuccess()
            fun onPurchaseFailure()
        }

        private const val TAG = "BillingViewModel"
        /**
         * Kept in the companion object, so one listener is shared by every instance of this view
         * model. clearPurchaseFlow and both trackers set it to null.
         */
        private var purchaseListener: PurchaseListener? = null

        /**
         * Same as setPurchaseListener, but takes only a non-null listener.
         */
        fun attachPurchaseListener(purchaseListener: PurchaseListener) {
            setPurchaseListener(purchaseListener)
        }

        fun setPurchaseListener(purchaseListener: PurchaseListener?) {
            BillingViewModel.purchaseListener = purchaseListener
        }
    }
}
