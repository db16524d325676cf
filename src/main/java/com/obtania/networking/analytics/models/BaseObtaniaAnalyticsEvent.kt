/*
 * Holds an event name and an ordered list of attribute groups, starting with a
 * UserAttributeAnalytics, and merges those groups into one map.
 */
package com.obtania.networking.analytics.models

abstract class BaseObtaniaAnalyticsEvent {
    private val attributes: ArrayList<BaseAnalyticsAttributes> = arrayListOf(UserAttributeAnalytics())
    private var analyticsEvent: String? = null

    /**
     * Throws RuntimeException if setAnalyticsEvent was never called on this instance.
     */
    fun getAnalyticsEvent(): String {
        analyticsEvent?.let {
            return it
        } ?: run {
            throw RuntimeException("BaseObtaniaAnalyticsEvent objects require an 'analytics event'")
        }
    }

    fun setAnalyticsEvent(eventName: String): BaseObtaniaAnalyticsEvent {
        analyticsEvent = eventName
        return this
    }

    protected fun getAttributes(): ArrayList<BaseAnalyticsAttributes> {
        return attributes
    }

    /**
     * Groups are merged in list order, so when two groups share a key the later group's value
     * wins.
     */
    fun asMap(): HashMap<String, Any> {
        val dict = HashMap<String, Any>()
        attributes.forEach {
            dict.putAll(it.asMap())
        }
        return dict
    }
}
