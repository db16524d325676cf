/*
 * Turns a tapped OneSignal notification into navigation. The category k and id s in the additional
 * data take priority and go to DeepLinker. Otherwise the launch URL is parsed: obtania links are
 * routed by host and last path segment, https links go to IntentManager.launchWebUrl, and other
 * schemes are reported to Crashlytics.
 */
package com.obtania.obtania.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.IntentManager
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker

/**
 * Receives events for when a Notification is tapped (opened) and decodes it to find out which screen to load.
 */
class ObtaniaOneSignalNotificationOpenedHandler :
    OneSignal.OSNotificationOpenedHandler {
    private fun showOneSignalNotification(result: OSNotificationOpenedResult) {
        val additionalData = result.notification.additionalData

        val ctg = additionalData?.optString("k")
        val id = additionalData?.optString("s")
        // Both values must be non-empty; if either key is missing, the tap falls through to the
        // launch URL.
        if (!ctg.isNullOrEmpty() && !id.isNullOrEmpty()) {
            startNotificationDeepLink(ctg, id)
            return
        }

        // No category and id in the additional data, so fall back to the notification's launch URL.
        val url = result.notification.launchURL
        ObtaniaLog.log("OSNotificationOpened", "Received notification deeplink url: $url")
        if (!url.isNullOrEmpty()) {
            var uri = Uri.parse(url)
            var scheme = uri.scheme
            if (scheme == null) {
                uri = Uri.parse("obtania://$url")
                scheme = uri.scheme ?: "obtania"
            }
            if (scheme.equals("obtania", ignoreCase = true)) {
                val host = uri.authority
                if (host != null) {
                    startNotificationDeepLink(host, uri.lastPathSegment)
                } else {
                    ObtaniaLog.logCrashlyticsException(IllegalStateException("Notification is missing authority $url"))
                }
            } else if (scheme == "https") {
                val context: Context = ObtaniaApplication.getStaticContext() ?: return
                IntentManager.launchWebUrl(context, uri)
            } else {
                ObtaniaLog.logCrashlyticsException(IllegalStateException("Unknown scheme $url"))
            }
        }
    }
    private fun startNotificationDeepLink(ctg: String?, id: String?) {
        val context = ObtaniaApplication.getStaticContext() ?: return
        val intent = DeepLinker.GetPushNotificationDeepLinkIntent(ctg, id, context)
        // NEW_TASK lets the activity start from a context that may not be an activity.
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        Log.d("OSNotificationOpened", result.toString())
        // A null result is only logged and then ignored.
        if (result == null) return
        showOneSignalNotification(result)
    }

    companion object
}
