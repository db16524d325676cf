/*
 * Extends LiveRealmData and re-declares postValue as public, forwarding to the parent's postValue,
 * so code holding this type can push new RealmResults or null into it.
 */
package com.obtania.obtania.Classes.Components.LiveData;

import com.obtania.obtania.classes.components.livedata.LiveRealmData;

import io.realm.RealmModel;
import io.realm.RealmResults;

public class MutableLiveRealmData<T extends RealmModel> extends LiveRealmData<T> {

    public MutableLiveRealmData(RealmResults<T> realmResults) {
        super(realmResults);
    }

    @Override
    public void postValue(RealmResults<T> newValue) {
        super.postValue(newValue);
    }
}
