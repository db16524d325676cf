/*
 * Holds one push notification as a string-keyed map so it can be written to and read back from the
 * push log. The second constructor fills it from a OneSignal receive event, while the empty one
 * leaves the keys for other code to set. getFormattedTimestamp needs "ts" stored as a Double, and
 * wasCreated needs "was_shown" present as a Boolean; any other value makes the casts throw.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews.pushlog

import com.onesignal.OSNotificationReceivedEvent
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import org.json.JSONObject

// To Check Pushes After The Fact
class PushLogItem : HashMap<String, Any?> {
    constructor()

    constructor(
        timestamp: Long,
        wasShown: Boolean,
        notificationReceivedResult: OSNotificationReceivedEvent
    ) {
        val additionalData: JSONObject? = notificationReceivedResult.notification.additionalData
        this["name"] = notificationReceivedResult.notification.title
        this["ts"] = timestamp
        this["body"] = notificationReceivedResult.notification.body
        this["was_shown"] = wasShown
        // A null additionalData is stored as the string "null", because Kotlin resolves toString
        // on a nullable receiver to Any?.toString.
        this["map"] = additionalData.toString()
        // A null notification id is stored as an empty string, so this key is never null.
        this["rm.messageId"] = notificationReceivedResult.notification.notificationId ?: ""
        this["rm.payload"] = notificationReceivedResult.notification.toString() ?: ""
    }

    fun getFormattedTimestamp(): String {
        return this["ts"].let {
            // The Double is truncated to whole milliseconds before formatting, e.g. 1234.0 becomes
            // 1234.
            ObtaniaTimeUtils.prettyTimeAndDate((it as Double).toLong())
        }
    }

    fun wasCreated(): Boolean {
        return this["was_shown"] as Boolean
    }
}
