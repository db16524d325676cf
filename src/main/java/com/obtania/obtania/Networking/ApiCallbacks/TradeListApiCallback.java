/*
 * Stores a fetched list of trades. Before saving, each trade's two users get their name and counts
 * copied from the stored user, or reset to placeholders if none is stored, so the save writes the
 * stored values back for those fields. Trade statuses are then sanitized and the parent's success
 * handling runs.
 */
package com.obtania.obtania.Networking.ApiCallbacks;


import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.User;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class TradeListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Trade>>> {

    public TradeListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface, apiCallId);
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<Trade>> listObtaniaResponse) {
        // Null or empty results skip the store entirely, but status sanitizing and the parent call
        // still run.
        if (listObtaniaResponse.results != null && listObtaniaResponse.results.size() > 0) {
            Realm realm = RealmManager.getDefaultRealm();

            for (Trade trade : listObtaniaResponse.results) {
                // Done before the transaction because it only reads the store and edits the
                // response's user objects.
                updateTradeUserFromDb(realm, trade.getUserA());
                updateTradeUserFromDb(realm, trade.getUserB());
            }

            realm.beginTransaction();

            // All trades are inserted or updated in a single transaction.
            realm.copyToRealmOrUpdate(listObtaniaResponse.results);

            realm.commitTransaction();
            realm.close();
        }
        // Runs on every success, after the store commit, so it sees the new trades.
        Trade.sanitizeAllTradeStatuses();
        super.onSuccessResult(listObtaniaResponse);
    }

    /**
     * The user must be non-null, and its identifier is the lookup key.
     */
    private void updateTradeUserFromDb(Realm realm, User user) {
        User userDb = realm.where(User.class).equalTo("identifier", user.identifier).findFirst();
        if (userDb == null) {
            // User isnt in db right now for some reason, so default to 'Unknown'
            user.name = "Unknown";
            user.countFriends = 0;
            user.countQuidds = 0;
            user.countPrints = 0;
            user.countTrades = 0;
            user.countSetsCompleted = 0;
            user.countChannelsFollowing = 0;
            user.becameFriendsTimestamp = 0;
            user.countSetsInProgress = 0;

        } else {
            // Copy the stored user's values onto the trade user
            user.name = userDb.name;
            user.countFriends = userDb.countFriends;
            user.countQuidds = userDb.countQuidds;
            user.countPrints = userDb.countPrints;
            user.countTrades = userDb.countTrades;
            user.countSetsCompleted = userDb.countSetsCompleted;
            user.countChannelsFollowing = userDb.countChannelsFollowing;
            user.becameFriendsTimestamp = userDb.becameFriendsTimestamp;
            user.countSetsInProgress = userDb.countSetsInProgress;
        }
    }
}
