/*
 * Sends analytics events to the Adjust SDK. initialize sets up Adjust with the app token from
 * resources and registers lifecycle callbacks. The public trackEvent maps each event name to an
 * Adjust token and passes it to the base class, which skips ignored ids and then calls the
 * protected trackEvent. That method builds the Adjust event, adds revenue when possible, and sends
 * it.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.R

class AdjustAnalyticsLibrary : AnalyticsLibrary() {

    init {
        // The ignored id is the hash code of this name, so the base class skips a call only when
        // its i equals that hash code.
        ignoredEvents.add("push_notifications".hashCode())
    }

    override fun initialize(obtaniaApplication: ObtaniaApplication) {
        val appToken: String = ObtaniaApplication.getResourceString(R.string.ADJUST_APP_TOKEN)
        val environment = if ("Prod" == "Prod") {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        } else {
            AdjustConfig.ENVIRONMENT_SANDBOX
        }

        // Create adjust config
        val config = AdjustConfig(obtaniaApplication, appToken, environment)
        // Adjust is configured before the callbacks are registered, so pause and resume always
        // reach a configured SDK.
        Adjust.onCreate(config)
        obtaniaApplication.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    /**
     * Names with no token are dropped here before the ignore check runs; mapped names continue
     * with their token in place of the name.
     */
    override fun trackEvent(i: Int, eventName: String, map: Map<String, Any>?) {
        val adjustEventNameCode = convertEventNameToAdjustEventCode(eventName)
        if (adjustEventNameCode != null) {
            super.trackEvent(i, adjustEventNameCode, map)
        }
    }

    // Maps event names to Adjust event tokens; events without a token are not sent
    private fun convertEventNameToAdjustEventCode(eventName: String): String? {
        if (eventName == "has_purchased") { return "531asv" }
        else if (eventName == "coin_purchase") { return "yezo9x" }
        else if (eventName == AnalyticsLibraryManager.Screen.Welcome.eventName) { return "82v0y6" }
        else if (eventName == "sign_up_facebook") { return "qvfcvm" }
        else if (eventName == "sign_up_facebook_fail") { return "sjyom0" }
        else if (eventName == "email_sign_up") { return "yi48hc" }
        else if (eventName == "sign_up_email_fail") { return "shnzkl" }
        else if (eventName == "coin_ads") { return "3p1u3u" }
        else if (eventName == "coin_claim") { return "tj0jn0" }
        else if (eventName == "coin_trigger_1") { return "tdpf0y" }
        else if (eventName == "coin_trigger_10_000") { return "4dmskx" }
        else if (eventName == "coin_trigger_25_000") { return "ni5fiu" }
        else if (eventName == "coin_trigger_100_000") { return "lwntb4" }
        else if (eventName == "coin_trigger_200_000") { return "n60h99" }

        return null
    }

    /**
     * eventName is already an Adjust token here. Revenue is attached only when coins is a Long and
     * currency is a String: coins 500L with currency "USD" gives revenue 500.0 in USD, while an
     * Int coins value sends the event without revenue.
     */
    override fun trackEvent(eventName: String, map: Map<String, Any>?) {
        val event = AdjustEvent(eventName)
        val coins = map?.get("coins")
        val currency = map?.get("currency")
        if (coins is Long && currency is String) {
            event.setRevenue(coins.toDouble(), currency)
        }
        Adjust.trackEvent(event)
    }

    /**
     * Attributes are accepted but never forwarded to Adjust.
     */
    override fun setAttribute(attributeName: String, param: String) { }

    /**
     * Tells Adjust when any activity pauses or resumes; the other lifecycle events are ignored.
     */
    class AdjustLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }
}
