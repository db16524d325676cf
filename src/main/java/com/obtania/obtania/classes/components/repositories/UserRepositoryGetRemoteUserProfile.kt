/*
 * Fetches a user's profile from the API and copies it into the local Realm User record. If the
 * request throws, null is returned before Realm is touched. A response with no results returns
 * that null without writing anything. The write runs in one transaction on the realm dispatcher,
 * and any failure there also gives null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

suspend fun getRemoteUserProfile(userId: Int): RemoteUserProfileResults? {
    // Declared before the try so that the second block can read the result of the call.
    var response: ObtaniaResponse<RemoteUserProfileResults>
    try {
        response = ApiServiceKotlin.apiService.getUserProfileById(userId)
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
    try {
        val results = response.results
        if (results != null) {
            // A Realm instance belongs to the thread that opened it, so it is opened, used and
            // closed by use inside this one dispatcher block.
            withContext(ObtaniaDispatchers.realm) {
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction {
                        // This changes the results object itself, which is also the value returned
                        // below, so the caller sees the divided value: 1700000000000 becomes
                        // 1700000000.
                        results.joinDateTimestamp /= 1000L
                        // Reuses the stored record when there is one, so only the fields set below
                        // change; otherwise a new User is created.
                        var realmUser = it.getUserFromRealm(results.identifier)
                        if (realmUser == null) {
                            realmUser = User(results.identifier)
                        }
                        realmUser.username = results.username
                        realmUser.isBlocked = results.isBlocked
                        realmUser.isBlockingLocalUser = results.isBlockingLocalUser
                        realmUser.countFriends = results.countFriends
                        realmUser.countPrints = results.countPrints
                        realmUser.countQuidds = results.countQuidds
                        realmUser.countSetsCompleted = results.countSetsCompleted
                        realmUser.countTrades = results.countTrades
                        realmUser.isModerator = results.isModerator
                        realmUser.isReported = results.isReported
                        realmUser.isNftCollector = results.isNftCollector
                        realmUser.joinDateTimestamp = results.joinDateTimestamp
                        realmUser.blurb = results.blurb
                        realmUser.countUserFollowers = results.countUserFollowers
                        realmUser.countUserFollowing = results.countUserFollowing
                        realmUser.countPostCreated = results.countPostCreated
                        realmUser.isFollowingLocalUser = results.isFollowingLocalUser
                        realmUser.isLocalUserFollowing = results.isLocalUserFollowing
                        realmUser.timestampLocalUserFollowed = results.timestampLocalUserFollowed
                        realmUser.timestampUserFollowedLocalUser = results.timestampUserFollowedLocalUser
                        realmUser.imageNameProfile = results.imageNameProfile
                        realmUser.imageNameCover = results.imageNameCover
                        realmUser.friendRequestStatus = results.friendRequestStatus
                        realmUser.countListingsCreated = results.countListingsCreated
                        realmUser.level = results.level
                        // Writes the filled record, inserting it or overwriting the stored one.
                        it.copyToRealmOrUpdate(realmUser)
                    }
                }
            }
        }
        return results
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}
