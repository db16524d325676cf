package com.obtania.obtania.classes.viewcontrollers.users.follow

/**
 * The two lists a user's follow screen can show.
 */
internal enum class FollowList {
    Following,
    Followers
}
