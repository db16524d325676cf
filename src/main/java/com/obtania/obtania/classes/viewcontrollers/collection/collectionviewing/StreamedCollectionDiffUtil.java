package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.app.core.ApplicationActivityHolder;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer.ObtaniaViewerHelper;
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.ObtaniaPrintListApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragmentBuilder;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.QBoardOnObtaniaTappedInterface;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamedCollectionDiffUtil extends DiffUtil.Callback {
    private final StreamedCollectionAdapter streamedCollectionAdapter;
    /**
     * One snapshot of everything the list shows: the Channels, the expanded Channel, its
     * ObtaniaSets, the expanded ObtaniaSet and its Quidds. oldData and currentData hold two of these
     * so DiffUtil can compare them.
     */
    private class Data {
        Channel expandedChannel;
        ObtaniaSet expandedObtaniaSet;
        ArrayList<Channel> channels = new ArrayList<>();
        SparseIntArray countOfObtaniaSetsStartedByChannelId = new SparseIntArray();
        ArrayList<ObtaniaSet> obtaniaSets = new ArrayList<>();
        ArrayList<Obtania> quidds = new ArrayList<>();
    }
    private Data oldData = new Data();
    private Data currentData = new Data();
    /**
     * Changes are staged here under the DATA_KEY_* keys and reach currentData only in
     * adoptIncomingUpdates. A key with no entry leaves that part of currentData as it is.
     */
    private SparseArray<Object> incomingData = new SparseArray<>();

    private final int DATA_KEY_CHANNELS = 0;
    private final int DATA_KEY_CT_QSS_CID = 1; // Key is channelId, value is number of ObtaniaSets started for that Channel
    private final int DATA_KEY_EXP_CID = 2; // Expanded Channel ID (-1 for none expanded)
    private final int DATA_KEY_QUIDDSETS = 3;
    private final int DATA_KEY_EXP_QSID = 4; // Expanded ObtaniaSetId (-1 for none expanded)
    private final int DATA_KEY_QUIDDS = 5;
    /**
     * Used as the id for "nothing expanded". It matches the -1 that getExpandedChannelId and
     * getExpandedObtaniaSetId return, and the -1 that the update methods check for.
     */
    private final int CODE_NODE = -1; // No data of that type
    /**
     * Used as a count value in a staged count array. It makes adoptIncomingUpdates delete that
     * Channel's count entry.
     */
    private final int CODE_DELETE_ME = -2; // This item doesn't have to be populated anymore, delete it from the series
    private LoggerListUpdateCallback loggerListUpdateCallback = new LoggerListUpdateCallback();

    StreamedCollectionDiffUtil(StreamedCollectionAdapter streamedCollectionAdapter) {
        this.streamedCollectionAdapter = streamedCollectionAdapter;
        clearData();
    }

    @Override
    public int getOldListSize() {
        return getItemCount(oldData);
    }

    @Override
    public int getNewListSize() {
        return getItemCount(currentData);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ViewTypeAndData oldVTAD = getViewTypeAndItemAtPosition(oldItemPosition, oldData);
        ViewTypeAndData newVTAD = getViewTypeAndItemAtPosition(newItemPosition, currentData);
        if (oldVTAD.viewType != newVTAD.viewType) {
            return false;
        }
        //noinspection SwitchIntDef
        switch (oldVTAD.viewType) {
            case 0: {
                // Channel row
                Channel oldChannel = (Channel) oldVTAD.data;
                Channel newChannel = (Channel) newVTAD.data;
                // A Realm object that is no longer valid never counts as the same item, so a
                // deleted row is treated as removed rather than matched.
                return oldChannel.isValid() && oldChannel.equals(newChannel);
            }
            case 1: {
                // ObtaniaSet row
                ObtaniaSet oldObtaniaSet = (ObtaniaSet) oldVTAD.data;
                ObtaniaSet newObtaniaSet = (ObtaniaSet) newVTAD.data;
                return oldObtaniaSet.isValid() && oldObtaniaSet.equals(newObtaniaSet);
            }
            case 2: {
                // Obtania row
                Obtania oldObtania = (Obtania) oldVTAD.data;
                Obtania newObtania = (Obtania) newVTAD.data;
                return oldObtania.isValid() && oldObtania.equals(newObtania);
            }
            case 3: // No stickers found
            case 4: // Info row
                return true;
        }
        // Else
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ViewTypeAndData oldVTAD = getViewTypeAndItemAtPosition(oldItemPosition, oldData);
        ViewTypeAndData newVTAD = getViewTypeAndItemAtPosition(newItemPosition, currentData);
        if (oldVTAD.viewType != newVTAD.viewType) {
            return false;
        }
        //noinspection SwitchIntDef
        switch (oldVTAD.viewType) {
            case 0: {
                // Channel row: same data and same count of ObtaniaSets started
                Channel oldChannel = (Channel) oldVTAD.data;
                Channel newChannel = (Channel) newVTAD.data;
                // A Channel row is also redrawn when its count of started ObtaniaSets changes.
                // SparseIntArray.get gives 0 for a Channel that has no entry.
                return oldChannel.hasTheSameData(newChannel) &&
                       oldData.countOfObtaniaSetsStartedByChannelId.get(oldChannel.identifier)
                       ==
                       currentData.countOfObtaniaSetsStartedByChannelId.get(newChannel.identifier);
            }
            case 1: {
                // ObtaniaSet row
                ObtaniaSet oldObtaniaSet = (ObtaniaSet) oldVTAD.data;
                ObtaniaSet newObtaniaSet = (ObtaniaSet) newVTAD.data;
                return oldObtaniaSet.hasTheSameData(newObtaniaSet);
            }
            case 2: {
                // Obtania row
                Obtania oldObtania = (Obtania) oldVTAD.data;
                Obtania newObtania = (Obtania) newVTAD.data;
                return oldObtania.hasTheSameData(newObtania);
            }

            case 3: // No stickers found
            case 4: // Info row
                return true;
        }
        // Else
        return false;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return null;
    }

    /**
     * The current snapshot becomes the old one and the new state starts empty. Any staged changes
     * are dropped.
     */
    void clearData() {
        oldData = currentData;
        currentData = new Data();
        incomingData.clear();
    }

    /* ********************************************************************************************
      Remove all data for Channel expandable row
     ******************************************************************************************** */
    private void collapseChannelWithoutUpdating() {
        incomingData.put(DATA_KEY_EXP_CID, CODE_NODE);
        collapseObtaniaSetWithoutUpdating();
        updateObtaniaSetsForChannelId(CODE_NODE);
    }

    /* ********************************************************************************************
      Remove all data for ObtaniaSet expandable row
     ******************************************************************************************** */
    private void collapseObtaniaSetWithoutUpdating() {
        incomingData.put(DATA_KEY_EXP_QSID, CODE_NODE);
        updateQuiddsForObtaniaSetId(CODE_NODE);
    }

    /** Adopt changes which are being held back in the incomingData SparseArray */
    private void adoptIncomingUpdates() {
        // Update old data to match what was there last
        oldData.channels = new ArrayList<>(currentData.channels);
        oldData.countOfObtaniaSetsStartedByChannelId = new SparseIntArray(currentData.countOfObtaniaSetsStartedByChannelId.size());
        for (int i = 0; i < currentData.countOfObtaniaSetsStartedByChannelId.size(); i++) {
            int key = currentData.countOfObtaniaSetsStartedByChannelId.keyAt(i);
            int value = currentData.countOfObtaniaSetsStartedByChannelId.valueAt(i);
            oldData.countOfObtaniaSetsStartedByChannelId.put(key, value);
        }
        oldData.expandedChannel = currentData.expandedChannel;
        oldData.obtaniaSets = new ArrayList<>(currentData.obtaniaSets);
        oldData.expandedObtaniaSet = currentData.expandedObtaniaSet;
        oldData.quidds = new ArrayList<>(currentData.quidds);

        // Update current data with incoming data
        Object dataEntry;
        // Only an ArrayList is adopted, and sanitizeChannels keeps only Channel objects. This lets
        // setChannels(Channel) stage a list typed as Object.
        dataEntry = incomingData.get(DATA_KEY_CHANNELS);
        if (dataEntry instanceof ArrayList) {
            currentData.channels = sanitizeChannels((ArrayList<Object>) dataEntry);
        }

        // Staged counts are merged into the current counts, not swapped in. Channels that are not
        // named keep their earlier count, and only an entry of CODE_DELETE_ME removes a key.
        dataEntry = incomingData.get(DATA_KEY_CT_QSS_CID);
        if (dataEntry instanceof SparseIntArray) {
            SparseIntArray qsCountArray = (SparseIntArray) dataEntry;
            for (int i = 0; i < qsCountArray.size(); i++) {
                currentData.countOfObtaniaSetsStartedByChannelId.put(qsCountArray.keyAt(i), qsCountArray.valueAt(i));
            }

            // The loop runs backwards because delete shifts the later indexes down.
            for (int i = currentData.countOfObtaniaSetsStartedByChannelId.size() - 1; i >= 0; i--) {
                if (currentData.countOfObtaniaSetsStartedByChannelId.valueAt(i) == CODE_DELETE_ME) {
                    int key = currentData.countOfObtaniaSetsStartedByChannelId.keyAt(i);
                    currentData.countOfObtaniaSetsStartedByChannelId.delete(key);
                }
            }
        }

        // This runs after the channels entry so the expanded id is looked up in the new channel
        // list. An id that is not in that list, including CODE_NODE (-1), leaves expandedChannel
        // null, which collapses the Channel.
        dataEntry = incomingData.get(DATA_KEY_EXP_CID);
        // A missing entry means no expand or collapse was requested, so the previous
        // expandedChannel is kept. Only an explicit entry changes it.
        if (dataEntry != null) {
            int expandedChannelId = (int) dataEntry;
            currentData.expandedChannel = null;
            for (Channel channel : currentData.channels) {
                if (channel.identifier == expandedChannelId) {
                    currentData.expandedChannel = channel;
                    break;
                }
            }
        }

        dataEntry = incomingData.get(DATA_KEY_QUIDDSETS);
        if (dataEntry instanceof ArrayList) {
            ArrayList<Object> arr = (ArrayList<Object>) dataEntry;
            ArrayList<ObtaniaSet> newArr = new ArrayList<>(arr.size());
            for (Object obj : arr) {
                if (obj instanceof ObtaniaSet) {
                    newArr.add((ObtaniaSet) obj);
                }
            }
            currentData.obtaniaSets = newArr;
        }

        // As with Channels, this runs after the ObtaniaSets entry so the id is found in the new set
        // list. An id that is not found, including -1, leaves no ObtaniaSet expanded.
        dataEntry = incomingData.get(DATA_KEY_EXP_QSID);
        if (dataEntry != null) {
            int expandedObtaniaSetId = (int) dataEntry;
            currentData.expandedObtaniaSet = null;
            for (ObtaniaSet obtaniaSet : currentData.obtaniaSets) {
                if (obtaniaSet.getIdentifier() == expandedObtaniaSetId) {
                    currentData.expandedObtaniaSet = obtaniaSet;
                    break;
                }
            }
        }

        dataEntry = incomingData.get(DATA_KEY_QUIDDS);
        if (dataEntry instanceof ArrayList) {
            ArrayList<Object> arr = (ArrayList<Object>) dataEntry;
            ArrayList<Obtania> newArr = new ArrayList<>(arr.size());
            for (Object obj : arr) {
                if (obj instanceof Obtania) {
                    newArr.add((Obtania) obj);
                }
            }
            currentData.quidds = newArr;
        }

        incomingData.clear();
    }



    /* ********************************************************************************************
      Data Arrays
     ******************************************************************************************** */
    ArrayList<Channel> getCopyOfChannels () {
        return new ArrayList<>(currentData.channels);
    }

    void setChannels(AbstractCollection<Channel> channels) {
        ArrayList<Channel> newChannels = new ArrayList<>(channels);
        Collections.sort(newChannels, new Channel.ComparatorFavoriteThenTitle());
        incomingData.put(DATA_KEY_CHANNELS, newChannels);
    }

    void setChannels(Channel channel) {
        ArrayList<Object> newChannelsForGetNewChannels = new ArrayList<>();
        newChannelsForGetNewChannels.add(channel);
        incomingData.put(DATA_KEY_CHANNELS, newChannelsForGetNewChannels);
    }

    private ArrayList<Channel> sanitizeChannels(ArrayList<?> channels) {
        ArrayList<Channel> newArr = new ArrayList<>(channels.size());
        for (Object obj : channels) {
            if (obj instanceof Channel) {
                newArr.add((Channel) obj);
            }
        }
        return newArr;
    }

    void setCountOfObtaniaSetsStartedForChannel(int channelId, int countOfObtaniaSetsStarted) {
        // Adds to a count array that may already be staged, so several Channels can be updated
        // before one updateAdapter call.
        SparseIntArray countOfObtaniaSetsStartedByChannelId = (SparseIntArray) incomingData.get(DATA_KEY_CT_QSS_CID, new SparseIntArray());
        countOfObtaniaSetsStartedByChannelId.put(channelId, countOfObtaniaSetsStarted);
        incomingData.put(DATA_KEY_CT_QSS_CID, countOfObtaniaSetsStartedByChannelId);

        // A Channel with no ObtaniaSets started is removed
        if (countOfObtaniaSetsStarted < 1) {
            removeChannel(channelId);
        }
    }
    private void removeChannel(int channelId) {
        // First remove the actual Channel object
        ArrayList<Channel> channels = (ArrayList<Channel>) incomingData.get(DATA_KEY_CHANNELS, currentData.channels);
        channels = sanitizeChannels(channels);
        // Only the first match found from the end is removed.
        for (int i = channels.size() - 1; i >= 0; i--) {
            Channel channel = channels.get(i);
            if (channel.identifier == channelId) {
                channels.remove(i);
                break;
            }
        }
        incomingData.put(DATA_KEY_CHANNELS, channels);

        // Then collapse the removed Channel if it is the expanded one
        if (currentData.expandedChannel != null && currentData.expandedChannel.identifier == channelId) {
            collapseChannelWithoutUpdating();
        }
    }


    private void setObtaniaSets(List<ObtaniaSet> obtaniaSets) {
        ArrayList<ObtaniaSet> newObtaniaSets;
        if (obtaniaSets == null) {
            newObtaniaSets = new ArrayList<>();
        } else {
            newObtaniaSets = new ArrayList<>(obtaniaSets);
        }

        // ObtaniaSets are sorted by position in the Channel, whatever order the source gave them in.
        Collections.sort(newObtaniaSets, new ObtaniaSet.ComparatorPositionInChannel());
        incomingData.put(DATA_KEY_QUIDDSETS, newObtaniaSets);

        // Quidds are reloaded for the ObtaniaSet that is currently expanded. A staged but not yet
        // adopted expand is not seen here.
        updateQuiddsFromExpandedObtaniaSet();
    }

    private void setQuidds(List<Obtania> quidds) {
        // A null list stages an empty list, which clears the Quidds.
        ArrayList<Obtania> newQuidds = quidds == null ? new ArrayList<>() : new ArrayList<>(quidds);
        incomingData.put(DATA_KEY_QUIDDS, newQuidds);
    }

    void addStickers(ArrayList<Obtania> stickers) {
        if (stickers == null) {
            return;
        }
        // Appends to the Quidds already adopted. A Obtania list that is staged but not adopted is
        // replaced.
        ArrayList<Obtania> existingQuidds = new ArrayList<>();
        existingQuidds.addAll(currentData.quidds);
        existingQuidds.addAll(stickers);
        incomingData.put(DATA_KEY_QUIDDS, existingQuidds);
        updateAdapter();
    }
    void resetStickers() {
        incomingData.put(DATA_KEY_QUIDDS, new ArrayList<Obtania>());
        updateAdapter();
    }

    /* ********************************************************************************************
      Expandable Rows
     ******************************************************************************************** */
    public void collapseChannel() {
        // Does nothing when no Channel is expanded, so no empty diff is dispatched.
        if (currentData.expandedChannel == null) {
            return;
        }
        collapseChannelWithoutUpdating();
        updateAdapter();
    }
    public void expandChannel(int channelId) {
        // The id is staged here, and ObtaniaSets are loaded directly by that id, because
        // currentData.expandedChannel does not change until updateAdapter.
        incomingData.put(DATA_KEY_EXP_CID, channelId);
        updateObtaniaSetsForChannelId(channelId);
        updateAdapter();
        streamedCollectionAdapter.onRefresh();
    }

    public void collapseObtaniaSet() {
        if (currentData.expandedObtaniaSet == null) {
            return;
        }
        collapseObtaniaSetWithoutUpdating();
        updateAdapter();
    }
    public void expandObtaniaSet(int obtaniaSetId) {
        // Same pattern as expandChannel: stage the id, load the Quidds for it, then apply both in
        // one diff.
        incomingData.put(DATA_KEY_EXP_QSID, obtaniaSetId);
        updateQuiddsForObtaniaSetId(obtaniaSetId);
        updateAdapter();
        streamedCollectionAdapter.onRefresh();
    }



    /* ********************************************************************************************
      Listener Interfaces
     ******************************************************************************************** */

    public ObtaniaSetThumbnailOnClickListener getObtaniaSetThumbnailOnClickListener() {
        return streamedCollectionAdapter.getObtaniaSetThumbnailOnClickListener();
    }

    public ChannelThumbnailOnClickListener getChannelThumbnailOnClickListener(){
        return streamedCollectionAdapter.getChannelThumbnailOnClickListener();
    }

    private QBoardOnObtaniaTappedInterface getQBoardOnObtaniaTappedInterface() {
        return streamedCollectionAdapter.getQBoardOnObtaniaTapInterface();
    }

    public StreamedCollectionAdapter.DataLoadedType getDataLoadedType() { return streamedCollectionAdapter.getDataLoadedType();}

    public int getExpandedChannelId() { return getExpandedChannelId(currentData);}

    public int getExpandedObtaniaSetId() { return getExpandedObtaniaSetId(currentData);}

    ViewTypeAndData getViewTypeAndItemAtPosition(int position) { return getViewTypeAndItemAtPosition(position, currentData);}

    public boolean isChannelLocked() {return streamedCollectionAdapter.isChannelLocked();}

    public boolean isObtaniaSetLocked() {return streamedCollectionAdapter.isObtaniaSetLocked();}

    public boolean showOwnedQuiddsOnly() {return streamedCollectionAdapter.showOwnedQuiddsOnly();}

    public boolean isLocalUsersCollection() {return streamedCollectionAdapter.isLocalUsersCollection();}

    public int getItemCount() {
        return getItemCount(currentData);
    }
    /**
     * Row layout. In sticker mode there is one row per Obtania, or a single "no stickers" row when
     * the list is empty. Otherwise the local user's collection has an extra info row at the top.
     * For example, with the info row, an expanded Channel and 5 ObtaniaSets there are 2 + 5 = 7
     * rows. With a ObtaniaSet also expanded that holds 3 Quidds there are 2 + 1 + 3 = 6 rows.
     */
    private int getItemCount(Data dataObject) {

        if (streamedCollectionAdapter.getDataLoadedType() == StreamedCollectionAdapter.DataLoadedType.Stickers) {
            int itemCount = dataObject.quidds.size();
            // The empty sticker list still shows one row, the view type 3 placeholder.
            if (itemCount == 0) {
                itemCount++;
            }
            return itemCount;
        } else {
            if (dataObject.expandedChannel == null) {
                return dataObject.channels.size() + (isLocalUsersCollection()? 1 : 0);
            } else {
                int itemCount = ((isLocalUsersCollection()? 2 : 1));    // Channel
                itemCount += dataObject.expandedObtaniaSet == null ? dataObject.obtaniaSets.size() : 1 + dataObject.quidds.size();
                return itemCount;
            }
        }
    }

    private int getExpandedChannelId(Data dataObject) {
        return dataObject.expandedChannel == null ? -1 : dataObject.expandedChannel.identifier;
    }

    private int getExpandedObtaniaSetId(Data dataObject) {
        return dataObject.expandedObtaniaSet == null ? -1 : dataObject.expandedObtaniaSet.getIdentifier();
    }

    /** See the Data class to see lists of data which are stored "behind" this Adapter. This method
     * returns the view type for a given list position (row) plus the data for that row so that
     * other methods can perform work on the data for a given row */
    private ViewTypeAndData getViewTypeAndItemAtPosition(int position, Data dataObject) {
        if (streamedCollectionAdapter.getDataLoadedType() == StreamedCollectionAdapter.DataLoadedType.Stickers) {
            if (dataObject.quidds.isEmpty()) {
                // If there are no stickers, return the view holder for that item
                return new ViewTypeAndData<>(3, null);
            } else {
                // Otherwise, return the user obtania for the adapter position
                Obtania obtania = dataObject.quidds.get(position);
                return new ViewTypeAndData<>(2, obtania);
            }
        }

        if (isLocalUsersCollection()) {
            if (position == 0) {
                // The first row of the local user's collection is the info row
                return new ViewTypeAndData<>(4, null);
            } else {
                position--;
            }
        }

        if (dataObject.expandedChannel == null) {
            // If we have *NO* expanded Channel, return a Channel
            Channel channel = dataObject.channels.get(position);
            return new ViewTypeAndData<>(0, channel);
        } else {
            if (position == 0) {
                // Return the expanded Channel as a Channel row
                for (Channel channel : dataObject.channels) {
                    if (channel.identifier == dataObject.expandedChannel.identifier) {
                        return new ViewTypeAndData<>(0, channel);
                    }
                }
            }
            position--;


            if (dataObject.expandedObtaniaSet == null) {
                // If we have *NO* expanded ObtaniaSet, return a ObtaniaSet
                ObtaniaSet obtaniaSet = dataObject.obtaniaSets.get(position);
                return new ViewTypeAndData<>(1, obtaniaSet);
            } else {
                if (position == 0) {
                    // Return the expanded ObtaniaSet as a ObtaniaSet row
                    return new ViewTypeAndData<>(1, dataObject.expandedObtaniaSet);
                } else {
                    position--;
                }

                Obtania obtania = dataObject.quidds.get(position);
                return new ViewTypeAndData<>(2, obtania);
            }
        }
    }

    public UserObtaniaPrintCounts getOtherUserInfo() {
        return streamedCollectionAdapter.getOtherUserInfo();
    }

    public Obtania getLocalUserObtania(int obtaniaId) {
        return streamedCollectionAdapter.getLocalUserObtania(obtaniaId);
    }

    void updateAdapter() {
        // Adopt pending changes, then dispatch the computed diff through the logging callback
        adoptIncomingUpdates();
        // The diff must run after adoptIncomingUpdates, because getOldListSize, getNewListSize and
        // the item checks read oldData and currentData, and only that step moves the staged
        // changes into currentData and the previous state into oldData.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(this);
        diffResult.dispatchUpdatesTo(loggerListUpdateCallback);
    }

    void updateObtaniaSetsFromExpandedChannel() {
        Channel channel = currentData.expandedChannel;
        if (channel == null) {
            setObtaniaSets(null);
            return;
        }
        updateObtaniaSetsForChannelId(channel.identifier);
    }
    private void updateObtaniaSetsForChannelId(int channelId) {
        // -1 (CODE_NODE) means no Channel, so the ObtaniaSet list is cleared.
        if (channelId == -1) {
            setObtaniaSets(null);
            return;
        }

        if (isLocalUsersCollection()) {
            Realm realm = RealmManager.getDefaultRealm();
            RealmQuery<ObtaniaSet> query = realm.where(ObtaniaSet.class)
                .equalTo("channelId", channelId);
            // In owned-only mode, ObtaniaSets with no owned Quidds are left out.
            if (showOwnedQuiddsOnly()) {
                query = query.greaterThan("countQuiddsOwned", 0);
            }
            // When a QBoard tap handler is present, only sticker-type ObtaniaSets are listed.
            if (streamedCollectionAdapter.getQBoardOnObtaniaTapInterface() != null) {
                query = query.equalTo("productTypeOrdinal", Enums.ObtaniaProductType.Sticker.ordinal());
            }
            RealmResults<ObtaniaSet> continuingSets = query.sort("positionInChannel", Sort.ASCENDING).findAll();
            // setObtaniaSets copies the results into an ArrayList before the Realm is closed.
            setObtaniaSets(continuingSets);
            realm.close();
        } else {
            setObtaniaSets(streamedCollectionAdapter.getRemoteQuiddsSetsForChannel(channelId));
        }
    }

    void updateQuiddsFromExpandedObtaniaSet() {
        ObtaniaSet obtaniaSet = currentData.expandedObtaniaSet;
        if (obtaniaSet == null) {
            setQuidds(null);
            return;
        }
        updateQuiddsForObtaniaSetId(obtaniaSet.getIdentifier());
    }

    private void updateQuiddsForObtaniaSetId(int obtaniaSetId) {
        // -1 means no ObtaniaSet, so the Obtania list is cleared.
        if (obtaniaSetId == -1) {
            setQuidds(null);
            return;
        }

        if (isLocalUsersCollection()) {
            Realm realm = RealmManager.getDefaultRealm();
            RealmQuery<Obtania> query = realm.where(Obtania.class)
                .equalTo("obtaniaSetIdentifier", obtaniaSetId);
            if (showOwnedQuiddsOnly()) {
                query = query.greaterThan("countPrintsOwned", 0);
            }

            RealmResults<Obtania> quidds = query.sort("positionInSet", Sort.ASCENDING).findAll();
            setQuidds(quidds);
            realm.close();
        } else {
            setQuidds(streamedCollectionAdapter.getRemoteQuiddsForObtaniaSet(obtaniaSetId));
        }
    }

    public int getRemoteObtaniaPrintCountAddedForObtania(int obtaniaIdentifier) {
        return streamedCollectionAdapter.getRemoteObtaniaPrintCountAddedForObtania(obtaniaIdentifier);
    }

    public int getLocalObtaniaPrintCountAddedForObtania(int obtaniaIdentifier) {
        return streamedCollectionAdapter.getLocalObtaniaPrintCountAddedForObtania(obtaniaIdentifier);
    }

    private void onObtaniaTapped(Obtania obtania, int adapterPosition) {
        // In a trade, tapping a Obtania fetches that user's prints and opens the viewer in
        // add-to-trade mode. A blocking loading screen stays up until the request ends.
        if (streamedCollectionAdapter.getTrade() != null) {
            ObtaniaBaseActivity activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity();
            if (activity != null) {
                activity.showBlockingLoadingScreen();
            }
            NetworkHelper.GetObtaniaPrintsForASpecificUsersObtania(
                    streamedCollectionAdapter.userId,
                    obtania.identifier,
                    new ObtaniaPrintListApiCallback(obtania, false) {

                        @Override
                        public void onErrorResult(ObtaniaResponse response) {
                            super.onErrorResult(response);
                            ObtaniaBaseActivity activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity();
                            if (activity != null) {
                                activity.hideLoadingDialogFragment();
                            }
                        }

                        @Override
                        public void onSuccessResult(ObtaniaResponse<ArrayList<ObtaniaPrint>> response) {
                            super.onSuccessResult(response);
                            // Prints are sorted by edition first. Within the same edition, the
                            // lower print number comes first.
                            Collections.sort(response.results, (ObtaniaPrint obtaniaPrint1, ObtaniaPrint obtaniaPrint2) -> {
                                // Sort prints by edition, least to greatest, followed by print number
                                if (obtaniaPrint1.edition < obtaniaPrint2.edition) {
                                    return -1;
                                } else if (obtaniaPrint1.edition > obtaniaPrint2.edition) {
                                    return 1;
                                } else {
                                    return Long.compare(obtaniaPrint1.printNumber, obtaniaPrint2.printNumber);
                                }
                            });
                            // Successfully received
                            ObtaniaViewerDialogFragmentBuilder obtaniaViewerDialogFragmentBuilder = new ObtaniaViewerDialogFragmentBuilder()
                                    .setDisplayItems(obtania)
                                    .setTrade(streamedCollectionAdapter.getTrade())
                                    .setDisplayMode(ObtaniaViewerDialogFragment.DisplayMode.ADD_ITEMS_TO_TRADE)
                                    .setUserId(streamedCollectionAdapter.userId)
                                    .setAvailableObtaniaPrints(response.results);
                            obtaniaViewerDialogFragmentBuilder.show();
                        }
                    }
            );
        } else {
            QBoardOnObtaniaTappedInterface obtaniaTappedInterface = getQBoardOnObtaniaTappedInterface();
            if (obtaniaTappedInterface != null) {
                obtaniaTappedInterface.onObtaniaTapped(obtania);
            } else {
                ObtaniaViewerHelper.INSTANCE.startCollectionObtaniaViewerInstance(
                        streamedCollectionAdapter.userId, currentData.quidds, obtania.positionInSet - 1,
                        ApplicationActivityHolder.getMostRecentlyResumedActivity().getSupportFragmentManager(), true, true
                );
            }
        }
    }

    /**
     * Does nothing if the id is not among the current Quidds.
     */
    public void onObtaniaIdTapped(int obtaniaId) {
        for (int i = 0; i < currentData.quidds.size(); i++) {
            Obtania obtania = currentData.quidds.get(i);
            if (obtania.identifier == obtaniaId) {
                onObtaniaTapped(obtania, i);
                return;
            }
        }
    }

    /**
     * Passes each diff operation to the adapter's notify methods and logs it under the "DiffUtil"
     * tag.
     */
    private class LoggerListUpdateCallback implements ListUpdateCallback {

        @Override
        public void onInserted(int position, int count) {
            Log.i("DiffUtil", "INSERT : pos " + position + " : count " + count);
            streamedCollectionAdapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            Log.i("DiffUtil", "REMOVE : pos " + position + " : count " + count);
            streamedCollectionAdapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            Log.i("DiffUtil", "MOVED : from " + fromPosition + " : to " + toPosition);
            streamedCollectionAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            Log.i("DiffUtil", "CHANGED : pos " + position + " : count " + count + " : payload " + payload);
            streamedCollectionAdapter.notifyItemRangeChanged(position, count, payload);
        }
    }
}
