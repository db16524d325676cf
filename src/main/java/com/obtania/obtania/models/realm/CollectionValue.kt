/*
 * Holds a collection value with its delta and last update time from JSON, and exposes the value
 * rounded to a Long.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class CollectionValue {
    @SerializedName("cv")
    private var value: Double = 0.0

    @SerializedName("d")
    var delta: Long = 0

    @SerializedName("ts")
    var lastUpdatedTimestamp: Long = 0

    // Rounded to the nearest whole value
    var collectionValue: Long
        get() = (value + 0.5f).toLong()
        set(value) {
            this.value = value.toDouble()
        }

    /**
     * Compares rounded values, not raw doubles: 10.2 and 10.4 both round to 10, so they count as
     * the same when the deltas also match.
     */
    fun isTheSameAs(collectionValue: CollectionValue): Boolean {
        return this.collectionValue == collectionValue.collectionValue && this.delta == collectionValue.delta
    }

    companion object
}
