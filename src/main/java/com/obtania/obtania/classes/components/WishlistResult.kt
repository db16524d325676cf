/*
 * Carries the wishlist and action that WishlistContract reads back; either may be null.
 */
package com.obtania.obtania.classes.components

import com.obtania.obtania.classes.viewcontrollers.wishlist.NetworkAction
import com.obtania.obtania.models.realm.Wishlist

data class WishlistResult(val wishlist: Wishlist?, val action: NetworkAction?)
