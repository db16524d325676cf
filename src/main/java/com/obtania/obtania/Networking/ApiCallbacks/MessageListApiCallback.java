/*
 * Writes a downloaded message list into Realm in a single transaction, inserting new messages and
 * updating stored ones, then closes the Realm instance.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Message;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class MessageListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Message>>>{
    public MessageListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<Message>> result){
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        // The list goes in as one copy call inside the single transaction, with no filtering or
        // merging of individual messages.
        realm.copyToRealmOrUpdate(result.results);
        realm.commitTransaction();
        realm.close();
    }
}
