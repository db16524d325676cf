/*
 * Saves a list of chats returned by the server into the default Realm in one transaction. Before
 * the write, each participant already stored is refreshed field by field and replaces the
 * response's user object in the chat. copyToRealmOrUpdate then links to that stored record,
 * keeping its other fields. Participants not yet stored are written exactly as they arrived.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Chat;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;

public class ChatListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Chat>>> {

    public ChatListApiCallback(RefreshFragmentApiCallbackInterface refreshCallback) {
        super(refreshCallback);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<Chat>> chatListObtaniaResponse) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();

        for (Chat chat : chatListObtaniaResponse.results) {
            // Chats with a null or empty user list skip the merge but are still saved with the
            // rest.
            if (chat.realmGet$users() == null || chat.realmGet$users().size() == 0) {
                continue;
            }
            // An index loop is used because set(i, ...) must replace the element at its own
            // position.
            for (int i = 0; i < chat.realmGet$users().size(); i++) {
                User responseUser = chat.realmGet$users().get(i);
                RealmQuery<User> query = realm.where(User.class);
                query.equalTo("identifier", responseUser.realmGet$identifier());
                User rUser = query.findFirst();
                //If user exists, update him without erasing unknown properties
                if (rUser != null) {
                    // Exactly seven fields are copied from the response: isBlocked, isModerator,
                    // isReported, becameFriendsTimestamp, the profile image name, username and
                    // name.
                    rUser.realmSet$isBlocked(responseUser.realmGet$isBlocked());
                    rUser.realmSet$isModerator(responseUser.realmGet$isModerator());
                    rUser.realmSet$isReported(responseUser.realmGet$isReported());
                    rUser.realmSet$becameFriendsTimestamp(responseUser.realmGet$becameFriendsTimestamp());
                    rUser.setImageNameProfile(responseUser.getImageNameProfile());
                    rUser.realmSet$username(responseUser.realmGet$username());
                    rUser.realmSet$name(responseUser.realmGet$name());

                    // The managed record takes the place of the response object, so the chat links
                    // to the existing user.
                    chat.realmGet$users().set(i, rUser);
                }
            }
        }
        // Inserts or updates every chat by primary key, including chats that skipped the merge.
        realm.copyToRealmOrUpdate(chatListObtaniaResponse.results);
        realm.commitTransaction();
        realm.close();
    }
}
