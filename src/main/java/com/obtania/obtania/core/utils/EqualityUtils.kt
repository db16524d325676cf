package com.obtania.obtania.core.utils

object EqualityUtils {
    /** Returns true when either both values are null or both values are non-null and equal. */
    @JvmStatic
    fun <T> hasSameData(firstValue: T?, secondValue: T?): Boolean {
        // This reads as (firstValue == null) == (secondValue == null). It is true only when both
        // are null or both are non-null.
        val bothNullOrNone = firstValue == null == (secondValue == null)
        if (!bothNullOrNone) return false
        // This is reached only when nullness matches, so equals() is called only when both values
        // are non-null.
        return firstValue == null || firstValue == secondValue
    }

    /** Returns true when both values are null or both non-null and equal. */
    @JvmStatic
    fun <T> objectsAreEqual(obj1: T?, obj2: T?): Boolean {
        return (obj1 == null && obj2 == null) || (obj1 != null && obj2 != null && obj1 == obj2)
    }

    /** Returns true when both string values are equal, treating nullable values safely. */
    @JvmStatic
    fun stringsAreEqual(string1: String?, string2: String?): Boolean {
        // Gives the same result as hasSameData for strings: null equals null, and null never
        // equals a non-null string.
        return objectsAreEqual(string1, string2)
    }
}
