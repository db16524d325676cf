/*
 * Sets the friend-request badge to the number of users in a successful response.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.utils.RealmUtils
import kotlinx.coroutines.runBlocking

class PendingFriendsCountApiCallback : BaseApiCallback<CountResponse<List<@JvmSuppressWildcards User>>>() {
    public override fun onSuccessResult(response: CountResponse<List<User>>) {
        // runBlocking keeps the calling thread waiting until updateOrCreateBadge returns.
        runBlocking {
            Badge(
                Badge.Type.Friend_Request,
                response.results.size
            ).let {
                RealmUtils.updateOrCreateBadge(
                    it
                )
            }
        }
    }
}
