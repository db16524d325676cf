/*
 * Base activity that the app's screens extend: it styles the window bars, hosts one main fragment
 * under a fixed tag, and turns billing, network and listing-summary LiveData into dialogs, bottom
 * sheets and screens. Its lifecycle callbacks pair up work: receivers and MQTT subscriptions are
 * added in onStart/onResume and removed in onStop/onPause, and API calls and view-model state are
 * cleaned up in onDestroy. The dialog and fragment helpers re-post themselves to the main thread
 * and skip work once the activity is finishing, stopped or has saved its state. A static list of
 * OnActivityResumeRunnable objects holds work for the next instance that resumes, and a component
 * map lets fragments and helpers look up shared pieces by AppComponentId.
 */
package com.obtania.obtania.classes.viewcontrollers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.obtania.networking.ApiError
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.app.core.ApplicationStateHolder
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.components.viewmodels.ListingSummary
import com.obtania.obtania.classes.components.viewmodels.ObtaniaBundleViewModel
import com.obtania.obtania.classes.components.viewmodels.ObtaniaEventsViewModel
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper
import com.obtania.obtania.classes.viewcontrollers.settings.ParentCenterActivity
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.SetFilter
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.ListingsActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.CashAccountNotOldEnoughFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.PaymentPickerBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletPurchaseBottomDialogFragment
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.network.NetworkManager
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.network.BaseActivityMqttTopicBroadcastReceiver
import com.obtania.obtania.network.MqttManager
import com.obtania.obtania.network.MqttTopicBroadcastReceiver
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.notifications.ClaimCoinsForegroundReceiver
import com.obtania.obtania.notifications.PushNotificationForegroundReceiver
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.FullscreenComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ObtaniaAppComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.patternrecognizer.PatternRecognizerComponent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingEvent
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import com.obtania.obtania.quiddcore.sources.ui.OnBackLongPressInterface
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.LoadingDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.DebugMenuDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.quiddcore.sources.utils.Broadcasts
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import kotlinx.coroutines.launch
import retrofit2.Call
import java.lang.ref.WeakReference

/**
 * Implements Observer<Boolean> itself so onCreate can pass this to the network LiveData, whose
 * values arrive in onChanged. Subclasses supply getFragmentForActivity and a layout holding
 * activity_root and either fragment_container or viewpager.
 */
abstract class ObtaniaBaseActivity : AppCompatActivity(), Observer<Boolean> {

    /**
     * Set to supportFragmentManager in onCreate and null before that, so helpers that read it do
     * nothing when called earlier.
     */
    @JvmField
    var fragmentManager: FragmentManager? = null

    /**
     * Its billing events LiveData is observed in onCreate and each event taken from it goes
     * through handleBillingEvent.
     */
    private val billingViewModel: BillingViewModel by applicationViewModels()

    // var: a screen may pick the slide of the screens it starts (the older trade post list does).
    protected var startEnterAnimId: Int = R.anim.slide_in_from_right
    protected var startExitAnimId: Int = R.anim.slide_out_to_left
    /**
     * Used by overrideOnFinishAnimations when this screen finishes: the previous screen slides in
     * from the left while this one slides out to the right, the reverse of the start slide.
     */
    private val finishEnterAnimId: Int = R.anim.slide_in_from_left
    private val finishExitAnimId: Int = R.anim.slide_out_to_right
    /**
     * Only this class can set it, in subscribeToTopics; unsubscribeFromTopics unregisters it, and
     * unhandledMqttRunnable casts it to the base receiver type to hand over queued MQTT data.
     */
    protected var mqttBaseReceiver: MqttTopicBroadcastReceiver? = null
        private set
    /**
     * Bound to the main looper, so showDialogFragment and hideDialogFragment can re-post
     * themselves from background threads and dismissLoadingScreen can delay itself.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created first in onCreate; onActivityResult forwards every result to it, so it must exist
     * before any result arrives.
     */
    protected lateinit var inAppUpdateHelper: InAppUpdateHelper
    
    /**
     * The activity_root view of the layout; it is lateinit, so reading it before setContentView in
     * onCreate throws.
     */
    lateinit var rootViewGroup: ViewGroup
    /**
     * One component per AppComponentId; addComponent overwrites an entry with the same id.
     * onResume reads the Fullscreen entry and getToolbarColor reads the Toolbar entry.
     */
    @JvmField
    protected var components: HashMap<AppComponentId, ObtaniaAppComponent> = HashMap()
    private val applicationViewModel: ApplicationViewModel by applicationViewModels()
    /**
     * Registered under AppComponentId.PatternRecognizer in onCreate; onKeyDown feeds it every key
     * other than back.
     */
    private val patternRecognizerComponent = PatternRecognizerComponent()

    /**
     * Stays null until the first registerApiCallForCancellationOnDestroy call; weak references
     * keep a tracked call from being held alive by this list.
     */
    private var onDestroyApiCallWeakReferences: ArrayList<WeakReference<Call<*>>>? = null
    /**
     * Wall-clock milliseconds when showLoadingScreen last ran; dismissLoadingScreen measures its
     * 500 ms minimum from here. At 0, when no loading screen was shown, the elapsed time is huge
     * and a dismiss happens at once.
     */
    private var dialogStarted: Long = 0
    private var currentMenu: Menu? = null
    /**
     * One flag for all four error dialogs: while any of them is up, showErrorDialog drops requests
     * for the others, and the shown dialog's dismiss callback clears it.
     */
    private var showingOfflineDialog = false
    /**
     * Built on first use by showOfflineErrorDialog and reused; onChanged dismisses it when the
     * network comes back.
     */
    private var offlineErrorDialog: SingleButtonDialog? = null
    private var serverDownErrorDialog: SingleButtonDialog? = null
    private var serverTimeoutErrorDialog: SingleButtonDialog? = null
    private var pendingPurchaseDialog: SingleButtonDialog? = null
    private var notificationBroadcastReceiver: BroadcastReceiver? = null
    private var claimCoinsForegroundReceiver: ClaimCoinsForegroundReceiver? = null
    /**
     * True between onStop and the next onStart; the dialog helpers return early while it is set,
     * so no dialog fragment is shown, hidden or looked up for a stopped screen.
     */
    private var isFinished: Boolean = false
    /**
     * Set through setLoadingScreenDismissOnPause; onPause hides the loading dialog and clears the
     * flag, so it applies to a single pause.
     */
    private var isLoadingScreenDismissOnPause = false
    /**
     * Kept in step by the soft keyboard callback from onCreate through softKeyboardShown and
     * softKeyboardHidden; an override of those that skips super leaves it stale.
     */
    @JvmField
    var isKeyboardShowing = false

