/*
 * Merges a fetched friend list into Realm. The constructor caches, by id, the stored users whose
 * friend request status is Accepted. fixAndCommitResults then swaps each fetched user for a cached
 * or stored copy carrying the fresh fields and writes the whole list. Users not known locally are
 * marked Accepted and kept as fetched. The cache lives with the callback, so later responses see
 * users added by earlier ones.
 */
package com.obtania.obtania.network.callbacks;

import android.util.SparseArray;

import com.obtania.networking.responses.CountResponse;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.FriendRequestStatus;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class LocalUserFriendListApiCallback extends TemporaryUserListApiCallback
{
	/**
	 * Maps a user id to a User: Realm-managed friends from the constructor query and, once results
	 * arrive, new unmanaged users as well.
	 */
	private final SparseArray<User> currentFriendsSparseArray;
	
	public LocalUserFriendListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface whichTeh, int refreshId)
	{
		this(whichTeh, refreshId, new SparseArray<>());
		// Runs after the delegated constructor has assigned the field, so the put calls below fill
		// that same array.
		RealmResults<User> friendsQuery = RealmManager.getDefaultRealm().where(User.class).equalTo("friendRequestStatusOrdinal", Enums.FriendRequestStatus.Accepted.ordinal()).findAll();
		for(User user : friendsQuery)
			currentFriendsSparseArray.put(user.identifier, user);
	}

	public LocalUserFriendListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface whichTeh, int refreshId, SparseArray<User> currentFriendsSparseArray)
	{
		super(whichTeh, refreshId);
		this.currentFriendsSparseArray = currentFriendsSparseArray;
	}

	@Override
	public void fixAndCommitResults(CountResponse<List<User>> objectCountResponse)
	{
		// Base handling runs first, on the same results list that is merged below.
		super.fixAndCommitResults(objectCountResponse);
		Realm realm = RealmManager.getDefaultRealm();
		realm.beginTransaction();
		// Replace each result with its stored copy where one exists, carrying over the fresh values
		for(int i = 0;i < objectCountResponse.results.size();i ++)
	    {
			User user = objectCountResponse.results.get(i);
		    User manageUser = currentFriendsSparseArray.get(user.identifier);
		    // Not a cached friend, so the id is looked up among all stored users, whatever their
		    // status.
		    if(manageUser == null)
		    {
			    manageUser = realm.where(User.class).equalTo("identifier", user.identifier).findFirst();
			    if(manageUser == null)
			    {
				    // Unknown user: it is marked Accepted and cached, and it stays in the list as
				    // the fetched object so the copy call below inserts it.
				    user.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted);
				    currentFriendsSparseArray.put(user.identifier, user);
			    }
			    else
			    {
				    // Stored but not cached as a friend: the fresh fields are copied onto the
				    // stored row inside this transaction, and the row is promoted to Accepted.
				    manageUser.isBlocked = user.isBlocked;
				    manageUser.isModerator = user.isModerator;
				    manageUser.isReported = user.isReported;
				    manageUser.becameFriendsTimestamp = user.becameFriendsTimestamp;
				    manageUser.setImageNameProfile(user.getImageNameProfile());
				    manageUser.setFriendRequestStatus(Enums.FriendRequestStatus.Accepted);
				    manageUser.username = user.username;
				    manageUser.name = user.name;
				    
				    // With the managed row in the list, the copy call below updates that row
				    // instead of writing a separate object.
				    objectCountResponse.results.set(i, manageUser);
				    currentFriendsSparseArray.put(manageUser.identifier, manageUser);
			    }
			    
		    }
		    else
		    {
			    // Cached friend: the same fields are copied except the status, which was Accepted
			    // when the user was cached.
			    manageUser.isBlocked = user.isBlocked;
			    manageUser.isModerator = user.isModerator;
			    manageUser.isReported = user.isReported;
			    manageUser.becameFriendsTimestamp = user.becameFriendsTimestamp;
			    manageUser.setImageNameProfile(user.getImageNameProfile());
			    manageUser.username = user.username;
			    manageUser.name = user.name;
			    
			    objectCountResponse.results.set(i, manageUser);
		    }
	    }
		realm.copyToRealmOrUpdate(objectCountResponse.results);
		realm.commitTransaction();
		realm.close();
	}
}
