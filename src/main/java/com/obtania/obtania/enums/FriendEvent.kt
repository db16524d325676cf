package com.obtania.obtania.enums

/**
 * value is an event-name string, not a status code.
 */
public enum class FriendEvent(public val value: String) {
    Requested("friend_request_sent"),
    Invited("friend_invite"),
    Shared("friend_share")
}
