/*
 * Pairs a wishlist entry with an integer position in one value.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.wishlist

import com.obtania.obtania.models.realm.Wishlist

data class WishAndPosition(val wish: Wishlist, val position: Int)
