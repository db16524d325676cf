/*
 * Saves a trade returned by the server into the Realm store in one transaction. The chat gets both
 * users, and each traded print is linked to its item and that item's set, taken from the store
 * when present. Lookups are cached per callback in two sparse arrays, so repeated ids query the
 * store once. After a successful commit, trade-start analytics are sent only when the timestamp
 * check passes.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import android.util.SparseArray;

import com.obtania.obtania.Classes.Models.ViewModels.Chat;
import com.obtania.obtania.Classes.Models.ViewModels.Obtania;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaSet;
import com.obtania.obtania.Classes.Models.ViewModels.Trade;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;

import java.util.Calendar;

public class TradeApiCallbackWhichExpectsTradeResults extends TradeApiCallbackWhichExpectsSuccessOrFailureOnly {
    /**
     * Caches keyed by item id and set id. They live as long as the callback and are shared across
     * both print lists.
     */
    private SparseArray<Obtania> quiddsById = new SparseArray<>();
    private SparseArray<ObtaniaSet> obtaniaSetsById = new SparseArray<>();
    /**
     * Set in onSuccessResult and used by updateObtaniaSets, so that helper must run only while
     * this instance is open and in a transaction.
     */
    Realm realm;

    public TradeApiCallbackWhichExpectsTradeResults() {
        super();
        this.requiresResultsObject = true;
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<Trade> tradeObtaniaResponse) {
        realm = ObtaniaApplication.getDefaultRealm();
        try {
            realm.beginTransaction();

            User localUser = tradeObtaniaResponse.results.getLocalUser();
            User remoteUser = tradeObtaniaResponse.results.getRemoteUser();

            Chat chat = tradeObtaniaResponse.results.getChat();
            if (chat != null) {
                // Replaces the chat's users with exactly the local and remote user.
                chat.realmSet$users(new RealmList<>(localUser, remoteUser));
            }

            updateObtaniaSets(tradeObtaniaResponse.results.getPrintsBeingTradedToRemoteUser());
            updateObtaniaSets(tradeObtaniaResponse.results.getPrintsBeingTradedToLocalUser());

            realm.copyToRealmOrUpdate((RealmModel) tradeObtaniaResponse.results);

            realm.commitTransaction();
        } catch (RuntimeException e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }

        // Divides the trade timestamp by 1000 and compares it with the current time in
        // milliseconds; analytics fire only when the absolute difference is under 15000.
        long timestampDiff = Math.abs((tradeObtaniaResponse.results.getTimestamp() / 1000) - Calendar.getInstance().getTimeInMillis());
        if (timestampDiff < 15000l) {
            AnalyticsLibraryManager.INSTANCE.trackTradeStart(tradeObtaniaResponse.results);
        }
    }

    private void updateObtaniaSets(RealmList<ObtaniaPrint> prints) {
        if (prints == null) {
            return;
        }

        for (ObtaniaPrint print : prints) {
            Obtania obtania = quiddsById.get(print.realmGet$obtaniaId());
            if (obtania == null) {
                obtania = realm.where(Obtania.class).equalTo("identifier", print.realmGet$obtaniaId()).findFirst();
                if (obtania == null) {
                    // Falls back to the item embedded in the print when the store has none.
                    obtania = print.getObtania();
                }
                quiddsById.put(obtania.realmGet$identifier(), obtania);
            }

            ObtaniaSet obtaniaSet = obtaniaSetsById.get(obtania.realmGet$obtaniaSetIdentifier());
            if (obtaniaSet == null) {
                // A missing set is not cached, so it is queried again for each print and the
                // item's set becomes null.
                obtaniaSet = realm.where(ObtaniaSet.class).equalTo("identifier", obtania.realmGet$obtaniaSetIdentifier()).findFirst();
                if (obtaniaSet != null) {
                    obtaniaSetsById.put(obtaniaSet.realmGet$identifier(), obtaniaSet);
                }
            }
            obtania.realmSet$obtaniaSet(obtaniaSet);
            print.realmSet$obtania(obtania);
        }
    }
}
