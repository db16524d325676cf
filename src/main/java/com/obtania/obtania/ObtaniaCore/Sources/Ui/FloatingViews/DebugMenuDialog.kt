/*
 * Builds a developer menu as a bottom sheet for the local account and shows it over the calling
 * activity, along with a separate entry point for the internal log dialog. Both entry points
 * reload the stored local account into a shared field and return early when there is none, and the
 * menu also returns when the account is not an admin. Each menu row attaches a click listener that
 * changes preferences, the Realm database, the Glide cache, the request locale override or the
 * current screen. Rows for logout and for skipping favorites are added only when the caller is a
 * HomeActivity or an OnboardingChannelActivity.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingChannelActivity
import com.obtania.obtania.Classes.ViewControllers.Onboarding.OnboardingIntroActivity
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.Classes.ViewControllers.Welcome.WelcomeScreenActivity
import com.obtania.obtania.Networking.ApiRequest
import com.obtania.obtania.Networking.HeaderInterceptor
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.PushLog.PushLogDialog
import com.obtania.obtania.ObtaniaCore.Sources.Ui.SimpleItemDescriptor
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast
import com.obtania.obtania.R
import io.realm.Realm
import java.util.Locale

object DebugMenuDialog {

    /**
     * Shared by both entry points and reassigned on each call; the click handlers below read it
     * later, when a row is tapped, not when the menu is built.
     */
    private var localUserAccount: UserAccount? = null

    fun show(obtaniaBaseActivity: ObtaniaBaseActivity) {
        localUserAccount = AppPrefs.getLocalUserAccount()
        // only admins get the menu in the Prod flavor
        if (localUserAccount == null || !(localUserAccount!!.isAdmin || "Prod" != "Prod")) {
            return
        }
        // Captured once so the label and the toast show the same text.
        val uuidText = "User ID: " + localUserAccount?.identifier
        // Read only while the menu is built, so the region row's label does not change while the
        // menu stays open after a new override is picked.
        val overriddenLocale = HeaderInterceptor.overrideLocale?.displayName ?: "Default"
        val simpleTextListDialog = BaseBottomSheetDialogFragment.newInstance()
        simpleTextListDialog
                .addSimpleTextRow(SimpleItemDescriptor(uuidText)
                        .setMessageTextColorResId(R.color.black_30)
                        .setOnClickListener(View.OnClickListener {
                            ObtaniaToast.show(uuidText)
                            return@OnClickListener
                        })
                )
                .addSimpleTextRow(SimpleItemDescriptor("Prod 201809141740")
                        .setMessageTextColorResId(R.color.black_40)
                        .setOnClickListener(View.OnClickListener {
                            ObtaniaToast.show("Prod 201809141740")
                            return@OnClickListener
                        })
                )
                .addSimpleTextRow("Turn experimental mode " + (if (AppPrefs.getInstance().isExperimentalModeOn) "off" else "on"), View.OnClickListener {view ->
                    val experimentalModeWasOn = AppPrefs.getInstance().isExperimentalModeOn
                    AppPrefs.getInstance().isExperimentalModeOn = experimentalModeWasOn.not()
                    ObtaniaToast.showShort("Experimental Mode is now " + (if (experimentalModeWasOn) "off" else "on"))
                    (view as TextView).text = "Turn experimental mode " + (if (experimentalModeWasOn) "on" else "off")
                })
                .addSimpleTextRow("Invalidate JWT", View.OnClickListener {
                    AppPrefs.getInstance().storeJwt("invalid")
                    simpleTextListDialog.dismiss()
                })
                .addSimpleTextRow("Clear Non-Image Data", View.OnClickListener {
                    val defaultRealm = ObtaniaApplication.getDefaultRealm()
                    // Detached copies are taken before deleteAll, because objects still managed by
                    // Realm would become invalid once their rows are deleted. The local user and
                    // the current account are then written back into an empty database.
                    val localUser = defaultRealm.copyFromRealm(localUserAccount!!.user) // clear everything except local user, current account, and image cache
                    val currentUserAccount = defaultRealm.copyFromRealm(AppPrefs.getLocalUserAccount())
                    defaultRealm.executeTransaction { it.deleteAll() }
                    defaultRealm.close()
                    // A fresh instance is opened because the first one was closed after the wipe.
                    val realm = ObtaniaApplication.getDefaultRealm()
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(localUser)
                    realm.copyToRealmOrUpdate(currentUserAccount)
                    realm.commitTransaction()
                    realm.close()
                    // Compaction runs only after both instances in this handler are closed, to
                    // reclaim the file space freed by deleteAll.
                    Realm.compactRealm(realm.configuration)

                    // Reloads the field so later taps in this menu use the restored account and
                    // not the detached copy taken before the wipe.
                    localUserAccount = AppPrefs.getLocalUserAccount()
                    AppPrefs.getInstance().clear(true)
                    simpleTextListDialog.dismiss()
                })
                .addSimpleTextRow("Clear Image Cache", View.OnClickListener {
                    // Glide's disk cache must be cleared off the main thread, while clearMemory
                    // must run on it. doInBackground and onPostExecute split the work that way,
                    // and the sheet is dismissed only after both steps finish.
                    object : AsyncTask<Void, Void, Void>() {
                        override fun doInBackground(vararg params: Void): Void? {
                            Glide.get(obtaniaBaseActivity).clearDiskCache()
                            return null
                        }

                        override fun onPostExecute(aVoid: Void?) {
                            Glide.get(obtaniaBaseActivity).clearMemory()
                            simpleTextListDialog.dismiss()
                            super.onPostExecute(aVoid)
                        }
                    }.execute()
                })
                .addSimpleTextRow("Email Realm File", View.OnClickListener {
                    ObtaniaApplication.exportDatabase(obtaniaBaseActivity)
                    simpleTextListDialog.dismiss()
                })
                .addSimpleTextRow("Onboarding", View.OnClickListener {
                    // The current activity is finished so that back does not return to it from
                    // onboarding.
                    OnboardingIntroActivity.startMe(obtaniaBaseActivity)
                    obtaniaBaseActivity.finish()
                })
                .addSimpleTextRow("Change Region - $overriddenLocale", View.OnClickListener {
                    simpleTextListDialog.dismiss()
                    // The list rows are built in onViewInflated, after the dialog's view exists,
                    // because they are created through the dialog itself.
                    val messageDialog = ScrollableListDialog("Choose your region")
                    messageDialog.hideAcceptButton()
                    messageDialog.setScrollableListDialogLifecycleCallback(object : ScrollableListDialog.ScrollableListDialogLifecycleCallback {
                        override fun onViewInflated(rootView: View) {
                            val rows = ArrayList<View>()
                            rows.add(messageDialog.createTextViewRow("Default", View.OnClickListener {
                                // Null clears the override, so requests fall back to the default
                                // locale.
                                HeaderInterceptor.overrideLocale = null
                            }))

                            // Locales are sorted by display name. Any locale with no country, such
                            // as a language-only one, is skipped, so each listed row names a
                            // region.
                            for (locale in Locale.getAvailableLocales().sortedWith(kotlin.Comparator { o1, o2 -> o1.displayName.compareTo(o2.displayName) })) {
                                if (TextUtils.isEmpty(locale.displayCountry)) {
                                    continue
                                }
                                rows.add(messageDialog.createTextViewRow(locale.displayName, View.OnClickListener {
                                    // The override takes effect on later requests. The main menu's
                                    // label is not updated.
                                    HeaderInterceptor.overrideLocale = locale
                                }))
                            }

                            messageDialog.addRows(rows)
                        }
                    })
                    FloatingViewManager.addDialog(obtaniaBaseActivity, messageDialog)
                })
                .addSimpleTextRow("View Push Log", View.OnClickListener {
                    simpleTextListDialog.dismiss()
                    FloatingViewManager.addDialog(obtaniaBaseActivity, PushLogDialog())
                })
                .addSimpleTextRow("Force Username Editable", View.OnClickListener {
                    simpleTextListDialog.dismiss()
                    AppPrefs.getInstance().setUsernameForcedEditable(true)
                })

        // Logout is offered only on the home screen, since it calls prepareForForcedLogout on
        // HomeActivity.
        if (obtaniaBaseActivity is HomeActivity) {
            simpleTextListDialog
                    .addSimpleTextRow("Logout", ObtaniaApplication.getResourceColor(R.color.red_500), View.OnClickListener {
                        if (localUserAccount != null) {
                            val user = localUserAccount!!.user
                            // The device clearing request is sent only for an account whose user
                            // is not reported. The local logout runs in either case.
                            if (!user.isReported) {
                                ApiRequest.ClearDevices(localUserAccount!!.identifier)
                            }
                        }
                        (obtaniaBaseActivity as HomeActivity).prepareForForcedLogout()

                        val defaultRealm = ObtaniaApplication.getDefaultRealm()
                        // Unlike "Clear Non-Image Data", this wipe keeps nothing, and compaction
                        // again waits until the instance is closed.
                        defaultRealm.executeTransaction { realm -> realm.deleteAll() }
                        defaultRealm.close()
                        Realm.compactRealm(defaultRealm.configuration)
                        // The stored username is read before the preferences are cleared and
                        // written back afterwards, so it survives logout.
                        val username = AppPrefs.getInstance().retrieveLocalUsername()
                        AppPrefs.getInstance().clear(false)
                        AppPrefs.getInstance().storeLocalUsername(username)
                        // The welcome screen is started before this activity finishes, so the app
                        // has a screen to show.
                        WelcomeScreenActivity.startMe(obtaniaBaseActivity, Bundle())
                        obtaniaBaseActivity.finish()
                    })
        }

        if (obtaniaBaseActivity is OnboardingChannelActivity) {
            simpleTextListDialog
                    .addSimpleTextRow("Skip Pick Favorites", View.OnClickListener {
                        // The intent is built here and passed in for HomeActivity to start; this
                        // activity is left running.
                        HomeActivity.startMe(obtaniaBaseActivity, Intent(obtaniaBaseActivity, HomeActivity::class.java))
                    })
        }

        // Shown only after all the rows, including the activity-specific ones, have been added.
        simpleTextListDialog.show(obtaniaBaseActivity)
    }

    fun showInternalLogs(obtaniaBaseActivity: ObtaniaBaseActivity) {
        localUserAccount = AppPrefs.getLocalUserAccount()
        if (localUserAccount == null) {
            return
        }
        // Uses the same admin check as the menu, but a non-admin simply gets nothing, with no
        // message.
        if (localUserAccount!!.isAdmin || "Prod" != "Prod") {
            FloatingViewManager.addDialog(obtaniaBaseActivity, InternalLogDialog())
        }
    }

}
