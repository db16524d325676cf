package com.obtania.obtania.classes.viewcontrollers

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs

/**
 * Uses the Play in-app update API in flexible mode; the activity passed in receives the update
 * flow result with request code 666.
 */
class InAppUpdateHelper(private val activity: AppCompatActivity) {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)

    private fun showSnackBarForInAppUpdate() {
        // The snackbar is shown on whichever activity is resumed when the download completes, not
        // necessarily the one that owns this helper.
        val activeActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()
        activeActivity
                ?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
                ?.also { obtaniaBaseActivity ->
                    Snackbar.make(obtaniaBaseActivity.rootViewGroup,
                            R.string.an_update_has_been_downloaded.asString(),
                            Snackbar.LENGTH_INDEFINITE).apply {
                        setAction(R.string.RESTART.asString()) {
                            // Installs the downloaded update and restarts the app.
                            appUpdateManager.completeUpdate()
                        }
                        setActionTextColor(R.color.darkPurple.asColor())
                        show()
                    }
                }
    }

    // Declare the listener
    private val installUpdateListener = InstallStateUpdatedListener { installState ->
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            showSnackBarForInAppUpdate()
        }
    }

    fun checkForUpdates() {
        try {
            // Returns a task that resolves to the current update info.
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                val updateAvailability = appUpdateInfo.updateAvailability()
                if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Fetch current version code from play store
                    val currentProductionVersionOnPlayStore = appUpdateInfo.availableVersionCode()
                    val prefs = AppPrefs.getInstance()
                    // If it's a new prod version from the play store, we'll reset number of times we've prompted for an update
                    if (prefs.currentProductionVersionOnPlayStore != currentProductionVersionOnPlayStore) {
                        prefs.storeCurrentProductionVersionOnPlayStore(currentProductionVersionOnPlayStore)
                        prefs.storePromptedForUpdatecount(0)
                    }

                    // If it is the same version, we'll check how many times we've prompted for an update
                    val promptedForUpdateCount = prefs.promptedForUpdatecount
                    // If we've prompted less than 3 times for an update, and we haven't prompted already, prompt the user for an update
                    if (!hasPromptedForUpdate && promptedForUpdateCount <= 2) {
                        // Set before the type check, so a disallowed flexible update still uses up
                        // this process's single attempt.
                        hasPromptedForUpdate = true
                        // Checks that the platform will allow the specified type of update.
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            // Before starting an update, register a listener for updates.
                            appUpdateManager.registerListener(installUpdateListener)
                            // The counter is raised when the flow starts, whatever the user then
                            // chooses.
                            prefs.storePromptedForUpdatecount(promptedForUpdateCount + 1)
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.FLEXIBLE,
                                    activity,
                                    666
                            )
                        }
                    }
                } else if (updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        // A download already finished, so only the restart prompt is needed.
                        showSnackBarForInAppUpdate()
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                        // The update is still downloading, so only listen for its completion
                        appUpdateManager.registerListener(installUpdateListener)
                    } else {
                        // Any other in-progress state restarts the flexible flow and listens
                        // again; this path does not touch the prompt counter.
                        appUpdateManager.registerListener(installUpdateListener)
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                activity,
                                666
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures while requesting update info are logged and swallowed; listener failures
            // after success are not caught here.
            ObtaniaLog.log("InAppUpdateHelper", "Failed to fetch app update task $e")
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must match the request code passed to startUpdateFlowForResult above.
        if (requestCode == 666) {
            ObtaniaLog.log("Update flow! Result code: $resultCode")
            if (resultCode != Activity.RESULT_OK) {
                ObtaniaLog.log("Update flow failed! Result code: $resultCode")
            }
        }
    }

    fun unregisterAppUpdateListener() {
        // Call when the helper's activity goes away; the listener holds this helper and its
        // activity.
        appUpdateManager.unregisterListener(installUpdateListener)
    }

    companion object {
        /**
         * Companion state is shared by all helper instances and lasts for the process, unlike the
         * persisted counter.
         */
        private var hasPromptedForUpdate = false
    }
}
