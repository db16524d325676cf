package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaBaseAdapter;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ObtaniaBaseAdapter} that wraps Realm objects.
 * Automatically updates the list when Realm collections change.
 * If you need to show more than one list you can use this class.
 *
 * This adapter is created to be able to wrap multiple collections and to allow definition of the ViewHolder layout without needing
 * to implement getItemViewType.
 * The option to add other object types provides flexibility to the adapter.
 */

public abstract class ObtaniaRealmRecyclerAdapter extends ObtaniaBaseAdapter<RecyclerView.ViewHolder> {
    /**
     * Each entry of infos describes one section of the combined list; its listIndex points into
     * otherCollections or realmCollections depending on listType.
     */
    private ArrayList<Object>                               otherCollections;
    private ArrayList<OrderedRealmCollection<? extends RealmModel>> realmCollections;
    private ArrayList<ItemsInfo>                            infos;
    private boolean                                         attached;

    public ObtaniaRealmRecyclerAdapter() {
        otherCollections = new ArrayList<>();
        realmCollections = new ArrayList<>();
        infos = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public void addRealmCollection(OrderedRealmCollection<? extends RealmModel> data, int viewType) {
        if (data == null) {
            return;
        }
        // New sections always go after the last visible item, so an empty list starts at position
        // 0 because calculateLastIndex returns -1.
        int offset = calculateLastIndex() + 1;
        int index = realmCollections.size();
        realmCollections.add(data);
        // listType 1 marks a Realm collection; its size is taken now and then kept in step by the
        // change listener.
        infos.add(new ItemsInfo(1, offset, index, data.size(), viewType));
        // A collection added while attached gets its listener now; the others get it on attach.
        if (attached) {
            addListener(infos.size() - 1, (RealmResults<RealmModel>) data);
        }

        this.notifyItemRangeInserted(offset, data.size());
    }

    public void addRegularObject(Object data, int viewType) {
        int offset = calculateLastIndex() + 1;
        int index = otherCollections.size();
        otherCollections.add(data);
        // A regular object always takes exactly one position, with listType 0.
        infos.add(new ItemsInfo(0, offset, index, 1, viewType));

        this.notifyItemInserted(offset);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A position outside every section yields null here, so binding past getItemCount throws.
        ItemsInfo info = findItemInfoPosition(position);
        switch (info.listType) {
            case 0:
                int otherObjectIndex = info.listIndex;
                onBindObjectViewHolder(holder, otherCollections.get(otherObjectIndex), position);
                break;
            case 1:
                int realmCollectionIndex = info.listIndex;
                // The item's index within its collection is its adapter position minus the
                // section's offset.
                RealmModel realmModel = realmCollections.get(realmCollectionIndex).get(position - info.listOffset);
                onBindRealmViewHolder(holder, realmModel, info.listOffset, position);
        }
    }
    public abstract void onBindObjectViewHolder(RecyclerView.ViewHolder holder, Object data, int position);
    public abstract void onBindRealmViewHolder(RecyclerView.ViewHolder holder, RealmModel data, int listOffset, int position);

    @Override
    public int getItemViewType(int position) {
        ItemsInfo itemInfo = findItemInfoPosition(position);
        return itemInfo.viewType;
    }

    @Override
    public int getItemCount() {
        // Sections are contiguous from 0, so the count is the last index plus one; with no
        // non-empty section this gives 0.
        return calculateLastIndex() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Listeners of the collections added so far are added on attach; addRealmCollection adds
        // those of collections added while attached.
        attached = true;
        addListeners();
    }

    private void addListeners() {
        for (int i = 0; i < infos.size(); i++) {
            ItemsInfo info = infos.get(i);
            if (info.listType == 1) {
                // The cast assumes every added Realm collection is a RealmResults; any other
                // OrderedRealmCollection throws ClassCastException here.
                addListener(i, (RealmResults<RealmModel>)realmCollections.get(info.listIndex));
            }
        }
    }

    /**
     * The index captured here is the position in infos, not in realmCollections, so offsets are
     * looked up per section.
     */
    private void addListener(final int index, RealmResults<RealmModel> data) {
        data.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<RealmModel>>() {
            @Override
            public void onChange(RealmResults<RealmModel> collection, OrderedCollectionChangeSet changeSet) {
                if (changeSet == null || changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
                    // The whole data set has been updated: the section takes the collection's size
                    // and the following sections move by the difference.
                    ItemsInfo info = infos.get(index);
                    int difference = collection.size() - info.size;
                    info.size += difference;
                    for (int i = index + 1; i < infos.size(); i++) {
                        infos.get(i).listOffset += difference;
                    }
                    notifyDataSetChanged();
                    return;
                }

                // For deletions, the adapter has to be notified in reverse order.
                OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
                // Deletion ranges refer to the old ordering; removing from the end first keeps
                // earlier start indexes valid.
                for (int i = deletions.length - 1; i >= 0; i--) {
                    OrderedCollectionChangeSet.Range range = deletions[i];
                    updateItemRemoved(index, range.startIndex, range.length);
                }

                OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
                for (OrderedCollectionChangeSet.Range range : insertions) {
                    updateItemInserted(index, range.startIndex, range.length);
                }

                OrderedCollectionChangeSet.Range[] modifications = changeSet.getChangeRanges();
                for (OrderedCollectionChangeSet.Range range : modifications) {
                    // This notifies the raw collection index without adding the section offset;
                    // updateItemChanged below sends the offset-adjusted range.
                    notifyItemRangeChanged(range.startIndex, range.length);
                    updateItemChanged(index, range.startIndex, range.length);
                }
            }
        });
    }

