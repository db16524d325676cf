/*
 * Opens a splash screen for one channel. The companion's StartMe looks the channel up locally
 * through asChannel. If it is not found, StartMe fetches it over the network and saves it to Realm
 * before going on. internalStartMe then asks buildIntent for a launch intent, which exists only if
 * the channel's age rating passes the COPPA check. The activity reads the same four extras back to
 * build its fragment, so the key strings must match in both places.
 */
package com.obtania.obtania.classes.viewcontrollers.channel

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.channels.ChannelSplashScreenFragment
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity
import com.obtania.obtania.classes.viewcontrollers.welcome.WelcomeScreenActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums.RestrictionDialogType
import com.obtania.obtania.models.ext.asChannel
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ChannelSplashScreenActivity : ObtaniaBaseActivity() {
    /**
     * When true, finishing uses the base class animations instead of the start enter/exit pair.
     */
    var finishingWithError = false
    override fun getStartupMode(): Int {
        return 3
    }

    override fun getFragmentForActivity(): Fragment {
        // An absent channel id arrives as -1. Absent colors fall back to yellow for the text and
        // progress bar and white for the background.
        val channelId = intent.getIntExtra("KEY_CHANNEL_ID", -1)
        val loadingTextColor = intent.getIntExtra("LOADING_TEXT_COLOR", Color.YELLOW)
        val progressBarColor = intent.getIntExtra("PROGRESSBAR_COLOR", Color.YELLOW)
        val backgroundColor = intent.getIntExtra("BACKGROUND_COLOR", Color.WHITE)
        return ChannelSplashScreenFragment.newInstance(channelId, loadingTextColor, progressBarColor, backgroundColor)
    }

    override fun overrideOnFinishAnimations() {
        if (!finishingWithError) {
            overridePendingTransition(startEnterAnimId, startExitAnimId)
        } else {
            super.overrideOnFinishAnimations()
        }
    }

    companion object {
        @JvmOverloads
        fun StartMe(context: Context, channelId: Int, deepLinked: Boolean = false) {
            val channel = channelId.asChannel()
            if (channel != null) {
                internalStartMe(context, channel, channel.textColor, channel.highlightColor, channel.backgroundColor, deepLinked)
            } else {
                // The callback handles only success, and a response with null results ends here
                // without starting anything.
                NetworkHelper.GetChannelDetails(AppPrefs.getLocalUserId(), channelId, object : BaseApiCallback<ObtaniaResponse<Channel>>() {
                    override fun onSuccessResult(response: ObtaniaResponse<Channel>) {
                        val channel = response.results ?: return
                        // runBlocking holds the callback's thread until the Realm write finishes,
                        // so the channel is stored before the splash screen starts.
                        runBlocking {
                            withContext(ObtaniaDispatchers.Realm) {
                                // use closes the Realm instance after the transaction, and
                                // copyToRealmOrUpdate overwrites any stored channel with the same
                                // primary key.
                                RealmManager.getDefaultRealm().use { realm -> realm.executeTransaction { realmInTransaction -> realmInTransaction.copyToRealmOrUpdate(channel) } }
                            }
                        }
                        internalStartMe(context, channel, channel.textColor, channel.highlightColor, channel.backgroundColor, deepLinked)
                    }
                })
            }
        }

        fun internalStartMe(context: Context, channel: Channel, loadingTextColor: Int, progressBarColor: Int, backgroundColor: Int, deepLinked: Boolean) {
            val intent = buildIntent(context, channel, loadingTextColor, progressBarColor, backgroundColor) ?: return
            // A deep link that arrives from the splash or welcome screen gets a task stack with
            // Home below the channel, so Back lands on Home. Any other context starts the activity
            // directly, even when deepLinked is true.
            if (deepLinked && (context is SplashScreenActivity || context is WelcomeScreenActivity)) {
                val backStackIntent = TaskStackBuilder.create(context).addNextIntent(HomeActivity.getIntent(context, null)).addNextIntent(intent)
                // Request code 0 with FLAG_UPDATE_CURRENT lets a matching pending intent take the
                // new extras.
                val pendingIntent = backStackIntent.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                try {
                    pendingIntent.send(context, 0, Intent())
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
            } else {
                startMe(context, intent)
            }
        }

        private fun buildIntent(context: Context, channel: Channel, loadingTextColor: Int, progressBarColor: Int, backgroundColor: Int): Intent? {
            // For a restricted rating, the dialog gets the age rating under key 0. The null return
            // makes internalStartMe stop without launching.
            if (ObtaniaCoppaManager.IsAgeRatingRestricted(channel.ageRating)) {
                ObtaniaCoppaManager.ShowRestrictedDialog(RestrictionDialogType.Channel, context, SparseArray<Any?>().apply {
                    put(0, channel.ageRating)
                })
                return null
            } else {
                val intent = Intent(context, ChannelSplashScreenActivity::class.java)
                intent.putExtra("KEY_CHANNEL_ID", channel.identifier)
                intent.putExtra("LOADING_TEXT_COLOR", loadingTextColor)
                intent.putExtra("PROGRESSBAR_COLOR", progressBarColor)
                intent.putExtra("BACKGROUND_COLOR", backgroundColor)
                return intent
            }
        }
    }
}
