/*
 * Declares one callback that updates a feed's adapter after a purchase of a given post.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

interface ListingsPostFeed {
    fun refreshAdapterAfterSuccessfulPurchase(postId : Long)
}
