/*
 * Sends app analytics to the Adjust SDK. initialize builds an AdjustConfig from a resource token,
 * starts Adjust, and hooks activity resume and pause so Adjust can track sessions. Each event
 * enters through the public trackEvent and is translated from an internal name to an Adjust token.
 * It then passes the base class's ignored-id filter and reaches the protected trackEvent, which
 * builds the AdjustEvent and attaches revenue when the map carries it. Names with no token are
 * dropped before the id filter runs, and initialize must run before events are tracked.
 */
package com.obtania.networking.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.obtania.networking.R
import com.obtania.obtania.core.managers.resource.ResourceManager

class AdjustAnalyticsLibrary : AnalyticsLibrary() {

    init {
        // Event id that is never forwarded to Adjust
        ignoredEvents.add(-800874365)
    }

    /** Maps an internal event name to its Adjust event token,
     *  or null when the event is not tracked by Adjust.  */
    private fun convertEventNameToAdjustEventCode(eventName: String): String? {
        // Matching is exact and case-sensitive: for example "coin_claim" yields its token, while
        // "Coin_Claim" yields null and the event is silently dropped.
        return when (eventName) {
            "has_purchased" -> "531asv"
            "coin_purchase" -> "yezo9x"
            AnalyticsLibraryManager.Screen.Welcome.screenName -> "82v0y6"
            "sign_up_facebook" -> "qvfcvm"
            "sign_up_facebook_fail" -> "sjyom0"
            "email_sign_up" -> "yi48hc"
            "sign_up_email_fail" -> "shnzkl"
            "coin_ads" -> "3p1u3u"
            "coin_claim" -> "tj0jn0"
            "coin_trigger_1" -> "tdpf0y"
            "coin_trigger_10_000" -> "4dmskx"
            "coin_trigger_25_000" -> "ni5fiu"
            "coin_trigger_100_000" -> "lwntb4"
            "coin_trigger_200_000" -> "n60h99"
            else -> null
        }
    }


    public override fun initialize(context: Context) {
        val appToken = ResourceManager.getResourceString(R.string.adjust_app_token)
        val environment =
            if ("Prod" == "Prod") AdjustConfig.ENVIRONMENT_PRODUCTION
            else AdjustConfig.ENVIRONMENT_SANDBOX 
        val config = AdjustConfig(
            context,
            appToken,
            environment
        );

        Adjust.onCreate(config)

        // The cast throws ClassCastException if applicationContext is not an Application instance.
        val application: Application = context.applicationContext as Application
        // Each call to initialize registers another callback object, so calling it twice makes
        // every resume and pause reach Adjust twice.
        application.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    public override fun trackEvent(eventId: Int, eventName: String, map: Map<String, Any>?) {
        val adjustEventCode = convertEventNameToAdjustEventCode(eventName)
        // The Adjust token, not the internal name, is what the base class passes on, so the
        // protected trackEvent below only ever receives tokens.
        adjustEventCode?.let {
            super.trackEvent(eventId, it, map)
        }
    }

    override fun trackEvent(eventName: String, map: Map<String, Any>?) {
        val event = AdjustEvent(eventName)

        val coinAmount = map?.get("coins")
        val currencyName = map?.get("currency")

        // Revenue is set only when "coins" is a Long and "currency" a String: coins=500L with
        // currency="USD" sends revenue 500.0 USD, while an Int 500 adds no revenue and the event
        // is still sent.
        if (coinAmount is Long && currencyName is String) {
            event.setRevenue((coinAmount).toDouble(), currencyName)
        }
        Adjust.trackEvent(event)
    }


    /**
     * Forwards only resume and pause to Adjust; the other callbacks do nothing.
     */
    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
