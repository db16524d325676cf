/*
 * Predicate that defers to the captured post's isUserPost check each time it is invoked.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import com.obtania.obtania.models.realm.BasicPost

internal class UserPostLambda(private val basicPost: BasicPost) : () -> Boolean {
    override fun invoke(): Boolean {
        return basicPost.isUserPost()
    }

}
