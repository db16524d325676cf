/*
 * Holds two feature flags, liveness and facematch, with equality and hashing over both.
 */
package com.velvefen.passbase_sdk.model

internal class Features(val liveness: Boolean, private val facematch: Boolean) {
    override fun equals(other: Any?): Boolean {
        return other is Features && liveness == other.liveness && facematch == other.facematch
    }

    override fun hashCode(): Int {
        // For example, liveness true and facematch false gives 1, then 31*1+0 = 31, so all four
        // combinations hash differently.
        var result = if (liveness) 1 else 0
        result = 31 * result + (if (facematch) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Features(liveness=$liveness, facematch=$facematch)"
    }
}
