/*
 * Decides, for each incoming OneSignal push, whether and how it is shown. Pushes that carry a
 * topic are rebroadcast inside the app and suppressed. Below Android O, other pushes are
 * suppressed unless some stored notification preference has a value. Everything else is shown on
 * the channel named in the raw payload, with the app's icons, light colour and sound. Whenever the
 * event is non-null, each path calls complete on it once: with null to suppress the push, or with
 * a modified copy to display it.
 */
package com.obtania.obtania.notifications

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationStateHolder
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.gson.utils.GsonUtils
import com.obtania.obtania.models.ext.localUserAccount
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.pushlog.PushLogItem
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

class ObtaniaOneSignalNotificationHandler : OneSignal.OSRemoteNotificationReceivedHandler {

    override fun remoteNotificationReceived(
        context: Context?,
        event: OSNotificationReceivedEvent?
    ) {
        Log.d("ObtaniaOneSignal", "Notification received: $event")
        // If either argument is null, a non-null event is completed with null, so nothing is shown
        // and processing stops.
        if (event == null || context == null) {
            event?.complete(null)
            return
        }
        val additionalData = event.notification.additionalData
        // A missing key, or missing additional data, leaves the topic null or empty, and the push
        // then takes the non-topic path below.
        val topic: String? = additionalData?.optString("topic")
        val payloadJsonStr = additionalData?.optString("message")
        // A non-blank topic marks an MQTT-style data message. It is rebroadcast in-app and the
        // event is completed with null, so nothing is displayed, and processing stops there.
        if (!topic.isNullOrBlank()) {
            ObtaniaLog.logWithoutCrashlytics(
                "ObtaniaOneSignal",
                "ONESIGNAL MQTT MESSAGE $additionalData"
            )
            context.sendOrderedBroadcast(
                Intent("MQTT_INTENT_ACTION").apply {
                    data = Uri.Builder()
                        .scheme("content")
                        .authority("com.obtania.obtania")
                        .path(topic)
                        .build()
                    putExtra("EXTRA_TOPIC", topic)
                    putExtra("EXTRA_PAYLOAD", additionalData.toString())
                }, null
            )
            // If there is no message field, payloadJsonStr is null, and toString turns it into the
            // text "null" for postEvent.
            ApplicationStateHolder.postEvent(topic, payloadJsonStr.toString())
            event.complete(null)
            return
        }
        // This writes the admin push log.
        if (!isOkToPresentNotification(context, event)) {
            Log.d("ObtaniaOneSignal", "Ignoring notificaiton: $event")
            event.complete(null)
            return
        }

        // The channel comes from the raw payload, not from the additional data that was read
        // above.
        val rawPayloadJson = JSONObject(event.notification.rawPayload)
        // If the payload gives no channel, it falls back to the promotions channel, whose id must
        // match the one created in ObtaniaNotificationManager.
        val channelId = rawPayloadJson.optString(
            "oth_chnl", "com.obtania.obtania.notification_channel_promotions"
        )
        // Only a mutable copy is changed. Its extender gets OneSignal's notification builder and
        // overrides the small and large icons, the purple light, the bundled sound and the
        // channel.
        val notification = event.notification.mutableCopy()
        notification.setExtender { builder ->
            builder.setSmallIcon(R.drawable.obtania_logo)
                .setLights(asColor(R.color.purple), 1, 1)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round))
                .setSound(Uri.parse("android.resource://${context.packageName}/${R.raw.succeed}"))
                .setChannelId(channelId)
        }
        event.complete(notification)
    }

    private fun haveAtLeastOneNotificationEnabled(
        context: Context,
        event: OSNotificationReceivedEvent
    ): Boolean {
        // From Android O onward, this check always passes, so the preference scan below runs only
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true
        }

        // Do not show notification if user has turned off all "channels" in app.
        val prefs = AppPrefs.getInstance(context)
        // Every stored key is scanned. A key qualifies if its name contains channels_, alldevices
        // or freecoins and getStringForCompleteKey returns non-empty text for it. For example,
        // channels_news with any non-empty value makes the result true. If no key qualifies,
        // including when no keys are stored, the result is false.
        val allNotificationPrefs = prefs.all
        val somePreferenceIsOn =
            allNotificationPrefs.keys.any { key ->
                (key.contains("channels_")
                        || key.contains("alldevices")
                        || key.contains("freecoins"))
                        && prefs.getStringForCompleteKey(key).isNotEmpty()
            }
        return somePreferenceIsOn
    }

    /**
     * The decision is computed first and then passed through also to the log, so pushes that are
     * shown and pushes that are suppressed are both recorded with their outcome.
     */
    private fun isOkToPresentNotification(
        context: Context,
        event: OSNotificationReceivedEvent
    ): Boolean = haveAtLeastOneNotificationEnabled(context, event).also { isEnabled ->
        saveToLogFile(event, isEnabled)
    }

    private fun saveToLogFile(event: OSNotificationReceivedEvent, isEnabled: Boolean) {
        val localUserAccount = AppPrefs.getInstance().localUserAccount
        // Only an admin account writes the log. With no local account, or a non-admin one, the
        // method returns at once.
        if (localUserAccount == null || !localUserAccount.isAdmin) return
        val log =
            PushLogItem(System.currentTimeMillis(), isEnabled, event)
        // The log is pushlog.txt in the app-specific external Documents directory. It is opened in
        // append mode below, so each push adds one line of JSON.
        val pushLogFile = File(
            ObtaniaApplication.getStaticContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "pushlog.txt"
        )
        val logStr = GsonUtils.getDefaultGson().toJson(log)
        // Any exception while writing is swallowed, so a failed log write does not stop the
        // notification decision.
        try {
            val fos = FileOutputStream(pushLogFile, true)
            val osw = OutputStreamWriter(fos)
            val bw = BufferedWriter(osw)
            bw.write(logStr, 0, logStr.length)
            bw.newLine()
            bw.close()
            osw.close()
            fos.close()
        } catch (e: Exception) {
            //Ignore
        }
    }

    companion object {
        fun displayTestNotification() {
        }
    }

}
