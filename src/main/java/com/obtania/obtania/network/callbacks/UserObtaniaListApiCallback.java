/*
 * Keeps the parent's no-op hook, so an obtania list response is neither changed nor stored here;
 * it only reports completion to an optional listener.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Obtania;

import java.util.ArrayList;

public class UserObtaniaListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Obtania>>> {
    /**
     * With no listener, completion notifies nobody and the call id is -1.
     */
    public UserObtaniaListApiCallback() {
        this(null);
    }

    public UserObtaniaListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }
}
