/*
 * On a successful channel-details response, stores the returned channel in the default Realm in
 * its own transaction, inserting it or updating it by primary key. Error and failure cases are
 * left to the base callback.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

public class ChannelDetailsWithUserIdApiCallback extends BaseApiCallback<ObtaniaResponse<Channel>> {
    @Override
    public void onSuccessResult(ObtaniaResponse<Channel> channelObtaniaResponse) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(channelObtaniaResponse.results);
        realm.commitTransaction();
        realm.close();
    }
}
