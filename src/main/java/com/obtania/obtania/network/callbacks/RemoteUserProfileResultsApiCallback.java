/*
 * Copies a remote user's profile into the matching User row in the default Realm, creating the
 * user when none exists. Response handling only unwraps the results and passes them to the static
 * storeProfileResults, which other classes in this package can also call directly.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.data.RemoteUserProfileResults;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

public class RemoteUserProfileResultsApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<RemoteUserProfileResults>> {


    public RemoteUserProfileResultsApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }

    /**
     * Changes the object passed in: joinDateTimestamp is divided in place, so the caller sees the
     * converted value afterwards. For example, 1500000000000000 becomes 1500000000000.
     */
    static void storeProfileResults(RemoteUserProfileResults profileResults) {
        // The server's microseconds to milliseconds, as the readers (join date, days on Obtania) take it.
        profileResults.joinDateTimestamp /= 1000L;

        Realm realm = RealmManager.getDefaultRealm();
        // The identifier is boxed to Integer to fit the equalTo overload, and the first matching
        // row is used.
        User user = realm.where(User.class).equalTo("identifier", Integer.valueOf(profileResults.identifier)).findFirst();

        // A new User is not managed, so its fields can be set at any time; a found one is managed
        // and must be written inside the transaction opened below.
        if (user == null) {
            user = new User(profileResults.identifier);
        }

        realm.beginTransaction();
        user.username = profileResults.username;
        user.isBlocked = profileResults.isBlocked;
        user.isBlockingLocalUser = profileResults.isBlockingLocalUser;
        user.countFriends = profileResults.countFriends;
        user.countPrints = profileResults.countPrints;
        user.countQuidds = profileResults.countQuidds;
        user.countSetsCompleted = profileResults.countSetsCompleted;
        user.countTrades = profileResults.countTrades;
        user.isModerator = profileResults.isModerator;
        user.isReported = profileResults.isReported;
        user.joinDateTimestamp = profileResults.joinDateTimestamp;
        user.blurb = profileResults.blurb;
        user.countUserFollowers = profileResults.countUserFollowers;
        user.countUserFollowing = profileResults.countUserFollowing;
        user.countPostCreated = profileResults.countPostCreated;
        user.isFollowingLocalUser = profileResults.isFollowingLocalUser;
        user.isLocalUserFollowing = profileResults.isLocalUserFollowing;
        user.timestampLocalUserFollowed = profileResults.timestampLocalUserFollowed;
        user.timestampUserFollowedLocalUser = profileResults.timestampUserFollowedLocalUser;
        user.setImageNameProfile(profileResults.imageNameProfile);
        user.setImageNameCover(profileResults.imageNameCover);
        user.setFriendRequestStatus(profileResults.getFriendRequestStatus());
        user.countListingsCreated = profileResults.countListingsCreated;
        user.level = profileResults.level;
        // Inserts or updates the row by primary key. Fields not set above keep their stored values
        // for an existing user and their defaults for a new one.
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<RemoteUserProfileResults> data) {
        RemoteUserProfileResults profileResults = data.results;
        storeProfileResults(profileResults);
    }
}
