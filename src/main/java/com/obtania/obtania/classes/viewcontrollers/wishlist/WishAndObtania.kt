package com.obtania.obtania.classes.viewcontrollers.wishlist

import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.WishlistBody

/**
 * Couples a obtania with the wishlist body built for it so both travel as one value.
 */
data class WishAndObtania(val obtania: Obtania, val wishlistBody: WishlistBody)
