/*
 * Writes a list of channels returned by the server into the default Realm in one transaction,
 * inserting or updating each by primary key. If the callback was built with saveChannels false,
 * fixAndCommitResults writes nothing.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Channel;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class ChannelListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Channel>>> {

    /**
     * Defaults to true. Only the boolean constructor can turn saving off, and that constructor
     * passes a null refresh callback.
     */
    private boolean saveChannels = true;

    public ChannelListApiCallback(RefreshFragmentApiCallbackInterface refreshCallback) {
        super(refreshCallback);
    }
    public ChannelListApiCallback(RefreshFragmentApiCallbackInterface refreshCallback, int refreshFragmentCallbackId) {
        super(refreshCallback, refreshFragmentCallbackId);
    }
    public ChannelListApiCallback(boolean saveChannels) {
        super(null);
        this.saveChannels = saveChannels;
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<Channel>> obtaniaResponse) {
        if (!saveChannels) {
            return;
        }
        Realm realm = ObtaniaApplication.getDefaultRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(obtaniaResponse.results);
        realm.commitTransaction();
        realm.close();
    }
}
