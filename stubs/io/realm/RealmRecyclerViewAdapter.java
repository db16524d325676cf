// Stand-in for io.realm:android-adapters' RealmRecyclerViewAdapter (not served): a RecyclerView adapter over
// a live Realm collection that follows the collection's changes.
package io.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final boolean hasAutoUpdates;
    private final boolean updateOnModification;
    private final OrderedRealmCollectionChangeListener<RealmResults<T>> listener;
    @Nullable
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate) {
        this(data, autoUpdate, true);
    }

    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate,
                                    boolean updateOnModification) {
        // Unlike the library adapter, which throws IllegalStateException for an unmanaged
        // collection, this stub does not check that the data is managed.
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        this.updateOnModification = updateOnModification;
        this.listener = hasAutoUpdates ? (collection, changeSet) -> {
            if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
                notifyDataSetChanged();
                return;
            }
            OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
            for (int i = deletions.length - 1; i >= 0; i--) {
                notifyItemRangeRemoved(deletions[i].startIndex, deletions[i].length);
            }
            for (OrderedCollectionChangeSet.Range range : changeSet.getInsertionRanges()) {
                notifyItemRangeInserted(range.startIndex, range.length);
            }
            if (updateOnModification) {
                for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                    notifyItemRangeChanged(range.startIndex, range.length);
                }
            }
        } : null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) addListener(adapterData);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) removeListener(adapterData);
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    @Nullable
    public T getItem(int index) {
        return isDataValid() ? adapterData.get(index) : null;
    }

    @Nullable
    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(@Nullable OrderedRealmCollection<T> data) {
        if (hasAutoUpdates) {
            if (isDataValid()) removeListener(adapterData);
            if (data != null) addListener(data);
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void addListener(OrderedRealmCollection<T> data) {
        // Only RealmResults get a listener here, so a RealmList or other collection is silently
        // not followed; the library adapter also listens to a RealmList and throws
        // IllegalArgumentException for other collection types.
        if (data instanceof RealmResults) ((RealmResults<T>) data).addChangeListener(listener);
    }

    @SuppressWarnings("unchecked")
    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) ((RealmResults<T>) data).removeChangeListener(listener);
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }
}
