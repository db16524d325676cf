/*
 * Holds the user's owned channels and owned obtania per channel from Realm in live data holders,
 * and refreshes them from the server when asked. Each local refresh method queries Realm and posts
 * the results. Each remote one first posts null, then calls the network, writes the response to
 * Realm, and ends by calling the matching local refresh. Per-channel holders are created on demand
 * and kept in a SparseArray keyed by channel id. checkIfRemoteDataChanged compares local owned
 * totals with the server's print counts, and removeAllObserver and clearAllCache walk every
 * holder.
 */
package com.obtania.obtania.Classes.Components.ViewModels;

import com.obtania.obtania.classes.components.viewmodels.RealmViewModel;
import com.obtania.obtania.network.NetworkHelper;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import android.util.SparseArray;

import com.obtania.obtania.Classes.Components.LiveData.MutableLiveRealmData;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.network.callbacks.ChannelListApiCallback;
import com.obtania.obtania.network.callbacks.UserChannelListAndObtaniaSetListApiCallback;
import com.obtania.networking.ApiRequest;
import com.obtania.obtania.Networking.ChainFetcher.FetcherManager;
import com.obtania.obtania.Networking.ChainFetcher.ObtaniaSetQuiddsFetcher;
import com.google.gson.JsonObject;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.networking.responses.UserChannelListAndObtaniaSetListResponse;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.utils.RealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

@SuppressWarnings("unused")
public class PropertyOwnedViewModel extends RealmViewModel {
    private MutableLiveRealmData<Channel> channelsWithOwnedQuidds;
    private SparseArray<MutableLiveRealmData<Obtania>> obtaniaOwnedPerChannel;
    private SparseArray<MutableLiveRealmData<ObtaniaSet>> obtaniaSetOwnedPerChannel;
    private SparseArray<MutableLiveRealmData<Obtania>> obtaniaOwnedPerObtaniaSet;

    /**
     * Created on first call with no results, and the same instance is returned afterwards, so
     * observers attached before any refresh still receive later posts.
     */
    public MutableLiveRealmData<Channel> getChannelsWithOwnedQuidds() {
        if (channelsWithOwnedQuidds == null) {
            channelsWithOwnedQuidds = new MutableLiveRealmData<>(null);
        }
        return channelsWithOwnedQuidds;
    }

    /**
     * One holder per channel id, made on first request; later calls with the same id return that
     * holder, so a refresh for a channel reaches whoever observes it.
     */
    public MutableLiveRealmData<Obtania> getObtaniaOwnedPerChannel(int channelId) {
        if (obtaniaOwnedPerChannel == null) {
            obtaniaOwnedPerChannel = new SparseArray<>();
        }
        if (obtaniaOwnedPerChannel.get(channelId) == null) {
            obtaniaOwnedPerChannel.put(channelId, new MutableLiveRealmData<>(null));
        }
        return obtaniaOwnedPerChannel.get(channelId);
    }

    /**
     * Keeps channels where countQuiddsOwned is above zero, sorted by identifier ascending; findAll
     * runs synchronously, so the posted results are already loaded.
     */
    public void localRefreshChannels() {
        RealmResults<Channel> channels = getRealm().where(Channel.class)
                .greaterThan("countQuiddsOwned", 0)
                .sort("identifier", Sort.ASCENDING)
                .findAll();
        getChannelsWithOwnedQuidds().postValue(channels);
    }

    public void remoteRefreshChannels() {
        // Posting null clears the observed list while the request is in flight.
        getChannelsWithOwnedQuidds().postValue(null);
        NetworkHelper.GetAllChannels(new ChannelListApiCallback(null) {
            @Override
            public void onSuccessResult(ObtaniaResponse<ArrayList<Channel>> response) {
                // The parent callback handles the response first, so the Realm query in
                // localRefreshChannels runs after that handling is done.
                super.onSuccessResult(response);
                localRefreshChannels();
            }
        });
    }

