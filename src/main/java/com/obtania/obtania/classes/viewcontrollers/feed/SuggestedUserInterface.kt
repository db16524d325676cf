/*
 * Callbacks reporting follow or block changes for a given list position.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

interface SuggestedUserInterface {
    fun onChangeFollowStatus(position: Int, isFollowing: Boolean)
    fun onChangeBlockStatus(position: Int, isBlocked: Boolean)
}
