package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import com.obtania.obtania.models.realm.BasicPost

/**
 * Predicate that is true only when the post has a listing that needs a obtania item; a missing
 * listing gives false.
 */
internal class ListingNeedsObtaniaItemLambda(private val basicPost: BasicPost) : () -> Boolean {
    override fun invoke(): Boolean {
        return basicPost.listing?.needObtaniaItem == true
    }

}
