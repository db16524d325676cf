package com.obtania.obtania.Classes.Components.ViewModels;

import android.arch.lifecycle.ViewModel;

import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

@SuppressWarnings("unused")
public class RealmViewModel extends ViewModel {

    /**
     * Static, so every view model shares one Realm, and closing it in onCleared affects all of
     * them until getRealm reopens it.
     */
    private static Realm realm;

    /**
     * Reopens the default Realm when it has never been opened or was closed by another view model
     * being cleared.
     */
    protected Realm getRealm() {
        if (realm == null || realm.isClosed()) {
            realm = ObtaniaApplication.getDefaultRealm();
        }
        return realm;
    }

    @Override
    protected void onCleared() {
        if (realm == null) {
            super.onCleared();
        } else {
            realm.close();
            super.onCleared();
        }
    }
}
