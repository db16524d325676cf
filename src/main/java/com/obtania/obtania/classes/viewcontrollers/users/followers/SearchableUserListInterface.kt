/*
 * Callbacks a user row sends after its button follows, unfollows or unblocks a user at an adapter
 * position.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import com.obtania.obtania.models.realm.User

interface SearchableUserListInterface {
    fun onFollowUser(user: User, position: Int)
    fun onUnfollowUser(user: User, position: Int)
    fun onUnblockUser(user: User, position: Int)
}
