/*
 * Sets the chat badge to the unread-message count in the response, holding the calling thread
 * until updateOrCreateBadge returns.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.utils.RealmUtils
import kotlinx.coroutines.runBlocking

class UnreadChatMessagesCountCallback : BaseApiCallback<ObtaniaResponse<Int>>() {
    override fun onSuccessResult(response: ObtaniaResponse<Int>) = runBlocking {
        RealmUtils.updateOrCreateBadge(Badge(Badge.Type.Chat, response.results))
    }
}
