/*
 * Processes a page of showcase entries in one store transaction. Entries marked deleted are
 * dropped from the list, and the ones the local user owns are also removed from the Realm store.
 * The rest get their timestamps converted and, if they belong to the local user, are saved.
 */
package com.obtania.obtania.Networking.ApiCallbacks;


import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.prefs.AppPrefs;

import io.realm.Realm;

import java.util.ArrayList;

public class ShowcaseListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<ShowcaseBody>>> {

    public ShowcaseListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface) {
        super(refreshFragmentApiCallbackInterface);
    }

    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<ShowcaseBody>> obtaniaResponse) {
        super.fixAndCommitResults(obtaniaResponse);

        Realm realm = RealmManager.getDefaultRealm();
        realm.beginTransaction();

        // Iterates backwards so removing index i does not skip the next entry.
        for (int i = obtaniaResponse.results.size() - 1; i >= 0; i--) {
            ShowcaseBody user = obtaniaResponse.results.get(i);

            // Any positive deletion timestamp counts as deleted; zero or less keeps the entry.
            if (user.getTimestampDeleted() > 0) {
                // Removed from the list for every user, but only the local user's entry is deleted
                // from storage.
                obtaniaResponse.results.remove(i);

                if (user.getUserId() == AppPrefs.getLocalUserId()) {
                    ShowcaseBody userToDelete = realm.where(ShowcaseBody.class).equalTo("identifier", user.getIdentifier()).findFirst();
                    if (userToDelete != null) {
                        userToDelete.deleteFromRealm();
                    }
                }

            } else {
                // Server sends us time in milli-seconds, so we need to convert to seconds here.
                user.setTimestampCreation(user.getTimestampCreation() / 1000);
                user.setTimestampModified(user.getTimestampModified() / 1000);

                // Other users' entries stay in the returned list with converted timestamps but are
                // never stored.
                if (user.getUserId() == AppPrefs.getLocalUserId()) {
                    realm.copyToRealmOrUpdate(user);
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }
}
