/*
 * Shows a developer debug menu as a bottom sheet, with a list of action rows and a logout button.
 * When the view is created, the itemList getter builds a fresh list of BottomSheetItem rows, each
 * holding a label, an optional colour and a click lambda, and hands it to
 * BottomSheetDebugMenuAdapter. The actions share the fragment's cached localUserAccount and the
 * AppPrefs singleton. Several actions, and logout, change the default Realm inside transactions
 * and close each instance before compacting it.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.debug.bottomsheet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.viewcontrollers.TestingActivity
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.ext.getLocalUserAccount
import com.obtania.obtania.models.realm.UserAccount
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.interceptors.HeaderInterceptor
import com.obtania.obtania.quiddcore.DialogQueue
import com.obtania.obtania.quiddcore.sources.asynctasks.ClearImageCacheAsyncTask
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ScrollableListDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.pushlog.PushLogDialog
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import io.realm.Realm
import java.util.Locale
import kotlinx.coroutines.runBlocking

class BottomSheetDebugMenuDialog : BottomSheetDialogFragment() {

    private lateinit var recyclerView: LinearRecyclerView
    private lateinit var adapter: BottomSheetDebugMenuAdapter

    /**
     * Read once when the fragment is constructed; the !! throws if no local account is stored, so
     * the menu requires a logged-in user.
     */
    private var localUserAccount: UserAccount = AppPrefs.getInstance().getLocalUserAccount()!!

    /**
     * Label for the region row; it reads HeaderInterceptor.overrideLocale each time, so a null
     * override shows as "Default".
     */
    private val currentLocale: String
        get() {
            val locale = HeaderInterceptor.overrideLocale
            return if (locale == null) "Default" else locale.displayName
        }

    /**
     * A getter, so every access builds new rows and recomputes labels such as the
     * experimental-mode text and the current region from live prefs.
     */
    private val itemList: ArrayList<BottomSheetItem> get() {
        val items = arrayListOf<BottomSheetItem>()

        items.add(BottomSheetItem("Open Test Activity", R.color.barColorProfile.asColor(), false) {
            activity?.let { activity ->
                activity.startActivity(Intent(activity, TestingActivity::class.java))
            }
        })
        items.add(BottomSheetItem("Open in app reviews", R.color.barColorProfile.asColor(), false) {
            getApplicationViewModel(ApplicationViewModel::class.java)?.requestReview()
        })
        // The ID is captured into the label and the toast when the list is built.
        val userIdString = "User ID: ${this.localUserAccount.identifier}"
        items.add(BottomSheetItem(userIdString, R.color.barColorProfile.asColor(), false) {
            ObtaniaToast.show(userIdString)
        })
        items.add(BottomSheetItem("Prod", R.color.barColorListing.asColor(), false) {
            ObtaniaToast.show("Prod")
        })

        val experimentalModeIsOn = AppPrefs.getInstance().isExperimentalModeOn()
        val experimentalText = "Turn experimental mode ${if (experimentalModeIsOn) "off" else "on"}"
        // Reads the pref again on click instead of using experimentalModeIsOn, so repeated taps
        // keep toggling correctly. Example: stored false becomes true, the toast says "on" and the
        // row relabels itself "Turn experimental mode off". The cast assumes the clicked view is
        // an ObtaniaTextView.
        items.add(BottomSheetItem(experimentalText) { view ->
            val currentValue = AppPrefs.getInstance().isExperimentalModeOn()
            AppPrefs.getInstance().setExperimentalModeOn(!currentValue)
            val toastMessage = String.format("Experimental Mode is now %s", if (currentValue) "off" else "on")
            ObtaniaToast.showShort(toastMessage)
            (view as ObtaniaTextView).text = String.format("Turn experimental mode %s", if (currentValue) "on" else "off")
        })

        items.add(BottomSheetItem("Invalidate JWT") {
            AppPrefs.getInstance().storeJwt("invalid")
        })

        items.add(BottomSheetItem("Clear Non-Image Data") {
            // Wipes Realm, keeping only the local user and account.

            val realm = RealmManager.getDefaultRealm()
            // Copies the user and account out as unmanaged objects before deleteAll, because
            // managed Realm objects become invalid once their rows are deleted.
            val user = realm.copyFromRealm(localUserAccount.user)
            val account = realm.copyFromRealm(AppPrefs.getInstance().getLocalUserAccount())
            realm.executeTransaction { database ->
                database.deleteAll()
            }
            realm.close()

            // Restore the local user and account
            val newRealm = RealmManager.getDefaultRealm()
            newRealm.beginTransaction()
            newRealm.copyToRealmOrUpdate(user)
            newRealm.copyToRealmOrUpdate(account)
            newRealm.commitTransaction()
            newRealm.close()
            // Compaction runs only after both Realm instances are closed.
            Realm.compactRealm(newRealm.configuration)

            // Reloads the cached account, because the old reference pointed at rows that were
            // deleted.
            localUserAccount = AppPrefs.getInstance().getLocalUserAccount()!!

            // Clear prefs
            AppPrefs.getInstance().clear(true)
        })
        items.add(BottomSheetItem("Clear Image Cache") {
            // The completion callback closes the sheet once the cache task finishes.
            ClearImageCacheAsyncTask {
                dismiss()
            }.execute()
        })
        items.add(BottomSheetItem("Email Realm File") {
            // The activity is the receiver here; with no attached activity, nullActivity shows a
            // toast instead.
            activity?.run {
                ObtaniaApplication.exportDatabase(this)
            } ?: nullActivity()
        })
        // The locale in this label is fixed when the list is built, so it does not change after a
        // region is picked until the list is rebuilt.
        items.add(BottomSheetItem("Change Region - $currentLocale") {
            activity?.let { activity ->
                val dialog = ScrollableListDialog("Choose your region")
                dialog.hideAcceptButton()
                // Rows are built inside the dialog's lifecycle callback, with "Default" first,
                // which clears the override.
                dialog.setScrollableListDialogLifecycleCallback { _ ->
                    // Create default
                    val rows = arrayListOf(dialog.createTextViewRow("Default") {
                        HeaderInterceptor.overrideLocale = null
                    })

                    // Add all the locales that have a country
                    val items = Locale.getAvailableLocales().toMutableList()
                    // Sorts all locales by display name, then skips any without a country. For
                    // example "English" is dropped and "English (United States)" is kept, so the
                    // list contains only region-specific locales.
                    items.sortWith { o1, o2 -> o1.displayName.compareTo(o2.displayName) }
                    items.forEach { locale ->
                        if (TextUtils.isEmpty(locale.displayCountry)) return@forEach
                        rows.add(dialog.createTextViewRow(locale.displayName) {
                            HeaderInterceptor.overrideLocale = locale
                        })
                    }

                    dialog.addRows(rows)
                }
                FloatingViewManager.addDialog(activity, dialog)
            } ?: nullActivity()
        })
        items.add(BottomSheetItem("View Push Log") {
            activity?.let { activity ->
                FloatingViewManager.addDialog(activity, PushLogDialog())
            } ?: nullActivity()
        })
        items.add(BottomSheetItem("Force Username Editable") {
            AppPrefs.getInstance().setUsernameForcedEditable(true)
        })
        // Writes to the managed account inside a transaction. The second argument is the first
        // amount plus 100000; for example, 500 becomes 100500. The last argument is the current
        // time.
        items.add(BottomSheetItem("Add coins to chip") {
            val database = RealmManager.getDefaultRealm()
            val userCoins = this.localUserAccount.coins
            database.executeTransaction {
                this.localUserAccount.setCoins(userCoins.obdaDorAmount, userCoins.obdaDorAmount + 100000L, userCoins.millisecondsRemainingUntilObdaDor, System.currentTimeMillis())
            }
            database.close()
        })
        items.add(BottomSheetItem("Has Unclaimed Reward") {
            // runBlocking holds the calling thread until the badge call returns; if the view model
            // is missing, nothing happens.
            runBlocking {
                getApplicationViewModel(BadgeViewModel::class.java)?.badgeRepository?.showRewardAvailableBadge()
            }
        })
        // Throws from the click handler, so the app crashes on purpose.
        items.add(BottomSheetItem("Force crash") {
            throw RuntimeException("Test Firebase Crashlytics Crash")
        })

        return items
    }

    /**
     * Logs out only when the most recently resumed activity is HomeActivity; otherwise it returns
     * early without changing anything. Steps run in order: clear devices unless the user is
     * reported, prepare HomeActivity, wipe and compact Realm, reset prefs, open the welcome
     * screen, finish home, then reset the dialog queue.
     */
    private fun logout() {
        val lastResumedActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        val homeActivity = if (lastResumedActivity is HomeActivity) lastResumedActivity else null ?: return

        if (!this.localUserAccount.user.isReported) {
            NetworkHelper.ClearDevices(this.localUserAccount.user.identifier)
        }

        homeActivity.prepareForForcedLogout()

        // Everything in the Realm is deleted, and it is compacted only after the instance is
        // closed.
        val database = RealmManager.getDefaultRealm()
        database.executeTransaction { realm: Realm ->
            realm.deleteAll()
        }
        database.close()
        Realm.compactRealm(database.configuration)

        // The username is read before prefs are cleared and written back afterwards, so it is the
        // only value kept across the clear shown here.
        val username = AppPrefs.getInstance().retrieveLocalUsername()
        AppPrefs.getInstance().clear(false)
        AppPrefs.getInstance().storeLocalUsername(username)

        WelcomeScreenActivity.startMe(homeActivity, Bundle())
        homeActivity.finish()
        DialogQueue.prepareForLogout()
    }

    private fun nullActivity() {
        ObtaniaToast.show("Null activity - idk what to say")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_debug_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerview)!!
        adapter = BottomSheetDebugMenuAdapter(this)
        recyclerView.adapter = adapter

        val dividerItemDecoration = DividerDecoration(view.context)
        // Dividers are drawn only for view type 1, with one after the last row as well.
        dividerItemDecoration.addViewTypeApplicable(1)
        dividerItemDecoration.addExtraLeftMargin = false
        dividerItemDecoration.addDividerAtEnd = true
        recyclerView.addItemDecoration(dividerItemDecoration)

        // The only access to itemList, so the rows reflect state at the moment the view is
        // created.
        adapter.submitList(itemList)

        val logoutButton: MaterialButton = view.findViewById(R.id.logout_button)!!
        logoutButton.setOnClickListener { logout() }
    }
}
