/*
 * Adapts the AnalyticsLibrary calls to Firebase. initialize must run before trackEvent: until then
 * the instance is null and events are dropped without error.
 */
package com.obtania.networking.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends events to Firebase Analytics. Firebase takes names of letters, digits and underscores, so
 * any other character becomes an underscore; values go into the event bundle as text, numbers
 * and booleans as they are.
 */
class FirebaseAnalyticsLibrary : AnalyticsLibrary() {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun initialize(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun trackEvent(eventName: String, map: Map<String, Any>?) {
        val bundle = Bundle()
        map?.forEach { (key, value) ->
            when (value) {
                is Long -> bundle.putLong(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Boolean -> bundle.putBoolean(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        // An event named "screen-view.open" is logged as "screen_view_open".
        firebaseAnalytics?.logEvent(eventName.replace(Regex("[^A-Za-z0-9_]"), "_"), bundle)
    }
}
