/*
 * Attaches each downloaded print to the obtania given at construction and, when asked, writes the
 * whole list into Realm in one transaction. Without saving, the prints stay only in the response
 * objects, already linked.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class ObtaniaPrintListApiCallback extends BaseApiCallback<ObtaniaResponse<ArrayList<ObtaniaPrint>>>{
    /**
     * Fixed per callback; the same obtania is linked to every print of each result.
     */
    private final Obtania obtaniaPrintObtania;
    private final boolean saveToRealm;
    public ObtaniaPrintListApiCallback(Obtania obtania, boolean saveToRealm){
        this.obtaniaPrintObtania = obtania;
        this.saveToRealm = saveToRealm;
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> result){
        // Every print is linked to the given obtania before any storing, so callers receive linked
        // objects even when saveToRealm is false.
        for(ObtaniaPrint obtaniaPrint:result.results){
            obtaniaPrint.realmSet$obtania(obtaniaPrintObtania);
        }
        // With saveToRealm true, copyToRealmOrUpdate inserts new prints and updates stored ones in
        // a single transaction.
        if(saveToRealm){
            Realm realm = ObtaniaApplication.getDefaultRealm();
            realm.beginTransaction();

            realm.copyToRealmOrUpdate(result.results);

            realm.commitTransaction();
        }
    }
}
