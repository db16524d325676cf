/*
 * Forwards SortedList change events to a RecyclerView adapter, shifting every position by a fixed
 * offset. This lets the sorted items sit after other rows in the same adapter, while subclasses
 * still supply compare and the sameness checks.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

public abstract class BaseSortListCallback<T> extends SortedList.Callback<T> {

    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter; //this should be set to be the adapter that this uses, or for it to notify
    int offset;

    public BaseSortListCallback(RecyclerView.Adapter adapter){
        this(adapter, 0);
    }

    public BaseSortListCallback(RecyclerView.Adapter adapter, int adapterOffset){
        this.adapter = adapter;
        this.offset = adapterOffset;
    }

    @Override
    public void onChanged(int i, int i1) {
        adapter.notifyItemRangeChanged(i + offset, i1);
    }

    @Override
    public void onInserted(int i, int i1) {
        adapter.notifyItemRangeInserted(i + offset, i1);
    }

    @Override
    public void onRemoved(int i, int i1) {
        adapter.notifyItemRangeRemoved(i + offset, i1);
    }

    @Override
    public void onMoved(int i, int i1) {
        // Both ends of a move are shifted; with offset 2, a move from 0 to 3 is reported as 2 to
        // 5.
        adapter.notifyItemMoved(i + offset, i1 + offset);
    }
}
