/*
 * Joins several child adapters into one RecyclerView adapter, placing their items end to end in
 * the order they were added. Each child gets an observer recording its starting offset in the
 * combined list and its order index; the observer turns child change events into parent
 * notifications shifted by that offset, and inserts or removals shift the offsets of every later
 * child. Position lookups binary-search these offsets, and view types pack the child index with
 * the child's own type. Observers are hooked to children only when this adapter attaches to a
 * RecyclerView and unhooked on detach.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;

public class MultipleAdapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Children in display order; an index here equals the matching observer's order id and the
     * tens part of packed view types.
     */
    private final ArrayList<Quiddapter> quiddapters = new ArrayList<>();

    /**
     * One observer per child in the same order, with ascending offsets that findAdapterByPosition
     * relies on.
     */
    private ArrayList<MultiAdapterObserver> observers = new ArrayList<>();

    public int addAdapter(Quiddapter quiddapter){
        int adapterPosition = quiddapters.size();
        // The new child's offset is the item total of the children already added, e.g. counts 3
        // and 5 give offset 8.
        int adapterPositionOffset = 0;
        for(Quiddapter quiddapter1 : quiddapters){
            adapterPositionOffset += quiddapter1.getItemCount();
        }
        //Create an observer
        MultiAdapterObserver observer = new MultiAdapterObserver(this, quiddapter, adapterPositionOffset, adapterPosition);
        observers.add(observer);
        quiddapters.add(quiddapter);
        // The returned index is what replaceDataForAdapter and
        // getViewTypeIdForQuiddapterViewTypeId expect.
        return adapterPosition;
    }

    public <T> void replaceDataForAdapter(int adapter, AbstractList<T> data){
        quiddapters.get(adapter).setData(data);
    }

    public void notifyDataSetChangedTheRightWay(){
        // Rebuilds each offset as a running sum of child counts, e.g. counts 3, 5, 2 give 0, 3, 8,
        // before the full refresh.
        int offset = 0;
        for(MultiAdapterObserver observer : observers){
            observer.setOffset(offset);
            offset += observer.getChildAdapter().getItemCount();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the packing from getItemViewType: 23 gives child 2 and inner type 3; the round
        // trip holds only while child types stay within 0–9.
        int quiddapterIndex = viewType/10;
        int innerViewType = viewType % 10;
        return quiddapters.get(quiddapterIndex).onCreateViewHolder(parent, innerViewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created by this same child, because its view type carries the child
        // index.
        Pair<Quiddapter, Integer> pair = getAdapterByPosition(position);
        Quiddapter adapter = pair.first;
        int positionInAdapter = pair.second;
        adapter.onBindViewHolder(holder, positionInAdapter);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for(Quiddapter quiddapter : quiddapters){
            total += quiddapter.getItemCount();
        }
        return total;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for(MultiAdapterObserver adapterObserver : observers){
            adapterObserver.registerObserver(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for(MultiAdapterObserver adapterObserver : observers){
            adapterObserver.unregisterObserver(recyclerView);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position){
        Pair<Quiddapter, Integer> pair = getAdapterByPosition(position);
        Quiddapter adapter = pair.first;
        int positionInAdapter = pair.second;
        int itemViewType = adapter.getItemViewType(positionInAdapter);
        // indexOf matches by equality over the list, so the tens part is the child's place in
        // quiddapters.
        int quiddapterIndex = quiddapters.indexOf(adapter);
        int viewTypeId = quiddapterIndex * 10 + itemViewType;
        return viewTypeId;
    }

    private Pair<Quiddapter, Integer> getAdapterByPosition(int position){
        // Throws when the position lies outside every child's range.
        int adapterIndex = findAdapterByPosition(position, 0, observers.size() - 1);
        if(adapterIndex < 0) throw new RuntimeException("Position " + position + " does not map to any Quiddapter!");
        MultiAdapterObserver observer = observers.get(adapterIndex);
        int positionInAdapter = position - observer.getOffset();

        Quiddapter childAdapter = observer.getChildAdapter();
        return new Pair<>(childAdapter, positionInAdapter);
    }

    /**
     * Recursive binary search over observers ordered by offset. Offsets 0, 3, 8 with counts 3, 5,
     * 2 and position 6: mid 1 has offset 3, and 6 − 3 = 3 < 5, so it picks child 1 at local
     * position 3.
     */
    private int findAdapterByPosition(int position, int from, int to){
        if(from > to) return -1;
        int mid = (from + to) / 2;
        MultiAdapterObserver observer = observers.get(mid);
        int offset = observer.getOffset();

        if(position < offset){
            return findAdapterByPosition(position, from, mid - 1);
        } else if(position - offset < observer.getChildAdapter().getItemCount()) {
            return mid;
        } else {
            return findAdapterByPosition(position, mid + 1, to);
        }
    }

    public int getAdapterCount() {
        return quiddapters.size();
    }

    protected void notifyAdapterItemRangeChanged(MultiAdapterObserver observer, int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(observer.getOffset() + positionStart, itemCount, payload);
    }

    protected void notifyAdapterItemRangeInserted(MultiAdapterObserver observer, int positionStart, int itemCount){
        int orderId = observer.getOrderId();
        // Notifies with this child's own unchanged offset first; then only children with a higher
        // order id shift down by itemCount.
        notifyItemRangeInserted(observer.getOffset() + positionStart, itemCount);

        for(MultiAdapterObserver adapterObserver : observers){
            if(adapterObserver.getOrderId() > orderId){
                adapterObserver.setOffset(adapterObserver.getOffset() + itemCount);
            }
        }
    }

    protected void notifyAdapterItemRangeRemoved(MultiAdapterObserver observer, int positionStart, int itemCount){
        int orderId = observer.getOrderId();
        // Mirrors insertion: later children's offsets drop by the removed count after the parent
        // is told.
        notifyItemRangeRemoved(observer.getOffset() + positionStart, itemCount);
        for(MultiAdapterObserver adapterObserver : observers){
            if(adapterObserver.getOrderId() > orderId){
                adapterObserver.setOffset(adapterObserver.getOffset() - itemCount);
            }
        }
    }

    protected void notifyAdapterItemMoved(MultiAdapterObserver observer, int fromPosition, int toPosition){
        // Both ends use this child's offset, so a move stays inside its block.
        notifyItemMoved(observer.getOffset() + fromPosition, observer.getOffset() + toPosition);
    }

    public int getViewTypeIdForQuiddapterViewTypeId(int quiddapterIndex, int viewTypeId){
        // Same packing as getItemViewType, e.g. child 1 with type 4 gives 14.
        return quiddapterIndex * 10 + viewTypeId;
    }

    private class MultiAdapterObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Weak references keep the observer from holding either adapter alive; callbacks return
         * early once one is gone.
         */
        private WeakReference<MultipleAdapterAdapter> parentAdapter;
        private WeakReference<Quiddapter> childAdapter;

        private int offset;
        private int orderId;

        public MultiAdapterObserver(MultipleAdapterAdapter adapter, Quiddapter quiddapter, int offset, int orderId){
            this.parentAdapter = new WeakReference<>(adapter);
            this.childAdapter = new WeakReference<>(quiddapter);
            this.offset = offset;
            this.orderId = orderId;
        }

        public void registerObserver(RecyclerView recyclerView){
            // Also passes the attach on to the child so it sees the RecyclerView it is shown in.
            if(getChildAdapter() != null) {
                getChildAdapter().registerAdapterDataObserver(this);
                getChildAdapter().onAttachedToRecyclerView(recyclerView);
            }
        }

        public void unregisterObserver(RecyclerView recyclerView){
            if(getChildAdapter() != null) {
                getChildAdapter().unregisterAdapterDataObserver(this);
                getChildAdapter().onDetachedFromRecyclerView(recyclerView);
            }
        }

        public MultipleAdapterAdapter getParentAdapter() {
            return parentAdapter.get();
        }

        public Quiddapter getChildAdapter() {
            return childAdapter.get();
        }

        public int getOrderId() { return orderId; }

        public void setOffset(int offset){
            this.offset = offset;
        }
        public int getOffset() { return offset; }

        @Override
        public void onChanged() {
            if (getParentAdapter() == null || getChildAdapter() == null) return;
            // A full child change may alter its count, so offsets are rebuilt and the whole list
            // is refreshed.
            getParentAdapter().notifyDataSetChangedTheRightWay();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onItemRangeChanged(positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if(getParentAdapter() == null) return;
            getParentAdapter().notifyAdapterItemRangeChanged(this, positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if(parentAdapter.get() == null) return;
            getParentAdapter().notifyAdapterItemRangeInserted(this, positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if(getParentAdapter() == null) return;
            getParentAdapter().notifyAdapterItemRangeRemoved(this, positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if(getParentAdapter() == null) return;
            // Child range moves are replayed one item at a time: from 2 to 6 with count 2 sends
            // 2→6 then 3→7, each shifted by the offset.
            for(int i = 0; i < itemCount; i++){
                getParentAdapter().notifyAdapterItemMoved(this, fromPosition + i, toPosition + i);
            }
        }
    }
}
