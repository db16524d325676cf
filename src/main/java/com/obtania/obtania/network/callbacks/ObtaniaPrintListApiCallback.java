/*
 * Receives a list of prints and points each one at the parent obtania given to the constructor.
 * When saveToRealm is set, it also writes the whole list to the default Realm in one transaction.
 * It extends BaseApiCallback directly, so no refresh listener is told when the call completes.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.managers.RealmManager;

import io.realm.Realm;

import java.util.ArrayList;

public class ObtaniaPrintListApiCallback extends BaseApiCallback<ObtaniaResponse<ArrayList<ObtaniaPrint>>> {

    private final Obtania obtaniaPrintObtania;
    private final boolean saveToRealm;

    public ObtaniaPrintListApiCallback(Obtania obtaniaPrintObtania, boolean saveToRealm) {
        this.obtaniaPrintObtania = obtaniaPrintObtania;
        this.saveToRealm = saveToRealm;
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> data) {
        // attach the parent obtania to every print
        for (ObtaniaPrint obtaniaPrint : data.results){
            // The parent is set before any saving, so stored prints keep the link, and the
            // in-memory objects carry it even when saveToRealm is false.
            obtaniaPrint.realmSet$obtania(obtaniaPrintObtania);
        }

        if (saveToRealm) {
            // copyToRealmOrUpdate inserts new prints and overwrites those with an existing primary
            // key; the Realm is closed only after the commit.
            Realm realm = RealmManager.getDefaultRealm();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(data.results);
            realm.commitTransaction();
            realm.close();
        }

    }
}
