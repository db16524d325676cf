/*
 * Presents several child adapters as one RecyclerView list by laying their rows end to end. Each
 * child gets a MultiAdapterObserver that holds its running offset (the rows of all earlier
 * children) and its order index. A list position is mapped back to a child by a binary search over
 * those offsets. Child change notices are shifted by the offset and re-sent from this adapter, and
 * inserts and removals also move the offsets of every later child. View types are packed as child
 * index times ten plus the child's own type, and decoded the same way when view holders are
 * created.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A recycler view adapter made up of multiple adapters.
 */
public class MultipleAdapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Children in the order they were added; a child's index here is both its order id and the
     * tens part of its packed view types.
     */
    private final ArrayList<Quiddapter> quiddapters = new ArrayList<>();
    /**
     * One observer per child, at the same index as in quiddapters; offsets rise with index, which
     * the binary search relies on.
     */
    private ArrayList<MultiAdapterObserver> observers = new ArrayList<>();

    /**
     * Binary search over observers: despite their names, endIndex is the low bound and startIndex
     * the high bound, and an empty range gives -1. Example with offsets 0, 3, 5 and counts 3, 2,
     * 4: position 4 checks middle 1 (offset 3); 4 is not below 3 and 4 minus 3 is under 2, so it
     * returns 1.
     */
    private int findAdapterByPosition(int positionLookingFor, int endIndex, int startIndex) {
        if (endIndex > startIndex)
            return -1;

        int middle = (endIndex + startIndex) / 2;
        MultiAdapterObserver multiAdapterObserver = observers.get(middle);
        int offset = multiAdapterObserver.getOffset();

        // The target lies before this child's first row, so the lower half is searched.
        if (positionLookingFor < offset) {
            return findAdapterByPosition(positionLookingFor, endIndex, middle - 1);
        }

        // The position belongs to this child when its local index is below the child's row count.
        if (positionLookingFor - offset < multiAdapterObserver.getChildAdapter().getItemCount())
            return middle;

        return findAdapterByPosition(positionLookingFor, middle + 1, startIndex);
    }

    /**
     * Maps a whole-list position to its child and the position inside that child; an unmapped
     * position throws, so callers must pass positions below getItemCount.
     */
    private Pair<Quiddapter, Integer> getAdapterByPosition(int quiddapterPosition) {
        int quiddapterIndex = findAdapterByPosition(quiddapterPosition, 0, observers.size() - 1);
        if (quiddapterIndex < 0)
            throw new RuntimeException("Position " + quiddapterPosition + " does not map to any Quiddapter!");
        MultiAdapterObserver multiAdapterObserver = observers.get(quiddapterIndex);
        // The local position is the list position minus the child's offset, e.g. 4 minus offset 3
        // gives row 1 of the second child.
        int adapterPosition = quiddapterPosition - multiAdapterObserver.getOffset();
        Quiddapter adapter = multiAdapterObserver.getChildAdapter();
        return new Pair<>(adapter, adapterPosition);
    }

    /**
     * The position, within the child adapter that shows it, of a row at this position of the whole list; NO_POSITION
     * when no child holds it (a row gone by the time a late answer asks).
     */
    public int getChildAdapterPosition(int position) {
        // Searching first lets an unmapped position give NO_POSITION instead of the exception
        // getAdapterByPosition throws.
        if (findAdapterByPosition(position, 0, observers.size() - 1) < 0) return RecyclerView.NO_POSITION;
        return getAdapterByPosition(position).second;
    }

    /**
     * Appends a child after all current rows and returns its index; its offset is the sum of the
     * current row counts of the children already added. No change notice is sent here, and the
     * child is only observed once onAttachedToRecyclerView runs.
     */
    public int addAdapter(Quiddapter quiddapter) {
        int index = quiddapters.size();
        int dataOffset = 0;
        for (Quiddapter q : quiddapters)
            dataOffset += q.getItemCount();
        final MultiAdapterObserver observer = new MultiAdapterObserver(this, quiddapter, dataOffset, index);

        observers.add(observer);
        quiddapters.add(quiddapter);
        return index;
    }

    /**
     * @return The number of adapters that this adapter contains.
     */
    public int getAdapterCount() {
        return quiddapters.size();
    }

    @Override
    public int getItemCount() {
        // The count is summed on each call, so it follows each child's current count.
        int size = 0;
        for (Quiddapter quiddapter : quiddapters) {
            size += quiddapter.getItemCount();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<Quiddapter, Integer> quiddapterPositionPair = getAdapterByPosition(position);
        // indexOf gives the child's index in quiddapters, which becomes the tens part of the
        // packed type.
        int index = quiddapters.indexOf(quiddapterPositionPair.first);
        // Packs as child type plus index times ten, e.g. child 2 with type 3 gives 23; child types
        // must stay within 0 to 9 for onCreateViewHolder to decode them back.
        return quiddapterPositionPair.first.getItemViewType(quiddapterPositionPair.second) + index * 10;
    }

    protected void notifyAdapterItemMoved(MultiAdapterObserver multiAdapterObserver, int fromPosition, int toPosition) {
        // Both ends get the same offset, since a move inside one child stays within that child's
        // block.
        notifyItemMoved(fromPosition + multiAdapterObserver.getOffset(), toPosition + multiAdapterObserver.getOffset());
    }

    protected void notifyAdapterItemRangeChanged(MultiAdapterObserver multiAdapterObserver, int start, int count, Object payload) {
        notifyItemRangeChanged(start + multiAdapterObserver.getOffset(), count, payload);
    }

    protected void notifyAdapterItemRangeInserted(MultiAdapterObserver multiAdapterObserver, int start, int count) {
        final int orderId = multiAdapterObserver.getOrderId();
        notifyItemRangeInserted(start + multiAdapterObserver.getOffset(), count);
        // Every child with a higher order id now starts count rows later; e.g. with offsets 0, 3,
        // 5, the first child inserting 2 rows moves the others to 5 and 7.
        for (MultiAdapterObserver notifiable : observers) {
            if (notifiable.getOrderId() > orderId)
                notifiable.setOffset(notifiable.getOffset() + count);
        }
    }

    protected void notifyAdapterItemRangeRemoved(MultiAdapterObserver multiAdapterObserver, int start, int count) {
        final int orderId = multiAdapterObserver.getOrderId();
        notifyItemRangeRemoved(start + multiAdapterObserver.getOffset(), count);
        // Later children move up by count rows, mirroring the insert case.
        for (MultiAdapterObserver notifiable : observers) {
            if (notifiable.getOrderId() > orderId)
                notifiable.setOffset(notifiable.getOffset() - count);
        }
    }

    /**
     * Recalculate the offsets of observers.
     * Notify any {@link androidx.recyclerview.widget.RecyclerView} observing this that dataset has been changed.
     */
    public void notifyDataSetChangedTheRightWay() {
        // Rebuilds every offset as a running sum of child counts in order, so offsets match the
        // children's current sizes before the whole list is refreshed.
        int offset = 0;
        for (MultiAdapterObserver observer : observers) {
            observer.setOffset(offset);
            offset += observer.getChildAdapter().getItemCount();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each child starts reporting its changes to its observer and is told of the RecyclerView.
        for (MultiAdapterObserver observer : observers)
            observer.registerObserver(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Pair<Quiddapter, Integer> quiddapterPositionPair = getAdapterByPosition(position);
        quiddapterPositionPair.first.onBindViewHolder(holder, quiddapterPositionPair.second);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decodes the packed type: the tens part picks the child by index and the remainder is the
        // child's own type, e.g. 23 goes to child 2 as type 3.
        return quiddapters.get(viewType / 10).onCreateViewHolder(parent, viewType % 10);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Children are unhooked before the superclass is told, the reverse of the attach order.
        for (MultiAdapterObserver observer : observers)
            observer.unregisterObserver(recyclerView);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Gives the same packed view type that getItemViewType produces, so a value can be matched
     * against it.
     */
    public int getViewTypeIdForQuiddapterViewTypeId(int adapterIndex, int viewTypeId) {
        return adapterIndex * 10 + viewTypeId;
    }

    /**
     * Inner class to observe changes in the quiddapter data
     */
    private class MultiAdapterObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Weak references; when the parent is cleared the change callbacks return without
         * notifying, and when the child is cleared registration and unregistration are skipped.
         */
        private WeakReference<Quiddapter> childAdapter;
        private WeakReference<MultipleAdapterAdapter> parentAdapter;
        /**
         * Position in the whole list of this child's first row; the parent moves it on inserts and
         * removals in earlier children.
         */
        private int offset;
        /**
         * The child's index when it was added, used to pick which observers lie after it.
         */
        private int orderId;

        public MultiAdapterObserver(MultipleAdapterAdapter notifiable, Quiddapter quiddapter, int offset, int orderId) {
            this.parentAdapter = new WeakReference<MultipleAdapterAdapter>(notifiable);
            this.childAdapter = new WeakReference<Quiddapter>(quiddapter);
            this.offset = offset;
            this.orderId = orderId;
        }

        public Quiddapter getChildAdapter() {
            return childAdapter.get();
        }

        public int getOffset() {
            return offset;
        }

        public int getOrderId() {
            return orderId;
        }

        public MultipleAdapterAdapter getParentAdapter() {
            return parentAdapter.get();
        }

        @Override
        public void onChanged() {
            if (getParentAdapter() == null) return;
            if (getChildAdapter() == null) return;

            // A full child change may alter its count, so offsets are rebuilt and the whole list
            // is refreshed.
            getParentAdapter().notifyDataSetChangedTheRightWay();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            if (getParentAdapter() == null) return;

            getParentAdapter().notifyAdapterItemRangeChanged(this, start, count, payload);
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            // The payload-less form forwards a null payload.
            onItemRangeChanged(start, count, null);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            // The same parent check as the other callbacks, read straight from the reference.
            if (parentAdapter.get() == null) return;

            getParentAdapter().notifyAdapterItemRangeInserted(this, start, count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            if (getParentAdapter() == null) return;

            // A range move is sent as count single moves, each shifted by the same i at both ends.
            for (int i = 0; i < count; ++i)
                getParentAdapter().notifyAdapterItemMoved(this, from + i, to + i);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            if (getParentAdapter() == null) return;

            getParentAdapter().notifyAdapterItemRangeRemoved(this, start, count);
        }

        public void registerObserver(RecyclerView recyclerView) {
            // A child that is no longer reachable is skipped, so it neither registers nor is told
            // of the RecyclerView.
            if (getChildAdapter() == null) return;

            getChildAdapter().registerAdapterDataObserver(this);
            getChildAdapter().onAttachedToRecyclerView(recyclerView);
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void unregisterObserver(RecyclerView recyclerView) {
            if (getChildAdapter() == null) return;

            getChildAdapter().unregisterAdapterDataObserver(this);
            getChildAdapter().onDetachedFromRecyclerView(recyclerView);
        }
    }
}
