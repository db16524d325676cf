/*
 * Pairs a set with its possibly null bundle list as a value: equality and hash cover both fields,
 * and it destructures into (set, bundles). A null list and an empty list are not equal.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.models.realm.ObtaniaSet

class SetAndBundle(val set: ObtaniaSet, val bundles: List<ObtaniaBundle>?) {
    /** Destructuring as `val (set, bundles) = setAndBundle` **/
    operator fun component1(): ObtaniaSet = set

    operator fun component2(): List<ObtaniaBundle>? = bundles

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetAndBundle) return false

        if (set != other.set) return false
        // Lists compare element by element through their own equals.
        if (bundles != other.bundles) return false

        return true
    }

    override fun hashCode(): Int {
        var result = set.hashCode()
        // A null bundle list adds 0 to the hash.
        result = 31 * result + (bundles?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SetAndBundle(set=$set, bundles=$bundles)"
    }
}
