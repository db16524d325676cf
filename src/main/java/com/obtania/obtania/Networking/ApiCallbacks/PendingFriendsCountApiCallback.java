/*
 * Counts the pending friend requests in a response, saves that count to app preferences and tells
 * the badge updater to refresh its pending friend request display.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaCore.HomeActivityBadgeUpdater;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PendingFriendsCountApiCallback extends BaseApiCallback<ObtaniaResponse<ArrayList<User>>> {
    /**
     * Held weakly so this callback does not keep the updater alive. Once the updater is collected,
     * results are ignored entirely, and the count is not saved either.
     */
    WeakReference<HomeActivityBadgeUpdater> updaterWeakReference;

    public PendingFriendsCountApiCallback(HomeActivityBadgeUpdater updater){
        updaterWeakReference = new WeakReference<>(updater);
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<User>> result){
        if(updaterWeakReference != null && updaterWeakReference.get() != null) {
            int pendingFriendRequests = result.results.size();
            AppPrefs appPrefs = AppPrefs.getInstance();
            // Stored before the updater is called, so the preference already holds the new count
            // when the updater runs.
            appPrefs.setPendingFriendRequests(pendingFriendRequests);
            updaterWeakReference.get().updatePendingFriendRequests();
        }
    }
}
