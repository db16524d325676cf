/*
 * Base for analytics back ends. The public methods skip calls whose integer id is in ignoredEvents
 * and forward all others to the subclass's protected implementation.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Analytics

import com.obtania.obtania.ObtaniaApplication

abstract class AnalyticsLibrary {

    /**
     * Subclasses fill this set, usually from init, with the ids to skip.
     */
    internal val ignoredEvents = HashSet<Int>()

    abstract fun initialize(obtaniaApplication: ObtaniaApplication)

    open fun trackEvent(i: Int, eventName: String, map: Map<String, Any>?) {
        if (!ignoredEvents.contains(i)) {
            trackEvent(eventName, map)
        }
    }
    open fun setAttribute(i: Int, attributeName: String, param: String) {
        if (!ignoredEvents.contains(i)) {
            setAttribute(attributeName, param)
        }
    }

    protected abstract fun trackEvent(eventName: String, map: Map<String, Any>?)
    protected abstract fun setAttribute(attributeName: String, param: String)

}
