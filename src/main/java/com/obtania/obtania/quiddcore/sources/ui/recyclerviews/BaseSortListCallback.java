/*
 * Forwards SortedList change events to a RecyclerView adapter, shifting each position by a fixed
 * offset so the sorted items sit after that many leading adapter rows; subclasses supply the
 * comparison methods.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

public abstract class BaseSortListCallback<T> extends SortedList.Callback<T> {

    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Added to every position, never to counts: with offset 2, a SortedList insert at 0 becomes an
     * adapter insert at 2. The one-argument constructor uses 0.
     */
    int offset;

    public BaseSortListCallback(RecyclerView.Adapter adapter, int offset){
        super();
        this.adapter = adapter;
        this.offset = offset;
    }
    public BaseSortListCallback(RecyclerView.Adapter adapter){
        this(adapter, 0);
    }

    @Override
    public void onChanged(int position, int count) {
        adapter.notifyItemRangeChanged(position+offset, count);
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position+offset, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition+offset, toPosition+offset);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position+offset, count);
    }

}
