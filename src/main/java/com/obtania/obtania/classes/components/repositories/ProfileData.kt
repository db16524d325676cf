/*
 * Names the six content sections a profile can show: listings by state, storyboards and wishlist.
 */
package com.obtania.obtania.classes.components.repositories

enum class ProfileData {
    ListingsAll,
    ListingForSale,
    ListingExpired,
    ListingSold,
    Storyboards,
    Wishlist
}