    /**
     * Created on the thread that constructs the activity; it only carries unhandledMqttRunnable,
     * which subscribeToTopics posts and onPause removes.
     */
    val unhandledMqttHandler: Handler = Handler()
    /**
     * Drains ApplicationStateHolder.unhandledMqttDataHolders one entry per run: it pops one
     * holder, hands it to the base receiver and re-posts itself 5 s later, stopping when the
     * collection is empty. Example: with three holders queued, runs at 3 s, 8 s and 13 s after
     * subscribing each handle one, and the run at 18 s finds none and ends.
     */
    private val unhandledMqttRunnable: Runnable = object : Runnable {
        override fun run() {
            val unhandledMqttDataHolders = ApplicationStateHolder.unhandledMqttDataHolders
            if (unhandledMqttDataHolders.size > 0) {
                (mqttBaseReceiver as BaseActivityMqttTopicBroadcastReceiver?)?.handleCoinsReceivedMqtt(unhandledMqttDataHolders.pop())

                unhandledMqttHandler.postDelayed(this, 5000L)
            }
        }
    }
    /**
     * Fetched through ObtaniaApplication in onCreate and null before that; onDestroy calls its
     * cleanUp through onCleanupViewModels.
     */
    var obtaniaBundleViewModel: ObtaniaBundleViewModel? = null
        private set

    /**
     * Fetched through ObtaniaApplication in onCreate and null before that.
     */
    var obtaniaEventsViewModel: ObtaniaEventsViewModel? = null
        private set

