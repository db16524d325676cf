/*
 * Turns a remote user's channel and obtania set JSON into sorted model lists and feeds them to a
 * StreamedCollectionDiffUtil. setUserId must run first, since it allocates the channel list and
 * both maps, which stay null until then. The JSON lists are then handed over through the two
 * setters before beginParse. beginParse rebuilds channels and per-channel sets, then
 * initializeAdapter pushes the channels and per-channel set counts to the callback. Owned quidds
 * for a set arrive separately through setQuiddsForObtaniaSet, which also asks the callback to
 * refresh.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class RemoteUserCollectionData {
    private Gson gson;
    private int userId;
    private ArrayList<Channel> channels;
    private SparseArray<ArrayList<ObtaniaSet>> obtaniaSetsByChannelId;
    private SparseArray<ArrayList<Obtania>> quiddsByObtaniaSetId;
    private ArrayList<JsonObject> channelJsonObjects;
    private ArrayList<JsonObject> obtaniaSetJsonObjects;

    RemoteUserCollectionData() {
        gson = GsonUtils.getDefaultGson();
        // -1 marks "no user yet," so the first setUserId with any other id allocates the
        // collections. A first call with -1 itself would leave them null.
        userId = -1;

        // These lists/maps are initialized in the setUserId method
        channels = null;
        obtaniaSetsByChannelId = null;
        quiddsByObtaniaSetId = null;
    }

    public int getUserId() {
        return userId;
    }

    void setChannelJsonObjects(ArrayList<JsonObject> collectionJsonObjects) {
        this.channelJsonObjects = collectionJsonObjects;
    }

    void setObtaniaSetJsonObjects(ArrayList<JsonObject> obtaniaSetJsonObjects) {
        this.obtaniaSetJsonObjects = obtaniaSetJsonObjects;
    }

    /**
     * Clears and refills from the stored JSON on each call, so repeated calls replace the data
     * rather than append to it. Both JSON lists must be set beforehand.
     */
    void beginParse(StreamedCollectionDiffUtil callback) {
        channels.clear();
        obtaniaSetsByChannelId.clear();

        Channel channel;
        for(JsonObject channelJsonObject : channelJsonObjects) {
            channel = Channel.fromJsonObject(channelJsonObject, gson);
            channels.add(channel);
        }

        Collections.sort(channels, new Channel.ComparatorFavoriteThenTitle());

        ObtaniaSet obtaniaSet;
        ArrayList<ObtaniaSet> obtaniaSetsInCurrentChannel;
        for(JsonObject obtaniaSetJsonObject : obtaniaSetJsonObjects) {
            obtaniaSet = ObtaniaSet.Companion.fromJsonObject(obtaniaSetJsonObject, gson);
            // get with a default returns a new empty list for an unseen channel id, and the put
            // then stores it; for a known id it re-puts the same list. Example: sets with channel
            // ids 7, 7, 9 give key 7 two sets and key 9 one.
            obtaniaSetsInCurrentChannel = obtaniaSetsByChannelId.get(obtaniaSet.getChannelId(), new ArrayList<>());
            obtaniaSetsInCurrentChannel.add(obtaniaSet);
            obtaniaSetsByChannelId.put(obtaniaSet.getChannelId(), obtaniaSetsInCurrentChannel);
        }

        // Order obtania sets by their position in the channel
        Comparator<ObtaniaSet> obtaniaSetComparator = new ObtaniaSet.ComparatorPositionInChannel();
        for(Channel channel1 : channels) {
            // Sorts each stored list in place. For a channel with no sets, a throwaway empty list
            // is sorted. Sets whose channel id matches no parsed channel stay in JSON order.
            Collections.sort(obtaniaSetsByChannelId.get(channel1.identifier, new ArrayList<>()), obtaniaSetComparator);
        }

        initializeAdapter(callback);
    }

    @SuppressWarnings("unused")
    ArrayList<ObtaniaSet> getObtaniaSetsForChannelId(int channelId) {
        // Unknown ids yield a new empty list, not null, and adding to it stores nothing.
        return obtaniaSetsByChannelId.get(channelId, new ArrayList<>());
    }

    @SuppressWarnings("unused")
    ArrayList<Obtania> getQuiddsForObtaniaSetId(int obtaniaSetId) {
        return quiddsByObtaniaSetId.get(obtaniaSetId, new ArrayList<>());
    }

    public void setUserId(int userId) {
        // The same id keeps the current data. A different id discards everything held for the
        // previous user by allocating new collections.
        if(this.userId == userId) {
            return;
        }

        this.userId = userId;
        this.channels = new ArrayList<>();
        this.obtaniaSetsByChannelId = new SparseArray<>();
        this.quiddsByObtaniaSetId = new SparseArray<>();
    }

    @SuppressWarnings("unused")
    void setQuiddsForObtaniaSet(int obtaniaSetId, ArrayList<Obtania> obtaniaList, StreamedCollectionDiffUtil callback) {
        // Only keep the quidds that are owned
        int size = obtaniaList.size();
        // Walks backwards so removing index i never shifts an element not yet visited. Example:
        // owned counts [0, 2, 0] drop index 2, then index 0, leaving [2]. The caller's list itself
        // is filtered and stored, not a copy.
        for(int i = size - 1; i >= 0; i--) {
            Obtania obtania = obtaniaList.get(i);
            if(obtania.countPrintsOwned == 0) {
                obtaniaList.remove(i);
            }
        }
        Collections.sort(obtaniaList, new Obtania.ComparatorPositionInSet());
        quiddsByObtaniaSetId.put(obtaniaSetId, obtaniaList);

        callback.updateQuiddsFromExpandedObtaniaSet();
        callback.updateAdapter();
    }

    /**
     * Each channel's count is the number of sets parsed for it, so a channel with no sets reports
     * 0. The adapter update runs once, after all counts are set.
     */
    void initializeAdapter(StreamedCollectionDiffUtil callback) {
        callback.setChannels(channels);
        // Set the amount of sets in each channel 'started'
        for(Channel channel : channels) {
            callback.setCountOfObtaniaSetsStartedForChannel(
                    channel.identifier,
                    obtaniaSetsByChannelId.get(channel.identifier, new ArrayList<>()).size());
        }

        callback.updateAdapter();
    }
}
