/*
 * Stores a list of sets fetched for one channel once a refresh request succeeds, keyed by the
 * channel id given at construction, and the base class then notifies the listener. Setting
 * doNotStoreResults before the response arrives turns the store step off.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;

import java.util.ArrayList;

public class ObtaniaSetListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<ObtaniaSet>>> {

    protected final int channelId;
    /**
     * Public and mutable, and checked only when results arrive, so it must be set before then.
     */
    public boolean doNotStoreResults;

    /**
     * Passes a null listener, so finish finds nothing in the weak reference and no completion is
     * reported.
     */
    protected ObtaniaSetListApiCallback(int channelId) {
        this(channelId, null);
    }

    public ObtaniaSetListApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        this(channelId, refreshFragmentApiCallbackInterface, -1);
    }

    public ObtaniaSetListApiCallback(int channelId, RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface, apiCallId);
        this.channelId = channelId;
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<ObtaniaSet>> quiddsetsObtaniaResponse) {
        if (doNotStoreResults) {
            return;
        }
        ObtaniaSet.storeObtaniaSetList(quiddsetsObtaniaResponse.results, channelId);
    }
}
