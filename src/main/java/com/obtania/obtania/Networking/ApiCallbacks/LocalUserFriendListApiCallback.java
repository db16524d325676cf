/*
 * Merges a downloaded friend list into the local Realm store. A cache keyed by user identifier,
 * seeded either from friends already stored as accepted or by the caller, decides for each entry
 * whether to update a cached object, update a stored user found by identifier, or keep the
 * downloaded object marked accepted. Each entry in the results list is replaced by the object that
 * holds the merged data, and the whole list is then written in one transaction.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import android.util.SparseArray;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class LocalUserFriendListApiCallback extends TemporaryUserListApiCallback {
    /**
     * Keyed by user identifier. Entries added during a merge stay in it, so later merges through
     * the same callback find them.
     */
    private final SparseArray<User> currentFriendsSparseArray;

    public LocalUserFriendListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int requestCode){
        // The chained constructor stores the new empty array in the field first, so the loop below
        // fills that same instance with every friend whose status is Accepted.
        this(refreshFragmentApiCallbackInterface, requestCode, new SparseArray<User>());
        Realm realm = ObtaniaApplication.getDefaultRealm();
        List<User> friendsList = realm.where(User.class).equalTo("friendRequestStatusOrdinal", Enums.FriendRequestStatus.Accepted.ordinal()).findAll();
        for(User friend : friendsList){
            currentFriendsSparseArray.put(friend.realmGet$identifier(), friend);
        }
    }

    public LocalUserFriendListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int requestCode, SparseArray<User> currentFriendsSparseArray){
        super(refreshFragmentApiCallbackInterface, requestCode);
        this.currentFriendsSparseArray = currentFriendsSparseArray;
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<User>> result) {
        // The base class handles the result first; the merge below then works on the same results
        // list.
        super.fixAndCommitResults(result);
        User localUser;
        Realm realm = ObtaniaApplication.getDefaultRealm();
        // The transaction opens before the loop because the loop sets fields on objects found by
        // Realm queries, and such writes must happen inside a write transaction.
        realm.beginTransaction();
        User modifiedFriend;
        for (int i = 0; i < result.results.size(); i++) {
            User friend = result.results.get(i);
            localUser = currentFriendsSparseArray.get(friend.realmGet$identifier());
            if(localUser == null) {
                modifiedFriend = realm.where(User.class).equalTo("identifier", friend.realmGet$identifier()).findFirst();
                // A user unknown both to the cache and to Realm is kept as downloaded, marked
                // accepted and cached; copyToRealmOrUpdate below stores it.
                if (modifiedFriend == null) {
                    friend.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted);
                    currentFriendsSparseArray.put(friend.realmGet$identifier(), friend);
                } else {
                    modifiedFriend.realmSet$isBlocked(friend.realmGet$isBlocked());
                    modifiedFriend.realmSet$isModerator(friend.realmGet$isModerator());
                    modifiedFriend.realmSet$isReported(friend.realmGet$isReported());
                    modifiedFriend.realmSet$becameFriendsTimestamp(friend.realmGet$becameFriendsTimestamp());
                    modifiedFriend.setImageNameProfile(friend.getImageNameProfile());
                    modifiedFriend.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted);
                    modifiedFriend.realmSet$username(friend.realmGet$username());
                            modifiedFriend.realmSet$name(friend.realmGet$name());
                    // Replacing the list entry makes the final copyToRealmOrUpdate write the
                    // merged object rather than the downloaded one.
                    result.results.set(i, modifiedFriend);
                    currentFriendsSparseArray.put(modifiedFriend.realmGet$identifier(), modifiedFriend);
                }
            }else{
                // For a cached friend the same fields are copied, but the friend request status is
                // left as it is.
                localUser.realmSet$isBlocked(friend.realmGet$isBlocked());
                localUser.realmSet$isModerator(friend.realmGet$isModerator());
                localUser.realmSet$isReported(friend.realmGet$isReported());
                localUser.realmSet$becameFriendsTimestamp(friend.realmGet$becameFriendsTimestamp());
                localUser.setImageNameProfile(friend.getImageNameProfile());
                localUser.realmSet$username(friend.realmGet$username());
                localUser.realmSet$name(friend.realmGet$name());
                result.results.set(i, localUser);
            }
        }
        realm.copyToRealmOrUpdate(result.results);
        realm.commitTransaction();
        realm.close();
    }
}
