/*
 * Fetches another user's profile from the API and copies its fields into a fresh User object; null
 * results or any exception during the fetch or copy give null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.ApiServiceKotlin

/**
 * This method retrieves the most recent copy of the User object for a given userId.
 *
 * @param otherUserId The id of the user whose profile information you wish to retrieve.
 */
suspend fun getRemoteUser(otherUserId: Int): User? {
    // Stays null unless the response carries a profile.
    var otherUser: User? = null
    try {
        val apiService = ApiServiceKotlin.apiService
        // Any failure of this call throws into the catch below, giving null.
        val response = apiService.getUserProfileById(otherUserId)
        val remoteUserProfile = response.results
        if (remoteUserProfile != null) {
            // The identifier comes from the returned profile, not from otherUserId; fields not
            // copied below keep whatever defaults User gives them.
            otherUser = User(remoteUserProfile.identifier)
            // Copies each profile field one to one, so a new User field is only filled if a
            // matching line is added here.
            otherUser.username = remoteUserProfile.username
            otherUser.isBlocked = remoteUserProfile.isBlocked
            otherUser.isBlockingLocalUser = remoteUserProfile.isBlockingLocalUser
            otherUser.countFriends = remoteUserProfile.countFriends
            otherUser.countPrints = remoteUserProfile.countPrints
            otherUser.countQuidds = remoteUserProfile.countQuidds
            otherUser.countSetsCompleted = remoteUserProfile.countSetsCompleted
            otherUser.countTrades = remoteUserProfile.countTrades
            otherUser.isModerator = remoteUserProfile.isModerator
            otherUser.isReported = remoteUserProfile.isReported
            otherUser.joinDateTimestamp = remoteUserProfile.joinDateTimestamp
            otherUser.blurb = remoteUserProfile.blurb
            otherUser.countUserFollowers = remoteUserProfile.countUserFollowers
            otherUser.countUserFollowing = remoteUserProfile.countUserFollowing
            otherUser.countPostCreated = remoteUserProfile.countPostCreated
            otherUser.isFollowingLocalUser = remoteUserProfile.isFollowingLocalUser
            otherUser.isLocalUserFollowing = remoteUserProfile.isLocalUserFollowing
            otherUser.timestampLocalUserFollowed = remoteUserProfile.timestampLocalUserFollowed
            otherUser.timestampUserFollowedLocalUser = remoteUserProfile.timestampUserFollowedLocalUser
            otherUser.imageNameProfile = remoteUserProfile.imageNameProfile
            otherUser.imageNameCover = remoteUserProfile.imageNameCover
            otherUser.friendRequestStatus = remoteUserProfile.friendRequestStatus
            otherUser.countListingsCreated = remoteUserProfile.countListingsCreated
            otherUser.level = remoteUserProfile.level
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Reset so that a User already built before an exception part-way through the copying is
        // not returned half-filled.
        otherUser = null
    }
    return otherUser
}
