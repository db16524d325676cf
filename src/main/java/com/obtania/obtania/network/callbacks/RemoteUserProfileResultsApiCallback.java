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

    static void storeProfileResults(RemoteUserProfileResults profileResults) {
        // milliseconds to seconds
        profileResults.joinDateTimestamp /= 1000L;

        Realm realm = RealmManager.getDefaultRealm();
        User user = realm.where(User.class).equalTo("identifier", Integer.valueOf(profileResults.identifier)).findFirst();

        if (user == null) {
            user = new User(profileResults.identifier);
        }

        realm.beginTransaction();
        user.setUsername(profileResults.username);
        user.setIsBlocked(profileResults.isBlocked);
        user.setIsBlockingLocalUser(profileResults.isBlockingLocalUser);
        user.setCountFriends(profileResults.countFriends);
        user.setCountPrints(profileResults.countPrints);
        user.setCountQuidds(profileResults.countQuidds);
        user.setCountSetsCompleted(profileResults.countSetsCompleted);
        user.setCountTrades(profileResults.countTrades);
        user.setIsModerator(profileResults.isModerator);
        user.setIsReported(profileResults.isReported);
        user.setJoinDateTimestamp(profileResults.joinDateTimestamp);
        user.setBlurb(profileResults.blurb);
        user.setCountUserFollowers(profileResults.countUserFollowers);
        user.setCountUserFollowing(profileResults.countUserFollowing);
        user.setCountPostCreated(profileResults.countPostCreated);
        user.setIsFollowingLocalUser(profileResults.isFollowingLocalUser);
        user.setIsLocalUserFollowing(profileResults.isLocalUserFollowing);
        user.setTimestampLocalUserFollowed(profileResults.timestampLocalUserFollowed);
        user.setTimestampUserFollowedLocalUser(profileResults.timestampUserFollowedLocalUser);
        user.setImageNameProfile(profileResults.imageNameProfile);
        user.setImageNameCover(profileResults.imageNameCover);
        user.setFriendRequestStatus(profileResults.getFriendRequestStatus());
        user.setCountListingsCreated(profileResults.countListingsCreated);
        user.setLevel(profileResults.level);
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
