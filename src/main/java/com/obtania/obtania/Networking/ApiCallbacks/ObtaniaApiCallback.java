/*
 * Stores a downloaded obtania. Its set is stored first; then the stored set is looked up, the
 * obtania is added to it and linked back to it, and the obtania is copied into Realm. The static
 * storeObtania can also run inside a caller's own transaction.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

public class ObtaniaApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<Obtania>>{
    public ObtaniaApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface)
    {
        super(refreshFragmentApiCallbackInterface);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<Obtania> result){
        storeObtania(result.results, true);
    }

    /**
     * When useTransaction is false, the caller must already hold an open write transaction, and
     * this method neither commits nor closes the Realm instance.
     */
    public static void storeObtania(Obtania obtania, boolean useTransaction) {
        // The set is stored first so the lookup below can find it and link the obtania to it.
        ObtaniaSet.storeObtaniaSet(obtania.realmGet$obtaniaSet(), -1, useTransaction);
        Realm realm = ObtaniaApplication.getDefaultRealm();
        if(useTransaction) {
            realm.beginTransaction();
        }
        ObtaniaSet set = realm.where(ObtaniaSet.class).equalTo("identifier", obtania.realmGet$obtaniaSetIdentifier()).findFirst();
        // If no set with the obtania's set identifier is stored, the obtania is still saved but
        // left unlinked.
        if(set != null) {
            set.addObtania(obtania);
            obtania.realmSet$obtaniaSet(set);
        }
        realm.copyToRealmOrUpdate(obtania);
        if(useTransaction) {
            realm.commitTransaction();
            realm.close();
        }
    }
}
