/*
 * Models each row type of a profile list: storyboard, wishlist and listing posts, three empty
 * states and a network error. The empty and error rows default to the same string resource, and
 * only NetworkError exposes its id.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.R
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Wishlist

sealed class ProfilePost {
    data class StoryboardPost(val basicPost: BasicPost) : ProfilePost()
    data class WishlistPost(val wish: Wishlist, val localUserId: Int) : ProfilePost()
    data class WishlistEmpty(
        private val stringResId: Int = R.string.ERROR_SUBCODE_UNDEFINED
    ) : ProfilePost()

    data class StoryboardsEmpty(
        private val stringResId: Int = R.string.ERROR_SUBCODE_UNDEFINED
    ) : ProfilePost()

    data class ListingsEmpty(
        private val stringResId: Int = R.string.ERROR_SUBCODE_UNDEFINED
    ) : ProfilePost()

    data class NetworkError(
        val stringResId: Int = R.string.ERROR_SUBCODE_UNDEFINED
    ) : ProfilePost()
    /**
     * basicPost is a var here, unlike in StoryboardPost, so a listing row's post can be replaced
     * in place.
     */
    data class ListingPost(var basicPost: BasicPost) : ProfilePost()
}
