package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;

import io.realm.Realm;

import java.util.ArrayList;

public class TradeListApiCallback extends RefreshFragmentApiCallback<ObtaniaResponse<ArrayList<Trade>>> {

    public TradeListApiCallback(RefreshFragmentApiCallbackInterface refreshFragmentApiCallbackInterface, int apiCallId) {
        super(refreshFragmentApiCallbackInterface, apiCallId);
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<Trade>> listObtaniaResponse) {
        if (listObtaniaResponse.results != null && listObtaniaResponse.results.size() > 0) {
            Realm realm = ObtaniaApplication.getDefaultRealm();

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
        User userDb = realm.where(User.class).equalTo("identifier", user.realmGet$identifier()).findFirst();
        if (userDb == null) {
            // User isnt in db right now for some reason, so default to 'Unknown'
            user.realmSet$name("Unknown");
            user.realmSet$countFriends(0);
            user.realmSet$countQuidds(0);
            user.realmSet$countPrints(0);
            user.realmSet$countTrades(0);
            user.realmSet$countSetsCompleted(0);
            user.realmSet$countChannelsFollowing(0);
            user.realmSet$becameFriendsTimestamp(0);
            user.realmSet$countSetsInProgress(0);

        } else {
            // Copy the stored user's values onto the trade user
            user.realmSet$name(userDb.realmGet$name());
            user.realmSet$countFriends(userDb.realmGet$countFriends());
            user.realmSet$countQuidds(userDb.realmGet$countQuidds());
            user.realmSet$countPrints(userDb.realmGet$countPrints());
            user.realmSet$countTrades(userDb.realmGet$countTrades());
            user.realmSet$countSetsCompleted(userDb.realmGet$countSetsCompleted());
            user.realmSet$countChannelsFollowing(userDb.realmGet$countChannelsFollowing());
            user.realmSet$becameFriendsTimestamp(userDb.realmGet$becameFriendsTimestamp());
            user.realmSet$countSetsInProgress(userDb.realmGet$countSetsInProgress());
        }
    }
}
