/*
 * Reads the user from AppPrefs on every asMap call, so the attributes follow the stored user. A
 * missing username is sent as an empty string.
 */
package com.obtania.networking.analytics.models

import com.obtania.obtania.core.prefs.AppPrefs

/**
 * The local user, sent with every event: "user_id" and "username", as the other user events name them.
 */
class UserAttributeAnalytics : BaseAnalyticsAttributes() {

    override fun asMap(): HashMap<String, Any> {
        val prefs = AppPrefs.getInstance()
        return hashMapOf("user_id" to prefs.retrieveLocalUserId(), "username" to (prefs.retrieveLocalUsername() ?: ""))
    }
}
