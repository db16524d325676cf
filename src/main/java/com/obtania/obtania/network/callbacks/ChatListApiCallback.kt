/*
 * Stores a chat list response in Realm after the superclass has handled it. The write runs on the
 * Realm dispatcher and blocks the caller until it finishes. In one transaction, each chat's users
 * are swapped for the stored user with the same identifier, with the response's profile fields
 * copied onto it, and then all chats are upserted.
 */
package com.obtania.obtania.network.callbacks

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.Chat
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import io.realm.RealmList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.ArrayList

open class ChatListApiCallback(rfaci: RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface?) :
        RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Chat>>>(rfaci) {

    override fun fixAndCommitResults(response: ObtaniaResponse<ArrayList<Chat>>) {
        // The superclass handling runs first, before anything is written here.
        super.fixAndCommitResults(response)
        // runBlocking means the transaction has committed by the time this method returns.
        runBlocking {
            withContext(ObtaniaDispatchers.realm) {
                // use closes the Realm instance even when the transaction throws.
                RealmManager.getDefaultRealm().use { realm ->
                    realm.executeTransaction { transaction ->
                        for (chat in response.results) {
                            val users: RealmList<User?>? = chat.users
                            // Chats with no users skip the merge but are still written by the
                            // upsert below.
                            if (users.isNullOrEmpty()) {
                                continue
                            }
                            // An index loop is used because element i is replaced in the list.
                            for (i in 0 until users.size) {
                                val user: User? = users[i]
                                // Merge the fresh user fields into the locally stored copy so other local data is kept
                                val databaseUser =
                                    transaction.where(User::class.java)
                                        .equalTo("identifier", user!!.identifier)
                                        .findFirst()
                                        ?.copyFromRealm()
                                // A user with no stored row stays in the chat as the response
                                // object.
                                if (databaseUser != null) {
                                    databaseUser.isBlocked = user.isBlocked
                                    databaseUser.isModerator = user.isModerator
                                    databaseUser.isReported = user.isReported
                                    databaseUser.becameFriendsTimestamp = user.becameFriendsTimestamp
                                    databaseUser.imageNameProfile = user.imageNameProfile
                                    databaseUser.username = user.username
                                    databaseUser.name = user.name
                                    // For example, if the stored user has username "a" and the
                                    // response has "b", the chat gets the stored copy with
                                    // username "b". Its other stored fields are kept.
                                    users[i] = databaseUser
                                }
                            }
                        }
                        // This runs in the same transaction as the merge, so the merged users and
                        // the chats commit together. Rows with an existing primary key are updated
                        // instead of duplicated.
                        transaction.copyToRealmOrUpdate(response.results)
                    }
                }
            }
        }
    }
}
