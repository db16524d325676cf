/*
 * Contract for an attribute group that flattens its set values into a string-keyed map.
 */
package com.obtania.networking.analytics.models

abstract class BaseAnalyticsAttributes {
    abstract fun asMap(): HashMap<String, Any>

    companion object
}
