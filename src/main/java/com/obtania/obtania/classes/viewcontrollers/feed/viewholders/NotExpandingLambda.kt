/*
 * Predicate returning the opposite of the expanding flag captured at construction.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

internal class NotExpandingLambda(private val expanding: Boolean) : () -> Boolean {
    override fun invoke(): Boolean {
        return !expanding
    }

}
