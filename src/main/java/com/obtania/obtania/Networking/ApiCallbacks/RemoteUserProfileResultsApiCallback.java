/*
 * Saves a fetched remote user's profile into the local Realm store when the request succeeds,
 * creating the user record if it is not there yet. storeProfileResults is static and
 * package-visible, so other callbacks in this package can call it directly.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.RemoteUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

public class RemoteUserProfileResultsApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<RemoteUserProfileResults>> {

    public RemoteUserProfileResultsApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<RemoteUserProfileResults> remoteUserProfileResultsObtaniaResponse) {
        storeProfileResults(remoteUserProfileResultsObtaniaResponse.results);
    }

    static void storeProfileResults(RemoteUserProfileResults results) {
        // Divides the timestamp in place, e.g. 1234000 becomes 1234, so calling this twice on the
        // same results object would divide twice.
        results.joinDateTimestamp = results.joinDateTimestamp / 1000l;

        Realm realm = ObtaniaApplication.getDefaultRealm();
        // The lookup runs before the transaction, but a found user is a managed object, so its
        // setters below must run inside the transaction.
        User user = realm.where(User.class).equalTo("identifier", results.identifier).findFirst();
        if (user == null) {
            user = new User(results.identifier);
        }

        realm.beginTransaction();
        user.realmSet$username(results.username);
        user.realmSet$isBlocked(results.isBlocked);
        user.realmSet$countFriends(results.countFriends);
        user.realmSet$countPrints(results.countPrints);
        user.realmSet$countSetsCompleted(results.countSetsCompleted);
        user.realmSet$countTrades(results.countTrades);
        user.realmSet$isModerator(results.isModerator);
        user.realmSet$isReported(results.isReported);
        user.realmSet$joinDateTimestamp(results.joinDateTimestamp);
        user.realmSet$blurb(results.blurb);
        user.setImageNameProfile(results.imageNameProfile);
        user.setImageNameCover(results.imageNameCover);
        user.setFriendRequestStatus(results.getFriendRequestStatus());
        // Inserts the new user, or updates the record with the same primary key.
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();

        // Each call opens and closes its own Realm instance.
        realm.close();
    }
}
