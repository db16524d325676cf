/*
 * Stores a downloaded list of obtania under one set, chosen by the identifier given at
 * construction. The set is looked up in Realm, and the list is stored through
 * Obtania.storeObtaniaList only if that set is already stored; otherwise the results are not
 * saved.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class ObtaniaListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Obtania>>> {
    protected final int obtaniaSetId;
    public ObtaniaListApiCallback(int obtaniaSetId)
    {
        // The shorter constructors pass a null interface and a request code of -1.
        this(null, obtaniaSetId);
    }
    public ObtaniaListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int obtaniaSetId)
    {
        this(refreshFragmentApiCallbackInterface, -1, obtaniaSetId);
    }
    public ObtaniaListApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int requestCode, int obtaniaSetId) {
        super(refreshFragmentApiCallbackInterface, requestCode);
        this.obtaniaSetId = obtaniaSetId;
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<Obtania>> result) {
        Realm realm = ObtaniaApplication.getDefaultRealm();
        ObtaniaSet set = realm.where(ObtaniaSet.class).equalTo("identifier", obtaniaSetId).findFirst();
        // A missing set means the whole list is dropped without storing, so the set must already
        // be in Realm when this reply is handled.
        if(set != null)
        {
            Obtania.storeObtaniaList(result.results, set);
        }
    }
}