    /**
     * Override this method to update the collection when the list changes
     * @param data the collection with the correct ordering
     * @param listOffset the position of the collection's first item in the combined list
     */
    @SuppressWarnings("unchecked")
    protected void onRealmListChanged(OrderedRealmCollection<? extends RealmModel> data, int listOffset) {

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;

        for (int i = 0; i < infos.size(); i++) {
            ItemsInfo info = infos.get(i);
            if (info.listType == 1) {
                ((RealmResults)realmCollections.get(info.listIndex)).removeAllChangeListeners();
            }
        }
    }

    private void updateItemRemoved(int index, int startIndex, int length) {
        ItemsInfo info = infos.get(index);
        //Update info in array
        info.size -= length;
        // Example: a section at offset 5 losing items starting at index 2 removes adapter
        // positions from 7 onward.
        int startPosition = info.listOffset + startIndex;
        this.notifyItemRangeRemoved(startPosition, length);

        // For the last section no later offsets need shifting, and onRealmListChanged is not
        // called on this path.
        if (index > infos.size() - 2) {
            return;
        }

        //Update offsets for the following infos
        for (int i = index + 1; i < infos.size(); i++) {
            ItemsInfo updateInfo = infos.get(i);
            updateInfo.listOffset -= length;
        }
        onRealmListChanged(realmCollections.get(info.listIndex), info.listOffset);
    }

    @SuppressWarnings("unchecked")
    private void updateItemInserted(int index, int startIndex, int length) {
        ItemsInfo info = infos.get(index);
        //Update info in array
        info.size += length;
        int startPosition = info.listOffset + startIndex;
        this.notifyItemRangeInserted(startPosition, length);

        // As with removals, the last section returns early without calling onRealmListChanged.
        if (index > infos.size() - 2) {
            return;
        }

        //Update offsets for the following infos
        for (int i = index + 1; i < infos.size(); i++) {
            ItemsInfo updateInfo = infos.get(i);
            updateInfo.listOffset += length;
        }
        onRealmListChanged(realmCollections.get(info.listIndex), info.listOffset);
    }

    private void updateItemChanged(int index, int startIndex, int length) {
        ItemsInfo info = infos.get(index);
        int startPosition = info.listOffset + startIndex;
        this.notifyItemRangeChanged(startPosition, length);
        onRealmListChanged(realmCollections.get(info.listIndex), info.listOffset);
    }

    protected List<?> getRealmData(int index) {
        if (index < 0 || index >= realmCollections.size()) {
            // An out-of-range index gives a new empty list rather than throwing.
            return new ArrayList<>();
        }
        return realmCollections.get(index);
    }

    /**
     * Returns the largest index of all lists when they are combined
     * if the lists are empty, -1 will be returned
     */
    private int calculateLastIndex() {
        if (infos.size() == 0) {
            return -1;
        }
        // Scanning backwards skips trailing empty sections so they add no phantom positions.
        for (int i = infos.size() - 1; i >= 0; i--) {
            ItemsInfo info = infos.get(i);
            if (info.size > 0) {
                return info.listOffset + info.size - 1;
            }
        }
        return -1;
    }

    private ItemsInfo findItemInfoPosition(int position) {
        int i = searchItemInfoPosition(position, 0, infos.size() - 1);
        if (i < 0) {
            return null;
        }
        return infos.get(i);
    }

    // Binary search over the infos; min and max are inclusive bounds.
    private int searchItemInfoPosition(int position, int min, int max) {
        if (max < min) {
            return -1;
        }
        if (min > max) {
            return -1;
        }
        // Example: with min 0 and max 4, middle is 2.
        int middle = (max + min) / 2;
        ItemsInfo middleInfo = infos.get(middle);
        int startPosition = middleInfo.listOffset;
        int endPosition = middleInfo.listOffset + middleInfo.size - 1;
        // A section at offset -1 cannot be ordered against position, so both halves are searched.
        if (startPosition == -1) {
            //Don't count negative ones
            int lowerHalfPosition = searchItemInfoPosition(position, min, middle - 1);
            if (lowerHalfPosition != -1) {
                return lowerHalfPosition;
            } else {
                return searchItemInfoPosition(position, middle + 1, max);
            }
        } else {
            // An empty section has endPosition below startPosition and never matches.
            if (position >= startPosition && position <= endPosition) {
                return middle;
            } else if (startPosition > position) {
                return searchItemInfoPosition(position, min, middle - 1);
            } else if (endPosition < position) {
                return searchItemInfoPosition(position, middle + 1, max);
            }
        }
        return -1;
    }

    private class ItemsInfo {
        public int listType; //0 = Object, 1 = Realm Collection
        public int listOffset; //offset position total
        public int listIndex; //index in the source collection list
        public int viewType;
        public int size; //Size of the list
        private ArrayList<Integer> hideItems;

        public ItemsInfo(int type, int offset, int index, int size, int viewType) {
            this.listType = type;
            this.listOffset = offset;
            this.listIndex = index;
            this.size = size;
            this.viewType = viewType;
            this.hideItems = new ArrayList<>();
        }
    }
}
