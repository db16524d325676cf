package com.obtania.obtania.Classes.Components.ViewModels;

import android.arch.lifecycle.ViewModel;

import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

@SuppressWarnings("unused")
public class RealmViewModel extends ViewModel {

    /**
     * Static, so every view model shares one Realm; onCleared closes it only once the last view
     * model using it is cleared.
     */
    private static Realm realm;

    private static int realmUsers;

    private boolean usesRealm;

    /**
     * Reopens the default Realm when it has never been opened or has been closed.
     */
    protected Realm getRealm() {
        if (realm == null || realm.isClosed()) {
            realm = ObtaniaApplication.getDefaultRealm();
        }
        if (!usesRealm) {
            usesRealm = true;
            realmUsers++;
        }
        return realm;
    }

    @Override
    protected void onCleared() {
        if (realm == null || !usesRealm) {
            super.onCleared();
        } else {
            usesRealm = false;
            if (--realmUsers == 0) {
                realm.close();
            }
            super.onCleared();
        }
    }
}
