/*
 * Once the inherited temporary-user-list handling has processed a pending-friends response, the
 * number of users returned is saved as the local friend request badge count.
 */
package com.obtania.obtania.classes.viewcontrollers.users.messages

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback
import com.obtania.obtania.network.callbacks.TemporaryUserListApiCallback
import com.obtania.obtania.utils.RealmUtils
import kotlinx.coroutines.runBlocking

open class PendingFriendsListApiCallback(rfaci: RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface?, requestType: Int): TemporaryUserListApiCallback(rfaci, requestType)
{
    override fun fixAndCommitResults(response: CountResponse<List<User>>?)
    {
        super.fixAndCommitResults(response)

        //Fix badge
        response?.results?.size?.let { updatedFriendRequestSize ->

            runBlocking {

                //Update local instance of friend request badge
                RealmUtils.updateOrCreateBadge(Badge(Badge.Type.Friend_Request, updatedFriendRequestSize))
            }
        }
    }
}
