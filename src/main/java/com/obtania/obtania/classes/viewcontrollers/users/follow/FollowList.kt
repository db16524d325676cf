/*
 * Two constants, Following and Followers, naming which follow list is meant.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

enum class FollowList {
    Following,
    Followers
}
