/*
 * Base for analytics back ends: the public trackEvent drops any event whose id is in ignoredEvents
 * and hands the rest to the subclass's protected trackEvent.
 */
package com.obtania.networking.analytics

import android.content.Context

abstract class AnalyticsLibrary {

    abstract fun initialize(context: Context)

    open fun trackEvent(eventId: Int, eventName: String, map: Map<String, Any>?) {
        if (!ignoredEvents.contains(eventId)) {
            trackEvent(eventName, map)
        }
    }

    protected abstract fun trackEvent(eventName: String, map: Map<String, Any>?)

    /**
     * Initialized during the base constructor, before subclass init blocks run, so those blocks
     * can add ids to it.
     */
    internal val ignoredEvents: HashSet<Int> = HashSet()

}