    public void localRefreshChannelQuidds(int channelId) {
        // Filters through the linked set's channelId; findAllAsync returns at once and Realm loads
        // the results later, so observers may first see an unloaded result set.
        RealmResults<Obtania> quidds = getRealm().where(Obtania.class)
                .equalTo("obtaniaSet.channelId", channelId)
                .greaterThan("countPrintsOwned", 0)
                .sort("identifier", Sort.ASCENDING)
                .findAllAsync();
        getObtaniaOwnedPerChannel(channelId).postValue(quidds);
    }

    public void remoteRefreshChannelQuidds(final int channelId) {
        getObtaniaOwnedPerChannel(channelId).postValue(null);
        // Snapshots each local set's owned and total counts by set identifier before the request,
        // because the response writes over those rows and the old values are needed for the
        // comparison.
        final SparseArray<Integer> localCount = new SparseArray<>();
        final SparseArray<Integer> localObtaniaCount = new SparseArray<>();
        RealmResults<ObtaniaSet> obtaniaSets = getRealm().where(ObtaniaSet.class)
                .equalTo("channelId", channelId)
                .findAll();
        if (obtaniaSets != null && obtaniaSets.size() > 0) {
            for (ObtaniaSet set : obtaniaSets) {
                localCount.put(set.getIdentifier(), set.getCountQuiddsOwned());
                localObtaniaCount.put(set.getIdentifier(), set.getCountQuidds());
            }
        }

        // enqueue runs the request asynchronously, and fixAndCommitResults receives the parsed
        // body.
        NetworkHelper.getApiService().getChannelObtaniaSetsForUser(AppPrefs.getLocalUserId(), channelId).enqueue(new UserChannelListAndObtaniaSetListApiCallback() {
            @Override
            public void fixAndCommitResults(UserChannelListAndObtaniaSetListResponse body) {
                // With no body or results, nothing is written and no local refresh runs, so the
                // holder keeps the null posted at the start.
                if (body == null || body.results == null) {
                    return;
                }
                // The sets come as raw JSON; each is read into a ObtaniaSet with the default Gson.
                ArrayList<ObtaniaSet> obtaniaSets = new ArrayList<>();
                if (body.results.obtaniaSets != null) {
                    for (JsonObject json : body.results.obtaniaSets) {
                        obtaniaSets.add(ObtaniaSet.Companion.fromJsonObject(json, GsonUtils.getDefaultGson()));
                    }
                }
                final ArrayList<ObtaniaSet> setsWhichObtaniaCountChanged = new ArrayList<>();
                Realm realm = getRealm();
                realm.beginTransaction();
                for (ObtaniaSet set : obtaniaSets)  {
                    // A set missing from the snapshot counts as 0 owned and 0 total. A new set
                    // with 3 owned of 10 differs from 0 and is refetched, but a new set with 0 and
                    // 0 is not.
                    int countOwned = localCount.get(set.getIdentifier(), 0);
                    int countQuidds = localObtaniaCount.get(set.getIdentifier(), 0);
                    // Only sets whose owned or total obtania count moved are fetched again, which
                    // saves a full reload of the channel.
                    if (set.getCountQuiddsOwned() != countOwned ||
                            set.getCountQuidds() != countQuidds)
                    {
                        setsWhichObtaniaCountChanged.add(set);
                    }
                    // Each set is written inside the open transaction, because Realm only accepts
                    // writes between beginTransaction and commitTransaction.
                    RealmUtils.fixObtaniaSet(realm, set, false);
                }
                realm.commitTransaction();

                // If no counts moved, Realm already holds the obtania and is queried directly.
                // Otherwise the changed sets are fetched first, and the query runs only when
                // onFetchingFinished fires.
                if (setsWhichObtaniaCountChanged.size() == 0) {
                    localRefreshChannelQuidds(channelId);
                } else {
                    FetcherManager manager = new FetcherManager();
                    manager.addFetcher(ObtaniaSetQuiddsFetcher.fromObtaniaSets(setsWhichObtaniaCountChanged));
                    manager.setCallback(new FetcherManager.Callback() {
                        @Override
                        public void onFetchingFinished(FetcherManager manager) {
                            localRefreshChannelQuidds(channelId);
                        }
                    });
                    // The callback is attached before execute, so it is already set when fetching
                    // finishes.
                    manager.execute();
                }
            }
        });
    }

