/*
 * Stores a list of sets through the ObtaniaSet companion unless storing has been switched off, and
 * reports completion like its parent. Callers that only want the response in memory can set
 * doNotStoreResults.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.ObtaniaSet;

import java.util.ArrayList;

public class ObtaniaSetListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<ObtaniaSet>>> {
    protected final int channelId;
    /**
     * Public and non-final, and read only when the response arrives, so it takes effect only if
     * set before the call completes.
     */
    public boolean doNotStoreResults;

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<ObtaniaSet>> data) {
        if (doNotStoreResults) {
            return;
        }
        ObtaniaSet.Companion.storeObtaniaSetList(data.results);
    }

    /**
     * Protected, so only subclasses can build one without a listener; channelId is fixed from then
     * on.
     */
    protected ObtaniaSetListApiCallback(int channelId) {
        this(channelId,null);
    }

    public ObtaniaSetListApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        this(channelId,refreshFragmentApiCallbackInterface,-1);
    }

    public ObtaniaSetListApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface,apiCallId);
        this.channelId = channelId;
    }
}
