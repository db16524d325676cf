package com.obtania.obtania.Networking.ApiCallbacks;


import com.obtania.obtania.models.realm.managers.RealmManager;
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
        if (listObtaniaResponse.results != null && listObtaniaResponse.results.size() > 0) {
            Realm realm = RealmManager.getDefaultRealm();

            for (Trade trade : listObtaniaResponse.results) {
                updateTradeUserFromDb(realm, trade.getUserA());
                updateTradeUserFromDb(realm, trade.getUserB());
            }

            realm.beginTransaction();

            realm.copyToRealmOrUpdate(listObtaniaResponse.results);

            realm.commitTransaction();
            realm.close();
        }
        Trade.sanitizeAllTradeStatuses();
        super.onSuccessResult(listObtaniaResponse);
    }

    private void updateTradeUserFromDb(Realm realm, User user) {
        User userDb = realm.where(User.class).equalTo("identifier", user.getIdentifier()).findFirst();
        if (userDb == null) {
            // User isnt in db right now for some reason, so default to 'Unknown'
            user.setName("Unknown");
            user.setCountFriends(0);
            user.setCountQuidds(0);
            user.setCountPrints(0);
            user.setCountTrades(0);
            user.setCountSetsCompleted(0);
            user.setCountChannelsFollowing(0);
            user.setBecameFriendsTimestamp(0);
            user.setCountSetsInProgress(0);

        } else {
            // Copy the stored user's values onto the trade user
            user.setName(userDb.getName());
            user.setCountFriends(userDb.getCountFriends());
            user.setCountQuidds(userDb.getCountQuidds());
            user.setCountPrints(userDb.getCountPrints());
            user.setCountTrades(userDb.getCountTrades());
            user.setCountSetsCompleted(userDb.getCountSetsCompleted());
            user.setCountChannelsFollowing(userDb.getCountChannelsFollowing());
            user.setBecameFriendsTimestamp(userDb.getBecameFriendsTimestamp());
            user.setCountSetsInProgress(userDb.getCountSetsInProgress());
        }
    }
}