    // Reports true when the local owned counts may differ from the server's print counts.
    public void checkIfRemoteDataChanged(final Observer<Boolean> changeListener) {
        // Counts obtania with at least one print owned, and sums countPrintsOwned over all
        // obtania. If either is zero, nothing is owned locally and the server is not asked.
        final long countQuidds = getRealm().where(Obtania.class)
                .greaterThan("countPrintsOwned", 0).count();
        final long countSum = getRealm().where(Obtania.class).sum("countPrintsOwned").longValue();
        if (countQuidds == 0 || countSum == 0) {
            changeListener.onChanged(true);
            return;
        }

        // The server map is judged unchanged only if its size equals the local count and its
        // values sum to the local sum. With local prints 1 and 3 (count 2, sum 4), a server map
        // {1, 3} gives false and {2, 3} gives true. A failed request also reports true.
        NetworkHelper.GetUserObtaniaPrintCounts(AppPrefs.getLocalUserId(),
                new BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>() {
                    @Override
                    public void onFailure(Call<ObtaniaResponse<HashMap<Integer, Integer>>> call, Throwable t) {
                        super.onFailure(call, t);
                        changeListener.onChanged(true);
                    }

                    @Override
                    public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> response) {
                        if (response.results == null) {
                            changeListener.onChanged(true);
                            return;
                        }
                        if (response.results.size() == countQuidds) {
                            // The sum is a long to match countSum and to hold totals beyond int
                            // range.
                            long sum = 0;
                            for (int value : response.results.values()) {
                                sum += value;
                            }

                            if (countSum == sum) {
                                changeListener.onChanged(false);
                                return;
                            }
                        }
                        changeListener.onChanged(true);
                    }
        });
    }

    /**
     * Uses the getter for the channel holder, so that holder is created if absent. The
     * SparseArrays are null-checked, since they only exist once a holder has been requested.
     */
    public void removeAllObserver(LifecycleOwner owner) {
        getChannelsWithOwnedQuidds().removeObservers(owner);
        if (obtaniaOwnedPerChannel != null && obtaniaOwnedPerChannel.size() > 0) {
            for (int i = 0; i < obtaniaOwnedPerChannel.size(); i++) {
                obtaniaOwnedPerChannel.valueAt(i).removeObservers(owner);
            }
        }
        if (obtaniaSetOwnedPerChannel != null && obtaniaSetOwnedPerChannel.size() > 0) {
            for (int i = 0; i < obtaniaSetOwnedPerChannel.size(); i++) {
                obtaniaSetOwnedPerChannel.valueAt(i).removeObservers(owner);
            }
        }
        if (obtaniaOwnedPerObtaniaSet != null && obtaniaOwnedPerObtaniaSet.size() > 0) {
            for (int i = 0; i < obtaniaOwnedPerObtaniaSet.size(); i++) {
                obtaniaOwnedPerObtaniaSet.valueAt(i).removeObservers(owner);
            }
        }
    }

    /**
     * Posts null into every holder but keeps the holders, so observers stay attached and receive
     * the next refresh on the same instances.
     */
    public void clearAllCache() {
        getChannelsWithOwnedQuidds().postValue(null);

        if (obtaniaOwnedPerChannel != null && obtaniaOwnedPerChannel.size() > 0) {
            for (int i = 0; i < obtaniaOwnedPerChannel.size(); i++) {
                obtaniaOwnedPerChannel.valueAt(i).postValue(null);
            }
        }
        if (obtaniaSetOwnedPerChannel != null && obtaniaSetOwnedPerChannel.size() > 0) {
            for (int i = 0; i < obtaniaSetOwnedPerChannel.size(); i++) {
                obtaniaSetOwnedPerChannel.valueAt(i).postValue(null);
            }
        }
        if (obtaniaOwnedPerObtaniaSet != null && obtaniaOwnedPerObtaniaSet.size() > 0) {
            for (int i = 0; i < obtaniaOwnedPerObtaniaSet.size(); i++) {
                obtaniaOwnedPerObtaniaSet.valueAt(i).postValue(null);
            }
        }
    }
}
