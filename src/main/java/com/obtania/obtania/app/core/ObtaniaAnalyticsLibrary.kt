/*
 * Sends app analytics events to the backend through NetworkHelper.TrackObtaniaEvent, and
 * trackEvent picks a path by event name. Shelfie views are collected in a list and sent as one
 * batch once 3 s pass with no new view. Share, praise and offer-dialog events are sent at once as
 * one-item lists. A session event starts a repeating ping on the handler, and the lifecycle
 * callbacks registered by initialize stop the ping when no activity is started and post it again
 * when one starts. Every request reports to one shared callback that logs the outcome.
 */
package com.obtania.obtania.app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.obtania.networking.analytics.AnalyticsLibrary
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.time.ObtaniaCoreTimeUtils
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import org.json.JSONObject

class ObtaniaAnalyticsLibrary : AnalyticsLibrary() {
    /**
     * Quiet period in ms: a batch of views is sent only after this long passes with no new view.
     */
    private val DELAY_UNTIL_FLUSH = 3000L
    private val DELAY_UNTIL_NEXT_SESSION_PING = 15000L

    /**
     * Bound to the looper of the thread that builds this object, so every runnable below runs on
     * that thread.
     */
    private val handler = Handler()
    /**
     * Pending view events; additions and clearing lock on the list itself.
     */
    private val shelfieViewList = arrayListOf<Map<String, Any?>>()
    private val flushDataRunnable: Runnable = Runnable {
        // Sends every view collected since the last flush in one request, then empties the list so
        // the next batch starts fresh.
        NetworkHelper.TrackObtaniaEvent(shelfieViewList, baseCallback)
        synchronized(shelfieViewList) { shelfieViewList.clear() }
    }

    /**
     * Wraps a single event in a new list so it goes out in the same list form as a view batch.
     */
    private fun trackByMap(map: Map<String, Any?>) {
        val listToSendToAPI = arrayListOf<Map<String, Any?>>()
        listToSendToAPI.add(map)
        NetworkHelper.TrackObtaniaEvent(listToSendToAPI, baseCallback)
    }

    private fun trackShelfieView(map: Map<String, Any?>) {
        synchronized(shelfieViewList) {
            // This is a debounce: each view cancels the pending flush and schedules a new one. For
            // example, views at 0, 1000 and 2500 ms give one request at 5500 ms holding three
            // entries.
            handler.removeCallbacks(flushDataRunnable)
            shelfieViewList.add(map)
            handler.postDelayed(flushDataRunnable, DELAY_UNTIL_FLUSH)
        }
    }

    /**
     * Reposts itself every 15000 ms, adding foreground time and sending one session event per
     * tick; it is removed when a new session event restarts it and while the app is in the
     * background (no activity started), and posted again when an activity starts.
     */
    private val trackSessionRunnable = object : Runnable {
        override fun run() {
            ObtaniaCoreTimeUtils.incrementAppForegroundTime()
            trackByMap(hashMapOf("t" to EventType.SESSION.title, "ts" to System.currentTimeMillis()))
            handler.postDelayed(this, DELAY_UNTIL_NEXT_SESSION_PING)
        }
    }

    /**
     * Becomes true at the first session event and is not reset; pings resume on activity start
     * only after that.
     */
    private var sessionStarted = false
    /**
     * Counts activities that are started and not yet stopped.
     */
    private var startedActivities = 0

    /**
     * Start and stop counting depends on this call. Without it startedActivities stays 0, so a
     * session event sets sessionStarted but never posts the ping.
     */
    override fun initialize(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // The postfix increment compares the old count, so only the change from 0 to 1
                // posts the ping. A second activity start raises the count from 1 to 2 and posts
                // nothing.
                if (startedActivities++ == 0 && sessionStarted) handler.post(trackSessionRunnable)
            }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // The prefix decrement compares the new count, so pings stop only when the last
                // started activity stops.
                if (--startedActivities == 0) handler.removeCallbacks(trackSessionRunnable)
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun trackEvent(eventName: String, map: Map<String, Any>?) {
        if (eventName == EventType.SESSION.title) {
            // Each session event restarts the loop, so only one copy pings every 15 s; in the
            // background it starts with the next started activity.
            sessionStarted = true
            handler.removeCallbacks(trackSessionRunnable)
            if (startedActivities > 0) handler.post(trackSessionRunnable)
        } else if (eventName == EventType.OFFER_DIALOG_INTERACTION.title) {
            if (map != null) trackByMap(map)
        } else if (map != null && map.containsKey("l")) {
            if (eventName == EventType.SHARE_SHELFIE.title) {
                trackByMap(map)
            } else if (eventName == EventType.PRAISE_SHELFIE.title) {
                trackByMap(map)
            } else if (eventName == EventType.VIEW_SHELFIE.title) {
                // Views are batched through the debounce rather than sent one by one.
                trackShelfieView(map)
            }
        }
    }

    /**
     * On success it logs only when results is non-null. On error it calls the base handler first,
     * then logs the code and message if an error object is present.
     */
    private class BaseCallback : BaseApiCallback<ObtaniaResponse<JSONObject>>() {
        override fun onSuccessResult(response: ObtaniaResponse<JSONObject>) {
            if (response.results != null) {
                ObtaniaLog.log("onSuccessResult() of Obtania Analytics post.")
            }
        }

        override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
            super.onErrorResult(obtaniaResponse)
            obtaniaResponse.error?.apply { ObtaniaLog.log("[${code}] -> $message") }
        }
    }

    private val baseCallback = BaseCallback()

    enum class BasicPostViewLocation(val title: String) {
        DEEP_LINK("deepLink"), PROFILE("profile"), PROFILE_THUMBNAIL("profileThumbnail"), PROFILE_SEE_ALL_GRID("profileSeeAllGrid"),
        HOME_FEED_FOLLOWING("homeFeedFollowing"), HOME_FEED_FEATURED("homeFeedFeatured"), HOME_FEED_NEW("homeFeedNew"),
        HOME_FEED_LISTING("homeFeedListing"), QUIDDSET_FEED_LISTING("obtaniaSetFeedListing"),
        CHALLENGE_FEED_NEW("challengeFeedRecent"), CHALLENGE_FEED_TRENDING("challengeFeedTrending"), CHALLENGE_FEED_WINNERS("challengeFeedWinners"),
        NEW_HASHTAG_FEED("recentHashtagFeed"), TRENDING_HASHTAG_FEED("trendingHashtagFeed"),
        NEW_HASHTAG_FEED_TRENDING("recentHashtagFeed_t"), TRENDING_HASHTAG_FEED_TRENDING("trendingHashtagFeed_t");
    }

    enum class ShareDestination(val title: String) {
        MAIL("mail"), TWITTER("twitter"), MESSAGES("messages"),
        SNAPCHAT("snapchat"), ALL_SHARE("allShare"),
        INSTAGRAM("instagram"), FACEBOOK_MESSENGER("facebookMessenger");
    }

    /**
     * trackEvent matches eventName against these titles, and the session ping sends the SESSION
     * title under "t".
     */
    enum class EventType(val title: String) {
        SESSION("session"), PRAISE_SHELFIE("praise"),
        VIEW_SHELFIE("view_shelfie"), SHARE_SHELFIE("share_shelfie"),
        OFFER_DIALOG_INTERACTION("offer_dialog_interaction");
    }
}
