/*
 * Guards a set of developer tools behind an admin check and builds the menus that expose them.
 * Each public entry point reads the stored local account from AppPrefs and passes it through
 * hasAdminPrivileges. It returns silently when there is no account or the check fails.
 * showBetterDebugMenu fills a BetterDebugDialog with items. Most items first remove that dialog
 * through FloatingViewManager and then act on whichever activity was most recently resumed. Two
 * items bring their own view holders that edit values kept in AppPrefs. logout is reached only
 * through the menu's Log Out item and clears sign-in, the Realm database and prefs in a fixed
 * order.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.math.MathUtils
import com.google.android.ads.mediationtestsuite.MediationTestSuite
import com.google.firebase.auth.FirebaseAuth
import com.velvefen.passbase_sdk.PassbaseSDK
import com.velvefen.passbase_sdk.PassbaseSDKListener
import com.obtania.obtania.BuildConfig
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.components.viewmodels.LevelViewsViewHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.kyc.CashAccountDialogFragment
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.classes.viewcontrollers.wallets.CashAccountNotOldEnoughFragment
import com.obtania.obtania.classes.viewcontrollers.wallets.WalletWithdrawalLimitFragment
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.CollectionValueLevel
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.models.ext.retrieveCollectionValue
import com.obtania.obtania.models.mqtt.DeepLinkMqtt
import com.obtania.obtania.models.realm.ListingSummaryCoinResult
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.MqttManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.BetterDebugDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.SimpleActionItem
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.bottomsheet.BottomSheetDebugMenuDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.listingsummary.ListingSummaryCoinDialog
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.ui.extensions.getLevelRangeForCollectionValue
import com.obtania.obtania.utils.RealmUtils
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Locale

@Suppress("MemberVisibilityCanBePrivate", "unused")
object DebugMenuDialog {
    /**
     * A getter, so the flavor comparison is evaluated on every access. Any flavor other than
     * exactly "Prod" counts as non-production.
     */
    private val isProd get() = BuildConfig.FLAVOR == "Prod"

    /**
     * In non-Prod flavors every account passes. In Prod, an account passes only if isAdmin()
     * returns exactly true (a null result counts as false), or if its lowercased username equals
     * one of two fixed names or starts with a fixed prefix.
     */
    private fun hasAdminPrivileges(userAcct: UserAccount): Boolean {
        //If were not production, we give all developehs equal access
        if (!isProd) return true

        //Admin accounts and some testing accounts
        if (userAcct.isAdmin() == true) return true

        // Lowercasing makes the comparisons below ignore case, so a username with the prefix in
        // capitals still matches.
        val userName = userAcct.user.username.lowercase(Locale.getDefault())
        return userName == "testerone" || userName == "testertwo" || userName.startsWith("obtania")
    }

    /**
     * Returns false when no local account is stored, so callers get a plain yes or no before
     * anyone has signed in.
     */
    fun localUserHasAdminPrivileges() : Boolean{
        val userAcct = AppPrefs.getInstance().getLocalUserAccount() ?: return false
        return hasAdminPrivileges(userAcct)
    }

    /**
     * Opens the bottom-sheet menu on the given activity's fragment manager. With no account or no
     * admin rights, nothing is shown.
     */
    fun show(obtaniaBaseActivity: ObtaniaBaseActivity) {
        val userAcct = AppPrefs.getInstance().getLocalUserAccount() ?: return
        if (!hasAdminPrivileges(userAcct)) return

        BottomSheetDebugMenuDialog().show(obtaniaBaseActivity.supportFragmentManager, "BottomSheetDebugMenuDialog")
    }

    /**
     * Only the Log Out item calls this. It silently does nothing unless the most recently resumed
     * ObtaniaBaseActivity is a HomeActivity, because it both calls into that activity and finishes
     * it.
     */
    private fun logout() {
        //Check if user account exists, if not silently exit.
        val account = AppPrefs.getInstance().getLocalUserAccount() ?: return
        // Repeats the admin check, so the method is inert for a non-admin account even if it is
        // called from somewhere other than the menu.
        if (!hasAdminPrivileges(account)) return

        //Get activity, if not HomeActivity silently exit.
        val homeActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? HomeActivity ?: return

        //If they aren't reported, we need to clear the devices before logging out.
        if (!account.user.isReported) NetworkHelper.ClearDevices(account.user.identifier)

        //Actually sign out
        FirebaseAuth.getInstance().signOut()
        // Runs after the Firebase sign-out and before the local database is wiped.
        homeActivity.prepareForForcedLogout()
        // runBlocking holds the calling thread until the Realm work on ObtaniaDispatchers.Realm
        // finishes. The database is therefore empty before prefs are cleared and the welcome
        // screen starts.
        runBlocking {
            withContext(ObtaniaDispatchers.Realm) {
                // clear the db
                val realm = RealmManager.getDefaultRealm()
                // deleteAll must run inside a write transaction. Realm rejects writes made outside
                // one.
                realm.executeTransaction {
                    realm.deleteAll()
                }
                // The instance is closed before compaction because Realm compacts a file only when
                // no instance of it is open. The configuration is read from the closed instance,
                // which still holds it.
                realm.close()
                Realm.compactRealm(realm.configuration)
            }
        }
        // The username is read before prefs are cleared and written back right after, so it is the
        // one value that survives the clear.
        val localUsername = AppPrefs.getInstance().retrieveLocalUsername()

        // Clear out the prefs except for the last username use
        AppPrefs.getInstance().clear(false)
        AppPrefs.getInstance().storeLocalUsername(localUsername)

        //Go to welcome screen
        WelcomeScreenActivity.startMe(homeActivity, Bundle())
        // The welcome screen is started from the still-live HomeActivity, and only then is that
        // activity finished.
        homeActivity.finish()

        // Runs last, after the activity has been told to finish.
        DialogQueue.prepareForLogout()
    }

    @Suppress("DEPRECATION")
    fun showBetterDebugMenu() {
        // Same guard as the other entry points: no account or no admin rights means no menu.
        val localAccount = AppPrefs.getInstance().getLocalUserAccount() ?: return
        if (!hasAdminPrivileges(localAccount)) return

        // This activity is captured once. The Admob and More items use it later, while the other
        // items look up the current activity again at click time.
        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return

        // lateinit is needed because the item lambdas refer to the dialog that is still being
        // built. They run only on click, after the assignment has completed.
        lateinit var betterDebugDialog: BetterDebugDialog
        betterDebugDialog = BetterDebugDialog().apply{

            // Log-out only available if in HomeActivity
            if (activity is HomeActivity) {
                // Added only when the menu is built on a HomeActivity, which matches logout's own
                // cast check.
                addItem(SimpleActionItem("Log Out") { view ->
                    logout()
                })
            }

            // A custom item that adjusts the shelfie horizontal swipe threshold multiplier. Its
            // view type is the layout id, so each distinct layout gets its own view type.
            addItem(object: BetterDebugDialog.BetterDebugDialogItem(){

                override val betterDebugDialogViewHolderCreator =
                    object : BetterDebugDialog.BetterDebugDialogViewHolderCreator(){
                        override val layoutId: Int
                            get() = R.layout.item_debug_adjustable_number

                        override fun createViewHolder(
                            parent: ViewGroup,
                            viewType: Int
                        ): BetterDebugDialog.BetterDebugDialogItemViewHolder = object : BetterDebugDialog.BetterDebugDialogItemViewHolder(parent, viewType){
                            private val titleTextView = findViewById<ObtaniaTextView>(R.id.title_textview)
                            private val downTextView = findViewById<ObtaniaTextView>(R.id.down_textview)
                            private val upTextView = findViewById<ObtaniaTextView>(R.id.up_textview)
                            private val valueTextView = findViewById<ObtaniaTextView>(R.id.value_textview)
                            // Read once, when the holder is created. The buttons then change this
                            // copy and write each change back to prefs, so later binds show the
                            // holder's copy, not a fresh read.
                            private var value = AppPrefs.getInstance().retrieveShelfieHorizontalScrollThresholdMultiplier()

                            override fun onBind(item: BetterDebugDialog.BetterDebugDialogItem) {
                                // The title is fixed and the bound item is not used.
                                titleTextView.text = "Horizontal Swipe Threshold Multiplier"
                                valueTextView.text = value.toString()

                                downTextView.setOnClickListener {
                                    // Steps down by 0.1 with a floor of 0.1. For example, 0.15
                                    // becomes 0.05 and is clamped to 0.1.
                                    value -= 0.1f
                                    if (value < 0.1f) value = 0.1f

                                    valueTextView.text = value.toString()
                                    AppPrefs.getInstance().storeShelfieHorizontalScrollThresholdMultiplier(value)
                                }

                                upTextView.setOnClickListener {
                                    // Steps up by 0.1 with a ceiling of 5. For example, 4.95
                                    // becomes 5.05 and is clamped to 5.
                                    value += 0.1f
                                    if (value > 5f) value = 5f

                                    valueTextView.text = value.toString()
                                    AppPrefs.getInstance().storeShelfieHorizontalScrollThresholdMultiplier(value)
                                }
                            }
                        }
                    }

                // Reuses the creator's layout id as the view type.
                override val itemViewType: Int
                    get() = betterDebugDialogViewHolderCreator.layoutId

            })

            // Removes the debug dialog, then starts identity verification on the current activity.
            // If no activity is resumed, nothing else happens.
            addItem(SimpleActionItem("KYC FLOW") {
                FloatingViewManager.removeDialog(betterDebugDialog)

                val currentActivity = ApplicationActivityHolder.getMostRecentlyResumedActivity() ?: return@SimpleActionItem

                // Below API 21 only a toast is shown and the SDK is never created.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    val passbase = PassbaseSDK(currentActivity)
                    // The key comes from a string resource, resolved with the current activity.
                    passbase.initialize(R.string.passbase_api_key.asString(currentActivity))
                    passbase.setPrefillUserEmail("testuser@sample.example")
                    passbase.callback(object: PassbaseSDKListener {
                        override fun onStart() {}
                        override fun onFinish(identityAccessKey: String) { }
                        override fun onError(errorCode: String) { }
                    })
                    passbase.startVerification()
                } else {
                    ObtaniaToast.show("You need API >= 21")
                }
            })

            // Shows the fragment on the current activity's fragment manager. If no activity is
            // resumed, nothing is shown.
            addItem(SimpleActionItem("Cash account age dialog") {
                FloatingViewManager.removeDialog(betterDebugDialog)

                ApplicationActivityHolder.getMostRecentlyResumedActivity()?.let { activity ->
                    CashAccountNotOldEnoughFragment.newInstance().show(activity.supportFragmentManager, "CashAcctNotOldEnoughFrg")
                }
            })

            // Adds 5,000,000 to the local account's coin balance in one Realm transaction on the
            // Realm dispatcher. For example, 1,200 becomes 5,001,200. If Realm has no local
            // account, nothing changes, and use closes the instance either way.
            addItem(SimpleActionItem("Add 5M coins") {
                FloatingViewManager.removeDialog(betterDebugDialog)

                runBlocking {
                    withContext(ObtaniaDispatchers.Realm) {
                        RealmManager.getDefaultRealm().use { realm ->
                            realm.executeTransaction {
                                RealmUtils.findLocalUserAccount(it)?.let { localAcct ->
                                    localAcct.updateCoinAmount(localAcct.coins.coinBalance + 5_000_000)
                                }
                            }
                        }
                    }
                }
            })

            // Same pattern as the other fragment items: remove the menu, then show the fragment on
            // the current activity if there is one.
            addItem(SimpleActionItem("Wallet threshold Frag") {
                FloatingViewManager.removeDialog(betterDebugDialog)

                ApplicationActivityHolder.getMostRecentlyResumedActivity()?.let { activity ->
                    WalletWithdrawalLimitFragment.newInstance().show(activity.supportFragmentManager, "WalletWithdrawLimitFrg")
                }
            })

            addItem(SimpleActionItem("Cash account dialog") {
                FloatingViewManager.removeDialog(betterDebugDialog)

                ApplicationActivityHolder.getMostRecentlyResumedActivity()?.let { activity ->
                    CashAccountDialogFragment.newInstance().show(activity.supportFragmentManager, "CashAccountDF")
                }
            })

            // Unlike most items, this one does not remove the debug menu. The summary dialog,
            // built from fake result data, is added while the menu is still present.
            addItem(SimpleActionItem("Listings Summary Dialog") {
                FloatingViewManager.addDialog(
                    ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity(),
                    ListingSummaryCoinDialog(ListingSummaryCoinResult.fake())
                )
            })

            // Builds a deep link with fixed text and URL and shows it as an in-app notification in
            // the current activity's root view, with the Feed location.
            addItem(SimpleActionItem("Listings posted") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return@SimpleActionItem
                val location = Enums.DeepLinkLocationType.Feed
                val deepLink = DeepLinkMqtt().apply {
                    text = R.string.Listing_posted.asString()
                    url = "posts/null"
                }

                MqttManager.ShowMqttInAppDialog(activity.rootViewGroup, "", location, null, deepLink)
            })

            // Returns without opening anything when no ObtaniaBaseActivity is resumed.
            addItem(SimpleActionItem("Shelfie creator") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                ShelfieCreatorActivity.startMeAsStoryBoard(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return@SimpleActionItem)
            })

            addItem(SimpleActionItem("Reset High Value Flourish") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                // Resets the flag so the high-value flourish can be shown again.
                AppPrefs.getInstance().setHasShownHighValueFlourish(false)
            })

            // A custom item whose level bar acts as a slider. Dragging picks a collection value
            // override, and dragging past either end on release switches to the neighbouring
            // level.
            addItem(object: BetterDebugDialog.BetterDebugDialogItem() {
                override val betterDebugDialogViewHolderCreator = object: BetterDebugDialog.BetterDebugDialogViewHolderCreator() {
                    override val layoutId: Int
                        get() = R.layout.level_ui

                    override fun createViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): BetterDebugDialog.BetterDebugDialogItemViewHolder {
                        return object: BetterDebugDialog.BetterDebugDialogItemViewHolder(parent, viewType) {
                            private val levelViewsViewHolder = LevelViewsViewHolder(this.itemView)
                            /**
                             * Uses the stored override when it is zero or more. A negative
                             * override is treated as unset and falls back to the stored collection
                             * value.
                             */
                            private var collectionValue = with(AppPrefs.getInstance()){
                                if (retrieveCollectionValueOverride() >= 0){
                                    retrieveCollectionValueOverride()
                                }else{
                                    retrieveCollectionValue()!!.collectionValue
                                }
                            }
                            /**
                             * Declared with var because a release past either end of the bar
                             * replaces it with a neighbouring level's range.
                             */
                            private var range = CollectionValueLevel.getLevelRangeForCollectionValue(collectionValue)

                            @SuppressLint("ClickableViewAccessibility")
                            override fun onBind(item: BetterDebugDialog.BetterDebugDialogItem) {
                                range.populateLevelViews(levelViewsViewHolder)
                                levelViewsViewHolder.currentValueTextView.text = collectionValue.asCommaString()
                                levelViewsViewHolder.currentLevelProgressBar.progress = range.getCurrentProgressOutOf100(collectionValue)

                                // The listener returns true for every event, so the item view
                                // consumes all touches. x is measured from the progress bar's left
                                // edge.
                                itemView.setOnTouchListener { _, motionEvent ->
                                    val leftPos = levelViewsViewHolder.currentLevelProgressBar.left.toFloat()
                                    val x = motionEvent.x - leftPos
                                    val width = levelViewsViewHolder.currentLevelProgressBar.measuredWidth.toFloat()
                                    when(motionEvent.action){
                                        MotionEvent.ACTION_DOWN,
                                        MotionEvent.ACTION_MOVE -> {
                                            // While pressing or dragging, the fraction is clamped
                                            // to 0..1 and mapped linearly into the range. For
                                            // example, with a range of 1,000 to 5,000 and a touch
                                            // at a quarter of the width, the bar shows 25 and the
                                            // text shows 2,000. Nothing is stored yet.
                                            val progress = MathUtils.clamp(x, 0f, width) / width

                                            levelViewsViewHolder.currentLevelProgressBar.progress = (progress * 100f).toInt()
                                            val nextValue = (progress * (range.maxValue - range.minValue)) + range.minValue
                                            levelViewsViewHolder.currentValueTextView.text = nextValue.asCommaString()
                                        }
                                        MotionEvent.ACTION_CANCEL,
                                        MotionEvent.ACTION_UP -> {
                                            // Dragging past either end of the bar switches to the neighbouring level
                                            var progress = 0.5f
                                            var nextValue: Long
                                            when{
                                                // The minValue > 0 guard keeps minValue - 1 from
                                                // going negative. The new value is the midpoint of
                                                // the previous level. For example, if 999 falls in a
                                                // 0 to 999 level, the value is (999 * 0.5).toLong()
                                                // + 0 = 499.
                                                x < -15f && range.minValue > 0 -> {
                                                    range = CollectionValueLevel.getLevelRangeForCollectionValue(range.minValue - 1)
                                                    range.populateLevelViews(levelViewsViewHolder)
                                                    nextValue = ((range.maxValue - range.minValue) * progress).toLong() + range.minValue
                                                }

                                                (x - width) > 30f && range.maxValue < Long.MAX_VALUE -> {
                                                    // The maxValue < Long.MAX_VALUE guard keeps maxValue
                                                    // + 1 from overflowing. The value is placed at the
                                                    // midpoint of the next level.
                                                    range = CollectionValueLevel.getLevelRangeForCollectionValue(range.maxValue + 1)
                                                    range.populateLevelViews(levelViewsViewHolder)
                                                    nextValue = ((range.maxValue - range.minValue) * progress).toLong() + range.minValue
                                                }

                                                else -> {
                                                    // Within the bar's tolerance, the release position
                                                    // is clamped and mapped the same way as during the
                                                    // drag.
                                                    progress = MathUtils.clamp(x, 0f, width) / width
                                                    nextValue = ((range.maxValue - range.minValue) * progress).toLong() + range.minValue
                                                }
                                            }

                                            levelViewsViewHolder.currentLevelProgressBar.progress = (progress * 100f).toInt()
                                            levelViewsViewHolder.currentValueTextView.text = nextValue.asCommaString()

                                            // Only a release or cancel writes the override. New
                                            // holders read it back through the initializer above.
                                            AppPrefs.getInstance().storeCollectionValueOverride(nextValue)
                                        }

                                        else -> {}
                                    }

                                    return@setOnTouchListener true
                                }
                            }
                        }
                    }

                }

                override val itemViewType: Int
                    get() = betterDebugDialogViewHolderCreator.layoutId
            })

            // Clears the override, so new slider holders fall back to the stored collection value.
            addItem(SimpleActionItem("Clear Collection Value Override") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                AppPrefs.getInstance().clearCollectionValueOverride()
            })

            addItem(SimpleActionItem("Has Unclaimed Reward") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                // Blocks the calling thread until the badge call returns. If the view model or its
                // repository is null, nothing happens.
                runBlocking {
                    getApplicationViewModel(BadgeViewModel::class.java)?.badgeRepository?.showRewardAvailableBadge()
                }
            })

            addItem(SimpleActionItem("Show Admob Test Suite") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                // Launches with the activity captured when the menu was built, not the one resumed
                // at click time.
                MediationTestSuite.launch(activity)
            })

            addItem(SimpleActionItem("More") {
                FloatingViewManager.removeDialog(betterDebugDialog)
                // Opens the bottom-sheet menu, which repeats the admin check.
                show(activity)
            })
        }

        // The finished dialog is attached to the activity captured at the start.
        FloatingViewManager.addDialog(activity, betterDebugDialog)
    }

    /**
     * Same guard as the other entry points, and then the internal log dialog is opened as a
     * floating view on the given activity.
     */
    fun showInternalLogs(obtaniaBaseActivity: ObtaniaBaseActivity) {
        val userAcct = AppPrefs.getInstance().getLocalUserAccount() ?: return

        if (!hasAdminPrivileges(userAcct)) return

        FloatingViewManager.addDialog(obtaniaBaseActivity, InternalLogDialog())
    }
}
