/*
 * Exposes every trade, sorted by timestamp, as one live Realm holder, plus two derived lists split
 * by trade status. Both derived lists are built on first request with switchMap over getTrades, so
 * each new result set produces a fresh filtered ArrayList.
 */
package com.obtania.obtania.Classes.Components.ViewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.obtania.obtania.classes.components.livedata.LiveRealmData;
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.FilterUtils;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class TradeViewModel extends RealmViewModel {

    private LiveRealmData<Trade> trades;
    private LiveData<ArrayList<Trade>> activeTrades;
    private LiveData<ArrayList<Trade>> inactiveTrades;

    /**
     * Built once from a synchronous findAll sorted by timestamp ascending, and the same holder is
     * returned on later calls.
     */
    public LiveRealmData<Trade> getTrades() {
        if (trades == null) {
            RealmResults<Trade> trades = getRealm().where(Trade.class)
                    .sort("timestamp", Sort.ASCENDING)
                    .findAll();
            this.trades = new LiveRealmData<>(trades);
        }
        return trades;
    }

    public LiveData<ArrayList<Trade>> getActiveTrades() {
        if (activeTrades == null) {
            // For each emitted result set, a new MutableLiveData carries a copy of the trades
            // whose status is Active; postValue delivers that copy on the main thread.
            activeTrades = Transformations.switchMap(getTrades(), results -> {
                MutableLiveData<ArrayList<Trade>> newList = new MutableLiveData<>();
                newList.postValue(new ArrayList<>(FilterUtils.filterList(item -> item.getTradeStatus() == Enums.TradeStatus.Active, results)));
                return newList;
            });
        }
        return activeTrades;
    }

    public LiveData<ArrayList<Trade>> getInactiveTrades() {
        if (inactiveTrades == null) {
            inactiveTrades = Transformations.switchMap(getTrades(), results -> {
                MutableLiveData<ArrayList<Trade>> newList = new MutableLiveData<>();
                // Excludes both Active and Unknown, so a trade with Unknown status shows in
                // neither list.
                newList.postValue(new ArrayList<>(FilterUtils.filterList(item -> item.getTradeStatus() != Enums.TradeStatus.Active &&
                        item.getTradeStatus() != Enums.TradeStatus.Unknown, results)));
                return newList;
            });
        }
        return inactiveTrades;
    }
}