    /**
     * Startup mode 6. Below API 21 it only clears translucency. API 21 to 25 paint both bars light
     * gray, and API 26 and up repaint them white and add the light status and navigation flags so
     * the system icons draw dark. Those flags are OR-ed onto the decor view's current visibility,
     * so flags set earlier survive.
     */
    private fun cleanWhiteMode() {
        val win = window
        win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
        win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            win.statusBarColor = Color.LTGRAY
            win.navigationBarColor = Color.LTGRAY

            val view = win.decorView

            var flags = view.systemUiVisibility

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                win.statusBarColor = Color.WHITE
                win.navigationBarColor = Color.WHITE
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                view.systemUiVisibility = flags
            }
        }
    }

    /**
     * Startup mode 3: drops translucency and sets FLAG_LAYOUT_NO_LIMITS so the window may lay out
     * beyond the screen's bar areas.
     */
    private fun clearStartupMode() {
        val win = window
        win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
        win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        win.setFlags(
            LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    /**
     * Modes 4 and 5. The status bar gets appBarColor blended 40% toward black: white 0xFFFFFFFF
     * becomes 0xFF999999, each channel 255 × 0.6 = 153. The navigation bar takes that darker color
     * when useColoredNav is true, otherwise appBarColor itself.
     */
    private fun colorStartupMode(appBarColor: Int, useColoredNav: Boolean) {
        val win = window
        win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
        win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val color = ColorUtils.blendARGB(appBarColor, Color.BLACK, 0.4f)
            win.statusBarColor = color
            if (useColoredNav) {
                win.navigationBarColor = color
            } else {
                win.navigationBarColor = appBarColor
            }

            // On API 26+ the visibility flags start from 0 and replace what was set. The light
            // status and navigation flags are added only when CoreColorUtils does not judge
            // appBarColor dark, so the icons stay readable on a light bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val view = win.decorView
                var flags = 0
                if (!CoreColorUtils.isColorDark(appBarColor)) {
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
                view.systemUiVisibility = flags
            }
        }
    }

    private fun onCleanupViewModels() {
        obtaniaBundleViewModel?.cleanUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ObtaniaLog.log("onCreate()", javaClass.simpleName)
        inAppUpdateHelper = InAppUpdateHelper(this)
        obtaniaBundleViewModel = ObtaniaApplication.getApplicationViewModel(ObtaniaBundleViewModel::class.java)
        obtaniaEventsViewModel = ObtaniaApplication.getApplicationViewModel(ObtaniaEventsViewModel::class.java)
        // Runs before setContentView and before this method adds any component, so getToolbarColor
        // falls back to darkBackgroundColor unless a Toolbar component is already in the map or a
        // subclass overrides it.
        startupSetup()
        // Portrait is also the only orientation in which subscribeToTopics starts draining
        // unhandled MQTT data.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        fragmentManager = supportFragmentManager
        setContentView(getLayoutForActivity())
        rootViewGroup = findViewById(R.id.activity_root)

        // A layout must hold fragment_container or viewpager; with neither, creation fails with a
        // RuntimeException. Only the fragment_container case gets a main fragment from
        // getFragmentForActivity.
        if (findViewById<View>(R.id.fragment_container) == null) {
            if (findViewById<View>(R.id.viewpager) == null) {
                throw RuntimeException("Activity layout does not contain a 'fragment_container' element or a 'viewpager' element.")
            }
        } else {
            val fragmentManager = fragmentManager
            var fragment: Fragment? = null
            if (fragmentManager != null) {
                fragment = fragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG)
            }
            // After recreation the fragment manager has already restored the tagged main fragment,
            // so it is only passed to onAttachFragment; adding a new one would put a second
            // fragment under MAIN_FRAGMENT_TAG. Without saved state a new fragment is made even
            // when one is found.
            if (savedInstanceState != null && fragment != null) {
                onAttachFragment(fragment)
            } else {
                val newFragment = getFragmentForActivity()
                var args: Bundle? = null
                if (newFragment != null) {
                    args = newFragment.arguments
                }
                // putAll copies the intent extras over the fragment's own arguments, so extras win
                // on shared keys: arguments {page=1} and extras {page=2, id=7} give {page=2,
                // id=7}. With no fragment arguments, the intent's extras become the arguments,
                // which may be null.
                if (args == null) {
                    args = intent.extras
                } else {
                    val extras = intent.extras
                    extras?.let { bundle ->
                        args.putAll(bundle)
                    }
                }
                // When getFragmentForActivity returns null, nothing is added to
                // fragment_container.
                if (newFragment != null) {
                    newFragment.arguments = args
                    fragmentManager?.beginTransaction()?.add(R.id.fragment_container, newFragment, MAIN_FRAGMENT_TAG)?.commit()
                }
            }
        }
        // Keyboard visibility changes seen on the root view go to softKeyboardShown and
        // softKeyboardHidden, which subclasses may override.
        ObtaniaViewUtils.setSoftKeyboardCallback(
            findViewById(R.id.activity_root),
            object : ObtaniaViewUtils.SoftKeyboardCallback {
                override fun onKeyboardShow() {
                    this@ObtaniaBaseActivity.softKeyboardShown()
                }

                override fun onKeyboardHide() {
                    this@ObtaniaBaseActivity.softKeyboardHidden()
                }
            }
        )

        // The activity itself is the observer, tied to this lifecycle; each value arrives in
        // onChanged.
        NetworkManager.getInstance().getLiveData().observe(this, this)
        setupPatternRecognizerComponent()

        // Events whose getContentIfNotHandled yields null are ignored; the rest go to
        // handleBillingEvent.
        billingViewModel.obtaniaBillingEventsLiveData.observe(this) { obtaniaBillingEvent ->
            obtaniaBillingEvent.getContentIfNotHandled()?.let { billingEvent ->
                handleBillingEvent(billingEvent)
            }
        }

        // The listing summary is observed only on screens other than the splash, welcome and
        // channel splash screens, and only when no deep link target is set at the moment this
        // screen is created; a target set later does not remove the observer.
        if (this !is SplashScreenActivity && this !is WelcomeScreenActivity && this !is ChannelSplashScreenActivity && !DeepLinker.isDeeplinkTargetSet()) {
            applicationViewModel.listingSummary.observe(this) { summaryDialogEvent ->
                DialogQueue.setHasReceivedListingSummary(true)
                summaryDialogEvent.getContentIfNotHandled()?.let { listingSummary ->
                    Log.d("ObtaniaBaseActivity", "Received summary dialog ${listingSummary}")
                    // launchWhenResumed holds the queueing until the screen is resumed, so a
                    // summary that arrives while paused is queued on return. A cash-and-coin
                    // summary queues the cash entry ahead of the coin entry; Unknown queues
                    // nothing.
                    lifecycleScope.launchWhenResumed {
                        when (listingSummary) {
                            is ListingSummary.Unknown -> {

                            }
                            is ListingSummary.CashAndListingSummary -> {
                                DialogQueue.addToQueue(listingSummary.cashSummary)
                                DialogQueue.addToQueue(listingSummary.coinSummary)
                            }
                            is ListingSummary.CoinListingSummary -> {
                                DialogQueue.addToQueue(listingSummary.coinSummary)
                            }
                            is ListingSummary.CashListingSummary -> {
                                DialogQueue.addToQueue(listingSummary.cashSummary)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each BillingEvent to UI. Most branches first hide the loading dialog shown while the
     * purchase request ran, then show a dialog, bottom sheet or screen, and navigation from dialog
     * buttons waits for the resumed state. BuySku runs the purchase request in lifecycleScope, so
     * that coroutine is cancelled when the activity is destroyed.
     */
    private fun handleBillingEvent(billingEvent: BillingEvent) {
        when (billingEvent) {
            is BillingEvent.BuySku -> {
                // launch the billing flow
                lifecycleScope.launch {
                    billingViewModel.performInAppPurchaseRequest(this@ObtaniaBaseActivity)
                }
            }
            is BillingEvent.ShowLoadingScreen -> {
                showBlockingLoadingScreen()
            }
            is BillingEvent.ShowPendingPurchaseDialog -> {
                showPendingPurchaseErrorDialog()
            }
            is BillingEvent.HideLoadingScreen -> {
                hideLoadingDialogFragment()
            }
            is BillingEvent.HideDialogs -> {
                (getDialogFragment("QUIDDBUNDLEVIEWER_DIALOG_TAG"))?.dismissAllowingStateLoss()
            }
            is BillingEvent.HideLoadingDialogAndShowDialog -> {
                hideLoadingDialogFragment()
                FloatingViewManager.addDialog(this@ObtaniaBaseActivity, SingleButtonDialog(billingEvent.title, billingEvent.description).setAcceptText(R.string.OK))
            }
            is BillingEvent.ShowSeeListingsDialog -> {
                hideLoadingDialogFragment()
                // Accepting opens the listings screen filtered to the event's set, once the screen
                // is resumed; a null set title becomes an empty string in the filter.
                FloatingViewManager.addDialog(this@ObtaniaBaseActivity, SingleButtonDialog(R.string.This_item_is_no_longer_available.asString(this@ObtaniaBaseActivity), null).setAcceptText(R.string.See_More_Listings)
                    .setAcceptColor(ResourceManager.getResourceColor(R.color.lightTextColor), ResourceManager.getResourceColor(R.color.obtania_pink))
                    .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                        override fun run() {
                            lifecycleScope.launchWhenResumed {
                                ListingsActivity.newInstance(this@ObtaniaBaseActivity, CurrentSortAndFilterOptions(setFilters = setOf(SetFilter(billingEvent.set.identifier, billingEvent.set.title ?: ""))))
                            }
                        }
                    }))
            }

            is BillingEvent.ShowNotEnoughCoinsDialog -> {
                hideLoadingDialogFragment()
                // When the response carries an offer, that offer is passed to
                // DialogQueue.addToFront; otherwise the Int overload is called instead.
                val offerResponse = billingEvent.response.offer
                if (offerResponse != null) {
                    DialogQueue.addToFront(offerResponse)
                } else {
                    DialogQueue.addToFront(1)
                }
            }
            is BillingEvent.ShowPurchaseRestrictedDialog -> {
                hideLoadingDialogFragment()
                // Only accept has a callback here: it opens ParentCenterActivity once the screen
                // is resumed.
                FloatingViewManager.addDialog(this@ObtaniaBaseActivity, ConfirmationDialog(R.string.Uh_ohExclamation, R.string.ERROR_SUBCODE_USER_LACKS_PERMISSION)
                    .setDeclineText(R.string.Cancel)
                    .setAcceptText(R.string.Restrictions)
                    .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                        override fun run() {
                            lifecycleScope.launchWhenResumed {
                                ParentCenterActivity.StartMe(this@ObtaniaBaseActivity)
                            }
                        }
                    }))
            }
            is BillingEvent.ShowPaymentMethodPickerDialog -> {
                hideLoadingDialogFragment()
                // Shown through supportFragmentManager directly rather than showDialogFragment, so
                // that method's thread hop and state checks do not apply; the other bottom sheets
                // below work the same way.
                with (PaymentPickerBottomDialogFragment.newInstance(billingEvent.product)) {
                    show(supportFragmentManager, "PaymentPickerFrag")
                }
            }
            is BillingEvent.ShowPurchaseInProgressErrorDialog -> {
                hideLoadingDialogFragment()
                // The anonymous subclass exists to read selectedOption, which the dismiss callback
                // checks after the dialog closes.
                val dialog = object : ConfirmationDialog(R.string.Purchase_in_progress, R.string.You_already_have_a_purchase_in_progress_dot_You_can_either_cancel_previous_purchase_to_continue_with_this_one_or_try_again_laterPeriod) {
                    // option 1 is the accept button
                    fun userTappedAccept(): Boolean {
                        return selectedOption == 1
                    }
                }
                // The choice is acted on at dismiss, not at accept: accepting shows a blocking
                // loading screen and cancels the reserved bundle, while any other way of closing,
                // Try Again Later included, clears the purchase flow.
                dialog.setDeclineText(R.string.Try_Again_Later)
                    .setAcceptText(R.string.Cancel_Outstanding_Purchase)
                    .setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                        override fun run() {
                            if (dialog.userTappedAccept()) {
                                showBlockingLoadingScreen()
                                billingViewModel.cancelReservedBundle(billingEvent.bundleId)
                            } else {
                                billingViewModel.clearPurchaseFlow()
                            }
                        }
                    })
                FloatingViewManager.addDialog(this@ObtaniaBaseActivity, dialog)
            }
            is BillingEvent.ShowObtaniaPrintDialog -> {
                hideLoadingDialogFragment()
                ObtaniaViewerHelper.startListingPurchaseViewer(this@ObtaniaBaseActivity, billingEvent.obtaniaPrint)
            }
            is BillingEvent.ShowBundlePurchaseViewer -> {
                hideLoadingDialogFragment()
                // Unlike the neighboring branches, this viewer call is given no activity, only the
                // purchase data from the event.
                ObtaniaViewerHelper.startBundlePurchaseViewer(
                    billingEvent.localUserId,
                    billingEvent.prints,
                    billingEvent.hasShiny,
                    billingEvent.bundle,
                    billingEvent.printCountBeforePurchase
                )
            }
            is BillingEvent.ShowCashAccountDialog -> {
                hideLoadingDialogFragment()
                with (CashAccountDialogFragment.newInstance()) {
                    show(supportFragmentManager, "CashAccountDF")
                }
            }
            is BillingEvent.ShowCashAccountNotOldEnoughDialog -> {
                hideLoadingDialogFragment()
                with (CashAccountNotOldEnoughFragment.newInstance()) {
                    show(supportFragmentManager, "CashAcctNotOldEnoughFrg")
                }
            }
            is BillingEvent.ShowWalletPurchaseDialog -> {
                hideLoadingDialogFragment()
                // Passes true where the pending-withdrawal branch below passes the event's
                // isListingPurchase, together with the listing's cash price.
                with (WalletPurchaseBottomDialogFragment.newInstance(true, billingEvent.listing.cashPrice)) {
                    show(supportFragmentManager, "WalletPurchaseBttmFrag")
                }
            }
            is BillingEvent.ShowPendingWithdrawalWalletPurchaseDialog -> {
                hideLoadingDialogFragment()
                // On accept, once resumed, opens the same wallet purchase sheet with the event's
                // isListingPurchase and cashPrice.
                FloatingViewManager.addDialog(this@ObtaniaBaseActivity, ConfirmationDialog(R.string.Uh_ohExclamation, R.string.pending_withdrawal_funds_warning_dialog)
                    .setDeclineText(R.string.Cancel)
                    .setAcceptText(R.string.add_funds)
                    .setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
                        override fun run() {
                            lifecycleScope.launchWhenResumed {
                                with (
                                    WalletPurchaseBottomDialogFragment.newInstance(
                                        billingEvent.isListingPurchase,
                                        billingEvent.cashPrice
                                    )
                                ) {
                                    show(supportFragmentManager, "WalletPurchaseBttmFrag")
                                }
                            }
                        }
                    }))
            }

        }
    }
    /**
     * Each PatternBuilder sequence runs its lambda once the recognizer, fed from onKeyDown,
     * matches it. Two sequences open DebugMenuDialog.show, two open showBetterDebugMenu, one opens
     * the internal logs and one shows a toast.
     */
    private fun setupPatternRecognizerComponent() {
        addComponent(AppComponentId.PatternRecognizer, patternRecognizerComponent)

        patternRecognizerComponent.addPattern(
            PatternRecognizerComponent.PatternBuilder().add("v", "v", "^")) {
            DebugMenuDialog.show(this@ObtaniaBaseActivity)
        }
        patternRecognizerComponent.addPattern(
            PatternRecognizerComponent.PatternBuilder().add("^", "v")) {
            DebugMenuDialog.showBetterDebugMenu()
        }
        patternRecognizerComponent.addPattern(
            PatternRecognizerComponent.PatternBuilder().add("^", "^", "v", "v")) {
            DebugMenuDialog.showInternalLogs(this@ObtaniaBaseActivity)
        }
        patternRecognizerComponent.addPattern(
            PatternRecognizerComponent.PatternBuilder().add("_")) {
            DebugMenuDialog.show(this@ObtaniaBaseActivity)
        }
        patternRecognizerComponent.addPattern(
            PatternRecognizerComponent.PatternBuilder().add(".", ".")) {
            DebugMenuDialog.showBetterDebugMenu()
        }
        patternRecognizerComponent.addPattern(
            PatternRecognizerComponent.PatternBuilder().add("-", ".", "-")) {
            ObtaniaToast.showShort(R.string.frown)
        }
    }

    /**
     * Supplies the fragment that onCreate adds under MAIN_FRAGMENT_TAG when the layout has a
     * fragment_container and no saved fragment was restored; returning null adds nothing.
     */
    protected abstract fun getFragmentForActivity(): Fragment?

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Kept so getCurrentMenu can return it later.
        setCurrentMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Pending calls are cancelled and the bundle view model is cleaned before super.onDestroy
     * runs.
     */
    override fun onDestroy() {
        onCancelApiCalls()
        onCleanupViewModels()
        super.onDestroy()
    }

    /**
     * Tracks a call for onCancelApiCalls (the older trade screen registers its print-count calls).
     */
    fun registerApiCallForCancellationOnDestroy(call: Call<*>) {
        val references = onDestroyApiCallWeakReferences ?: ArrayList<WeakReference<Call<*>>>().also { onDestroyApiCallWeakReferences = it }
        references.add(WeakReference(call))
    }

    /**
     * Only calls still reachable through their weak references are cancelled. The list is then
     * dropped, so calls registered afterward start a new one.
     */
    protected fun onCancelApiCalls() {
        onDestroyApiCallWeakReferences?.forEach { reference ->
            reference.get()?.cancel()
        }
        onDestroyApiCallWeakReferences = null
    }

    /**
     * Back is offered first to each ObtaniaBaseFragment in order: its floating views, then the
     * toolbar search and filter view (the fragment's toolbar, else the activity's), then the
     * fragment itself. The activity's own floating views come next, and only then the default
     * behavior.
     */
    override fun onBackPressed() {
        fragmentManager?.fragments?.let { fragments ->
            for (fragment in fragments) {
                if (fragment is ObtaniaBaseFragment) {
                    if (FloatingViewManager.isBackConsumedByFloatingViews(fragment)) {
                        ObtaniaLog.log(this, "OnBackPressed() called and consumed by FloatingViewManager of ${fragment.javaClass.simpleName}")
                        return
                    }
                    val toolbarComponent = fragment.findComponent(AppComponentId.Toolbar) as ToolbarComponent?
                        ?: findComponent(AppComponentId.Toolbar) as ToolbarComponent?
                    if (toolbarComponent != null && toolbarComponent.isBackConsumedByExpandableSearchAndFilterView()) {
                        ObtaniaLog.log(this, "OnBackPressed() called and consumed by ExpandableSearchAndFilterView of ${fragment.javaClass.simpleName}")
                        return
                    }
                    if (fragment.onBackPressed()) {
                        ObtaniaLog.log(this, "OnBackPressed() called and consumed by ${fragment.javaClass.simpleName}")
                        return
                    }
                }
            }
        }
        if (FloatingViewManager.isBackConsumedByFloatingViews(this)) {
            ObtaniaLog.log(this, "OnBackPressed() called and consumed by FloatingViewManager activity!")
            return
        }
        ObtaniaLog.log(this, "OnBackPressed() call and consumed by activity!")
        super.onBackPressed()
    }

    /**
     * A back key-down is only tracked and consumed here, so it never reaches the pattern
     * recognizer; tracking is what lets onKeyLongPress be called while the key is held. Every
     * other key goes to the recognizer and then to the default handling, whose result is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking()
            true
        } else {
            patternRecognizerComponent.onKeyDown(keyCode, event)
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * On a held back key the fragments are asked in order. The first OnBackLongPressInterface that
     * returns true makes the activity run the default back directly, skipping this class's
     * onBackPressed chain. The long press counts as consumed even when no fragment takes it.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragmentManager?.fragments?.let { fragments ->
                for (fragment in fragments) {
                    if (fragment is OnBackLongPressInterface && fragment.onBackLongPress()) {
                        ObtaniaLog.log(this, "onBackLongPress() called and consumed by ${fragment.javaClass.simpleName}")
                        super.onBackPressed()
                        break
                    }
                }
            }

            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * Frees the user placeholder held by ObtaniaViewUtils before the default handling.
     */
    override fun onLowMemory() {
        ObtaniaViewUtils.clearUserPlaceholder()
        super.onLowMemory()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Undoes onResume: the one-time loading dismissal comes first, then the claim-coins and MQTT
     * receivers are removed and the pending unhandled-MQTT run is cancelled, so no posted run
     * reaches the paused screen.
     */
    override fun onPause() {
        if (isLoadingScreenDismissOnPause) {
            hideLoadingDialogFragment()
            isLoadingScreenDismissOnPause = false
        }
        ObtaniaLog.log("onPause()", javaClass.simpleName)
        ObtaniaCoppaManager.UnReferenceCurrentActivity()
        unRegisterUserClaimCoinsReceiver()
        unsubscribeFromTopics()
        unhandledMqttHandler.removeCallbacks(unhandledMqttRunnable)
        ObtaniaApplication.onPauseApplication()
        BaseApiCallback.onPauseActivity(this)
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its requestCode, reaches InAppUpdateHelper after the default
        // handling.
        inAppUpdateHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The activity is recorded as the most recently resumed one before receivers and topics are
     * set up. A registered Fullscreen component reapplies its system UI flags on every resume, and
     * the queued resume runnables run last.
     */
    override fun onResume() {
        super.onResume()
        MqttManager.subscribeMqttDefaultTopics(true)
        ObtaniaApplication.onResumeApplication()
        ApplicationActivityHolder.setMostRecentlyResumedObtaniaBaseActivity(this)
        (components[AppComponentId.Fullscreen] as FullscreenComponent?)?.let { fullscreenComponent ->
            window.decorView.systemUiVisibility = fullscreenComponent.systemUiVisibilityFlags
        }
        registerUserClaimCoinsReceiver()
        subscribeToTopics()
        ObtaniaLog.log("onResume()", javaClass.simpleName)
        DeepLinker.notifyOnResume(javaClass.name)
        BaseApiCallback.onResumeActivity(this)
        processOnResumeRunnableList()
    }

    /**
     * The screen in front takes the claim-coins broadcast (priority 1, ahead of the background
     * receiver's notification) while it is resumed.
     */
    protected open fun registerUserClaimCoinsReceiver() {
        val receiver = ClaimCoinsForegroundReceiver(this)
        claimCoinsForegroundReceiver = receiver
        registerReceiver(receiver, IntentFilter("CLAIM_COINS_BROADCAST").apply { priority = 1 })
    }

    /**
     * The receiver is cleared after unregistering, so a later call without a registration in
     * between does not unregister it twice.
     */
    protected open fun unRegisterUserClaimCoinsReceiver() {
        claimCoinsForegroundReceiver?.let { unregisterReceiver(it) }
        claimCoinsForegroundReceiver = null
    }

    /**
     * Asks MqttManager to reconnect with a 0 argument, then registers a fresh base receiver with
     * priority 10 on the first child of the content view. In portrait the unhandled-MQTT drain
     * starts 3 s later; removing any earlier post first keeps only one pending.
     */
    protected open fun subscribeToTopics() {
        MqttManager.getMQTTManagerInstance().reconnect(0L)
        mqttBaseReceiver = BaseActivityMqttTopicBroadcastReceiver(lifecycleScope, getMqttReceiverPriority(), ((findViewById(android.R.id.content) as ViewGroup).getChildAt(0)) as ViewGroup).register()
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            unhandledMqttHandler.removeCallbacks(unhandledMqttRunnable)
            unhandledMqttHandler.postDelayed(unhandledMqttRunnable, 3000L)
        }
    }

    override fun onStop() {
        // Removes the push receiver registered in onStart; isFinished is set afterward, so the
        // dialog helpers stay idle until the next onStart.
        Broadcasts.unregisterPushNotificationReceiver(this, notificationBroadcastReceiver)
        MqttManager.subscribeMqttDefaultTopics(false)
        isFinished = true
        super.onStop()
    }

    protected open fun unsubscribeFromTopics() {
        mqttBaseReceiver?.unregister()
    }

    override fun onStart() {
        super.onStart()
        val receiver = PushNotificationForegroundReceiver()
        notificationBroadcastReceiver = receiver
        Broadcasts.registerPushNotificationReceiver(this, receiver)
        isFinished = false
    }

    public open fun softKeyboardShown() {
        isKeyboardShowing = true
    }

    public open fun softKeyboardHidden() {
        isKeyboardShowing = false
    }

    /**
     * Keeps the loading screen up at least 500 ms after showLoadingScreen last ran. Example: shown
     * at t=1000 and dismissed at t=1200 gives 500 − 200 = 300, so the call re-posts itself 300 ms
     * later; at t=1500 the wait is 0, the dialog is hidden and the error, if any, is toasted.
     */
    fun dismissLoadingScreen(e: ApiError?) {
        val finish = System.currentTimeMillis()
        val timeElapsed = finish - dialogStarted
        val timeToSleep = 500 - timeElapsed
        if (timeToSleep > 0) {
            mainHandler.postDelayed({
                dismissLoadingScreen(e)
            }, timeToSleep)
        } else {
            hideLoadingDialogFragment()
            e?.toast()

        }

    }

    fun addComponent(id: AppComponentId, component: ObtaniaAppComponent) {
        components[id] = component
    }

    fun findComponent(id: AppComponentId): ObtaniaAppComponent? = components[id]

    protected fun findMainFragment(): Fragment? = fragmentManager?.findFragmentByTag(MAIN_FRAGMENT_TAG)

    open fun getCurrentFragment(): Fragment? = fragmentManager?.findFragmentByTag(MAIN_FRAGMENT_TAG)

    /**
     * The JvmName keeps this getter from clashing on the JVM with getCurrentObtaniaBaseFragment,
     * which has the same name and signature.
     */
    val currentObtaniaBaseFragment: ObtaniaBaseFragment? @JvmName("currentObtaniaBaseFragmentValue") get() = getCurrentObtaniaBaseFragment()
    /**
     * Returns the main fragment's own currentObtaniaBaseFragment, which may be a different
     * fragment; null when the main fragment is missing or not an ObtaniaBaseFragment.
     */
    open fun getCurrentObtaniaBaseFragment(): ObtaniaBaseFragment? {
        val fragment = fragmentManager?.findFragmentByTag(MAIN_FRAGMENT_TAG)
        return if (fragment is ObtaniaBaseFragment) {
            fragment.currentObtaniaBaseFragment
        } else {
            null
        }
    }

    // stub
    open fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {

    }
    open fun getCurrentMenu(): Menu? = currentMenu

    open fun setCurrentMenu(value: Menu?) {
        currentMenu = value
    }

    /**
     * The finish slide is set after super.finish, on every call.
     */
    override fun finish() {
        super.finish()
        overrideOnFinishAnimations()
    }

    protected open fun overrideOnFinishAnimations() {
        overridePendingTransition(finishEnterAnimId, finishExitAnimId)
    }

    /**
     * Only the single-argument startActivity is overridden, so starts through the other overloads
     * keep their default animation; subclasses may change the two start ids.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(startEnterAnimId, startExitAnimId)
    }

    /**
     * Takes the registered Toolbar component's background color and falls back to
     * darkBackgroundColor when none is registered.
     */
    open fun getToolbarColor(): Int = (components[AppComponentId.Toolbar] as ToolbarComponent?)?.backgroundColor ?: ResourceManager.getResourceColor(R.color.darkBackgroundColor)

    // 1: translucent status bar
    protected open fun getStartupMode(): Int {
        return 1
    }

    /**
     * Applies the style chosen by getStartupMode: 0 leaves the window alone, 1 translucent status
     * bar, 2 translucent status and navigation bars, 3 no-limits layout, 4 and 5 bars colored from
     * the toolbar color (5 also darkens the navigation bar), 6 white bars. Any other value acts as
     * 1.
     */
    fun startupSetup() {
        val mode = getStartupMode()
        when (mode) {
            0 -> {
            }
            1 -> {
                translucentStartupMode(false)
            }
            2 -> {
                translucentStartupMode(true)
            }
            3 -> {
                clearStartupMode()
            }
            4 -> {
                colorStartupMode(getToolbarColor(), false)
            }
            5 -> {
                colorStartupMode(getToolbarColor(), true)
            }
            6 -> {
                cleanWhiteMode()
            }
            else -> {
                translucentStartupMode(false)
            }
        }
    }

    /**
     * The status bar is always made translucent. With a non-translucent navigation bar, API 21+
     * tints that bar with the toolbar color blended 40% toward black, the shade colorStartupMode
     * gives the status bar.
     */
    private fun translucentStartupMode(useTransparentNavBar:Boolean) {
        val win = window
        win.addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)

        if (useTransparentNavBar) {
            win.addFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            win.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                win.navigationBarColor = ColorUtils.blendARGB(getToolbarColor(), Color.BLACK, 0.4f)
            }
        }
    }

    /**
     * Passed to the base MQTT receiver; it is not open, so every subclass registers that receiver
     * with 10.
     */
    fun getMqttReceiverPriority(): Int = 10

    /**
     * Null values are ignored. When offline, the welcome screen only toasts and logs; every other
     * screen shows the offline dialog, which showErrorDialog drops if another error dialog is
     * already up.
     */
    override fun onChanged(isOnline: Boolean?) {
        if (isOnline == null) {
            return
        }
        if (isOnline) { // back online: dismiss the offline dialog
            offlineErrorDialog?.onDismiss()
            ObtaniaLog.logRealm(ResourceManager.getResourceString(R.string.We_are_now_back_online))
        } else {
            if (this is WelcomeScreenActivity) {
                ObtaniaToast.show(R.string.We_lost_internet_connection_title)
                ObtaniaLog.logRealm(ResourceManager.getResourceString(R.string.We_lost_internet_connection_title))
            } else {
                showOfflineErrorDialog()
            }
        }
    }

    /**
     * The layout must hold activity_root and either fragment_container or viewpager, or onCreate
     * fails.
     */
    open protected fun getLayoutForActivity(): Int {
        return R.layout.activity_base
    }

    companion object {
        const val MAIN_FRAGMENT_TAG = "MainFragment"
        const val DIALOG_FRAGMENT_TAG = "DialogFragment"
        const val LOADING_DIALOG_FRAGMENT_TAG = "LoadingDialogFragment"

        /**
         * Static and shared by every instance: runnables queued with addOnResumeRunnable wait here
         * until some ObtaniaBaseActivity resumes and processes them.
         */
        private var onResumeRunnableList: ArrayList<OnActivityResumeRunnable>? = null
        @JvmStatic
        fun startMe(context: Context?, intent: Intent?) {
            context?.startActivity(intent)
        }

        /**
         * Builds an explicit intent for c and copies the bundle into its extras; a null bundle
         * adds none.
         */
        fun startMe(context: Context?, bundle: Bundle?, c: Class<*>?) {
            val intent = Intent(context, c)
            bundle?.let {
                intent.putExtras(it)
            }
            startMe(context, intent)
        }

        /**
         * Null runnables are ignored; the list is created on first use.
         */
        fun addOnResumeRunnable(runnable: OnActivityResumeRunnable?) {
            if (runnable == null) {
                return
            }
            onResumeRunnableList?.add(runnable) ?: run {
                val runnables = ArrayList<OnActivityResumeRunnable>()
                runnables.add(runnable)
                onResumeRunnableList = runnables
            }
        }

        protected fun getOnResumeRunnableList(): ArrayList<OnActivityResumeRunnable>? = onResumeRunnableList

        protected fun setOnResumeRunnableList(runnableList: ArrayList<OnActivityResumeRunnable>?) {
            onResumeRunnableList = runnableList
        }
    }

    protected fun replaceFragment(inFragment: ObtaniaBaseFragment) {
        replaceFragment(inFragment, true)
    }

    /**
     * Uses the standard slides: the new fragment enters from the right, and a pop reverses it,
     * with no Z-order change.
     */
    protected open fun replaceFragment(inFragment: ObtaniaBaseFragment, addToBackStack: Boolean) {
        replaceFragment(
            inFragment,
            addToBackStack,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right,
            false
        )
    }

    /**
     * The shared list is detached first, so runnables that queue more work during tryToRunWith add
     * to a new list. Processed entries are removed from the end backward, so a removal never
     * shifts an index still to be checked, and leftovers go back ahead of anything queued
     * meanwhile. Example: [A, B], where only A is processed and C is queued during the run,
     * becomes [B, C].
     */
    private fun processOnResumeRunnableList() {
        val currentList = onResumeRunnableList ?: return
        onResumeRunnableList = null
        for (runnable in currentList) {
            runnable.tryToRunWith(this)
        }
        for (i in currentList.size - 1 downTo 0) {
            val onActivityResumeRunnable = currentList[i]
            if (onActivityResumeRunnable.hasBeenProcessed) {
                currentList.removeAt(i)
            }
        }
        // When everything was processed, whatever was queued during the run, or null, stays as the
        // shared list.
        if (currentList.size == 0) {
            return
        }
        onResumeRunnableList?.let { list ->
            currentList.addAll(list)
        }
        onResumeRunnableList = currentList
    }

    /**
     * Adds no back stack entry and uses the same pair of animations for the forward change and for
     * any pop.
     */
    protected fun replaceFragment(inFragment: ObtaniaBaseFragment, startEnterAnimId: Int, startExitAnimId: Int, setZOrderOnTop: Boolean) {
        replaceFragment(inFragment, false, startEnterAnimId, startExitAnimId, startEnterAnimId, startExitAnimId, setZOrderOnTop)
    }

    protected fun replaceFragment(
        inFragment: ObtaniaBaseFragment,
        addToBackStack: Boolean,
        startEnterAnimId: Int,
        startExitAnimId: Int,
        finishEnterAnimId: Int,
        finishExitAnimId: Int,
        setZOrderOnTop: Boolean
    ) {
        // Transactions are skipped once the activity is going away or the fragment manager has
        // saved its state, since committing after state is saved throws IllegalStateException; the
        // replacement is then dropped.
        if (isDestroyed || isFinishing) {
            return
        }
        val currentFragmentManager = fragmentManager
        if (currentFragmentManager != null && currentFragmentManager.isStateSaved) {
            return
        }
        // Set on the fragment before the transaction, so it is in place when the animations run.
        inFragment.setZOrderOnTopForTransitionAnimations(setZOrderOnTop)
        currentFragmentManager?.beginTransaction()?.apply {
            setCustomAnimations(startEnterAnimId, startExitAnimId, finishEnterAnimId, finishExitAnimId)
            replace(R.id.fragment_container, inFragment, MAIN_FRAGMENT_TAG)

            if (addToBackStack) {
                addToBackStack(null)
            }
            commit()
        }

        // Rebuilds the options menu for the new fragment.
        invalidateOptionsMenu()
    }

    /**
     * Calls from other threads are re-posted to the main thread with the same arguments. Showing
     * is skipped once the activity is destroyed, finishing, stopped or state-saved. With
     * hideLastDialogFragment the fragment under DIALOG_FRAGMENT_TAG is dismissed first, whatever
     * tag the new one uses, and the keyboard is hidden before the dialog appears.
     */
    @JvmOverloads
    fun showDialogFragment(
        dialogFragment: DialogFragment,
        addToBackStack: Boolean = true,
        hideLastDialogFragment: Boolean = true,
        tag: String? = DIALOG_FRAGMENT_TAG
    ) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                showDialogFragment(dialogFragment, addToBackStack, hideLastDialogFragment, tag)
            }
            return
        }
        if (isDestroyed || isFinishing || isFinished) {
            return
        }
        val currentFragmentManager = fragmentManager
        if (currentFragmentManager != null && currentFragmentManager.isStateSaved) {
            return
        }
        if (hideLastDialogFragment) {
            hideDialogFragment()
        }

        hideSoftKeyboard()

        currentFragmentManager?.beginTransaction()?.also { ft ->
            if (addToBackStack) {
                ft.addToBackStack(null)
            }
            dialogFragment.show(ft, tag)
        }
    }

    /**
     * Uses the same thread hop and state checks as showDialogFragment. A LoadingDialogFragment
     * loses its back-press callback before it is dismissed, and dismissAllowingStateLoss is used.
     */
    @JvmOverloads
    fun hideDialogFragment(tag: String? = DIALOG_FRAGMENT_TAG) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                hideDialogFragment(tag)
            }
            return
        }
        if (isDestroyed || isFinishing || isFinished) {
            return
        }
        val currentFragmentManager = fragmentManager
        if (currentFragmentManager != null && currentFragmentManager.isStateSaved) {
            return
        }
        (currentFragmentManager?.findFragmentByTag(tag) as DialogFragment?)?.also {
            if (it is LoadingDialogFragment) {
                it.setOnBackPressClicked(null)
            }
            it.dismissAllowingStateLoss()
        }
    }

    /**
     * Cancelable variant: red progress bar and a cancel button; canBeCanceled travels on as the
     * addToBackStack argument.
     */
    fun showLoadingScreen(canBeCanceled: Boolean = true) {
        showLoadingScreen(null, -1, Color.RED, true, canBeCanceled)
    }

    /**
     * Blocking variant: no cancel button, both colors passed as -1, and the regular dialog
     * fragment is not dismissed first.
     */
    fun showBlockingLoadingScreen() {
        showLoadingScreen(null, -1, -1, false, false)
    }

    /**
     * An existing loading dialog is updated in place and its 500 ms timer restarts; otherwise a
     * new one is shown under LOADING_DIALOG_FRAGMENT_TAG. In that call the loading fragment always
     * goes on the back stack, and this method's addToBackStack fills hideLastDialogFragment,
     * deciding whether the regular dialog fragment is dismissed first.
     */
    fun showLoadingScreen(
        loadingText: String?,
        buttonTextColor: Int,
        progressBarColor: Int,
        showCancelButton: Boolean,
        addToBackStack: Boolean
    ) {
        // getLoadingDialogFragment returns null while stopped or state-saved, so a new fragment is
        // built then, and showDialogFragment drops it under the same conditions.
        val dialogFragment: LoadingDialogFragment? = getLoadingDialogFragment()
        dialogStarted = System.currentTimeMillis()
        if (dialogFragment != null) {
            dialogFragment.setLoadingText(loadingText)
            dialogFragment.updateColors(buttonTextColor, progressBarColor)
            dialogFragment.setCanBeCancel(showCancelButton)
        } else {
            dialogStarted = System.currentTimeMillis()
            val df = LoadingDialogFragment.getInstance(
                buttonTextColor,
                progressBarColor,
                showCancelButton,
                showCancelButton
            ).apply {
                setLoadingText(loadingText)
            }
            showDialogFragment(df, true, addToBackStack, LOADING_DIALOG_FRAGMENT_TAG)
        }
    }

    fun setLoadingScreenDismissOnPause(dismissOnPause: Boolean) {
        isLoadingScreenDismissOnPause = dismissOnPause
    }

    /**
     * Returns null when the activity is going away, stopped or state-saved, even if a fragment
     * with the tag exists.
     */
    fun getDialogFragment(tag: String?): DialogFragment? {
        if (isDestroyed || isFinishing || isFinished) {
            return null
        }
        val currentFragmentManager = fragmentManager
        if (currentFragmentManager != null && currentFragmentManager.isStateSaved) {
            return null
        }
        return currentFragmentManager?.findFragmentByTag(tag) as DialogFragment?
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with getLoadingDialogFragment, which
     * has the same name and signature.
     */
    val loadingDialogFragment: LoadingDialogFragment? @JvmName("loadingDialogFragmentValue") get() = getLoadingDialogFragment()
    open fun getLoadingDialogFragment(): LoadingDialogFragment? {
        return getDialogFragment(LOADING_DIALOG_FRAGMENT_TAG) as? LoadingDialogFragment
    }

    open fun getDialogFragment(): DialogFragment? {
        return getDialogFragment(DIALOG_FRAGMENT_TAG)
    }

    fun hideLoadingDialogFragment() {
        hideDialogFragment(LOADING_DIALOG_FRAGMENT_TAG)
    }

    /**
     * Unlike getDialogFragment, this ignores lifecycle state and only checks that a fragment with
     * the loading tag exists.
     */
    fun isShowingLoadingDialog(): Boolean {
        return fragmentManager != null && fragmentManager?.findFragmentByTag(LOADING_DIALOG_FRAGMENT_TAG) != null
    }

    /**
     * Uses the content view's window token, so the keyboard is hidden whichever view has focus.
     */
    fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(findViewById<View>(android.R.id.content).windowToken, 0)
    }

    /**
     * Does nothing unless some view in the window has focus; SHOW_FORCED keeps the keyboard up
     * until it is hidden explicitly.
     */
    fun showSoftKeyboard(view: View) {
        if (currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * Each error dialog is built once, on first use, and the same instance is shown again on later
     * calls.
     */
    fun showServerDownErrorDialog() {
        serverDownErrorDialog ?: run {
            serverDownErrorDialog = SingleButtonDialog(R.string.Server_unreachable_title, R.string.Server_unreachable_message).apply {
                setAcceptText(R.string.OK)
            }
        }
        showErrorDialog(serverDownErrorDialog)
    }

    fun showServerTimeoutErrorDialog() {
        serverTimeoutErrorDialog ?: run {
            serverTimeoutErrorDialog = SingleButtonDialog(R.string.Server_timeout_title, R.string.Server_timeout_message).apply {
                setAcceptText(R.string.OK)
            }
        }
        showErrorDialog(serverTimeoutErrorDialog)
    }

    fun showOfflineErrorDialog() {
        offlineErrorDialog ?: run {
            offlineErrorDialog = SingleButtonDialog(R.string.We_lost_internet_connection_title, R.string.We_lost_internet_connection_message).apply {
                setAcceptText(R.string.OK)
            }
        }
        showErrorDialog(offlineErrorDialog)
    }

    fun showPendingPurchaseErrorDialog() {
        pendingPurchaseDialog ?: run {
            pendingPurchaseDialog = SingleButtonDialog(R.string.purchase_is_pending, R.string.purchase_is_pending_description).apply {
                setAcceptText(R.string.OK)
            }
        }
        showErrorDialog(pendingPurchaseDialog)
    }

    /**
     * Synchronized on the activity so the flag check and set happen together. A null dialog
     * returns before the flag is set. The dismiss callback is replaced on each show and clears the
     * flag, which lets the next error dialog through.
     */
    @Synchronized
    private fun <T : BaseDialog<T>> showErrorDialog(errorDialog: BaseDialog<T>?) {
        if (showingOfflineDialog) {
            return
        }
        errorDialog ?: return
        showingOfflineDialog = true
        errorDialog?.setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
            override fun run() {
                showingOfflineDialog = false
            }
        })
        FloatingViewManager.addDialog(this@ObtaniaBaseActivity, errorDialog)
    }
}

/**
 * Reads getToolbarColor() as a property. It stands outside the class: as a member, K2 took Java
 * subclasses' getToolbarColor() for overrides of the property, and Kotlin subclasses of those could
 * no longer override getToolbarColor().
 */
val ObtaniaBaseActivity.toolbarColor: Int
    get() = getToolbarColor()
