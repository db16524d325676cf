/*
 * Keeps one received push message as a string-keyed map so it can be logged and read back later.
 * The secondary constructor copies the timestamp, a shown flag, the payload data under "map" and
 * the RemoteMessage fields under "rm." keys. The getters read these entries back with casts. The
 * payload is filtered once and cached in cachedDataMap. pushOrigin, getMessage and remoteMessage
 * all share that cached copy, so it is built on first use only.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.PushLog

import com.google.firebase.messaging.RemoteMessage
import com.obtania.obtania.Networking.Notifications.ObtaniaFirebaseMessagingService.PushOrigin
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils

class PushLogItem: HashMap<String, Any> {

    private var cachedDataMap: HashMap<String, String>? = null

    // Lazily built copy of the "map" entry, keeping only its String-to-String pairs
    private val dataMap: HashMap<String, String>
        private get() {
            if (cachedDataMap == null) {
                val result = HashMap<String, String>()
                // The "map" entry must exist and be a Map, otherwise this cast throws; non-string
                // keys or values are silently dropped.
                val map = get("map") as Map<*, *>
                for ((key, value) in map) {
                    if (key is String && value is String) {
                        result[key] = value
                    }
                }
                cachedDataMap = result
            }
            return cachedDataMap!!
        }

    val formattedTimestamp: String
        get() = ObtaniaTimeUtils.prettyTimeAndDate((get("ts") as Double).toLong())

    fun wasCreated(): Boolean {
        return get("was_shown") as Boolean
    }

    fun pushOrigin(): PushOrigin {
        return PushOrigin.determineOrigin(dataMap)
    }

    val remoteMessage: RemoteMessage?
        get() = try {
            // Any missing or mistyped "rm." entry makes a cast throw, and the catch turns that
            // into a null message instead of an error.
            RemoteMessage.Builder(get("rm.to") as String)
                .setData(dataMap).setCollapseKey(get("rm.collapseKey") as String)
                .setMessageId(get("rm.messageId") as String)
                .setMessageType(get("rm.messageType") as String)
                .setTtl((get("rm.ttl") as Double).toInt())
                .build()
        } catch (e: Exception) {
            null
        }

    constructor() : super()

    constructor(ts: Long, wasShown: Boolean, rm: RemoteMessage) : this() {
        put("ts", ts as Number)
        put("was_shown", wasShown)
        put("map", rm.data)
        // Absent optional fields are stored as empty strings, except the recipient, which defaults
        // to "someone".
        put("rm.messageId", rm.messageId ?: "")
        put("rm.to", rm.to ?: "someone")
        put("rm.from", rm.from ?: "")
        put("rm.sentTime", rm.sentTime as Number)
        put("rm.ttl", rm.ttl)
        put("rm.collapseKey", rm.collapseKey ?: "")
        put("rm.messageType", rm.messageType ?: "")
    }

    fun getMessage(): String {
        // Returns the payload value under the origin's requiredKey, or an empty string when the
        // origin is Unknown or that key is absent.
        return if (pushOrigin() === PushOrigin.Unknown) {
            ""
        } else {
            dataMap[pushOrigin().requiredKey] ?: ""
        }
    }

}
