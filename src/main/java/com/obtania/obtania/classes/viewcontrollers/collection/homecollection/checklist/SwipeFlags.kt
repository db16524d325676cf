/*
 * Pairs one SwipeFlag for the left side with one for the right, and both default to Disabled, so
 * an instance built without arguments has both off. Equality, hashing and toString are written by
 * hand over just these two fields and behave as a data class would.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

class SwipeFlags(
    val swipeFlagLeft : SwipeFlag = SwipeFlag.Disabled,
    val swipeFlagRight : SwipeFlag = SwipeFlag.Disabled
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwipeFlags) return false

        if (swipeFlagLeft != other.swipeFlagLeft) return false
        if (swipeFlagRight != other.swipeFlagRight) return false

        return true
    }

    override fun hashCode(): Int {
        var result = swipeFlagLeft.hashCode()
        result = 31 * result + swipeFlagRight.hashCode()
        return result
    }

    override fun toString(): String {
        return "SwipeFlags(swipeFlagLeft=$swipeFlagLeft, swipeFlagRight=$swipeFlagRight)"
    }


}
