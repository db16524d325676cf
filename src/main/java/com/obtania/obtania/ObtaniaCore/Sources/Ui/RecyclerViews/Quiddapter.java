package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter wrapper that keeps track of the items in a list.
 * It provides methods to set or clear the data of the adapter.
 * It also implements {@link ListUpdateCallback}, forwarding inserts, removals, moves and changes
 * to the adapter shifted by the data offset.
 * @param <T> the type of data the adapter uses.
 */

public abstract class Quiddapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListUpdateCallback {
    /**
     * Holds whatever list is passed to setData, not a copy, so outside edits to that list change
     * the adapter's contents.
     */
    protected List<T> items;
    /**
     * Every ListUpdateCallback event is shifted by this offset before reaching the adapter.
     */
    protected int datainternaloffset; //Position of the first item of this data in the adapter
    public Quiddapter() {
        items = new ArrayList<>();
        datainternaloffset = 0;
    }

    /**
     * Sets the new data and notifies the adapter that the data has been changed.
     * This data can be null in which case the stored objects dataset will be cleared.
     * @param data The new data for the dataset.
     */
    public void setData(List<T> data) {
        setData(data, true);
    }

    /**
     * Sets the new data of the Adapter, this will replace the current data.
     * @param data The new data for the dataset.
     * @param clear Whether the adapter should be notified of the removed and inserted items
     */
    @SuppressWarnings("unchecked")
    public void setData(List<T> data, boolean clear){
        // The old list is detached rather than cleared, so lists held by callers keep their contents.
        int oldlength = this.items.size();
        this.items = new ArrayList<>();
        if (clear) {
            notifyItemRangeRemoved(datainternaloffset, oldlength);
        }
        if (data != null) {
            // With null data the dataset stays empty.
            this.items = data;
        }

        if (clear) {
            int itemlength = this.getItemCount();
            // Skipping a zero-length insert avoids a needless notification for empty data.
            if (itemlength != 0) {
                notifyItemRangeInserted(datainternaloffset, itemlength);
            }
        }
    }

    /**
     * Clears the current data of the adapter.
     */
    void clearData(boolean clear) {
        int itemlength = this.items.size();
        this.items.clear();
        if (clear) {
            notifyItemRangeRemoved(datainternaloffset, itemlength);
        }
    }

    /**
     * Gets the items of the adapter.
     */
    public List<T> getItems() {
        return this.items;
    }

    /**
     * Used when the data offset of the adapter changes.
     * @param offset The new offset of the data.
     */
    protected void updateDataOffset(int offset) {
        // Only shifts future notifications; the positions already reported are not re-sent.
        this.datainternaloffset = offset;
    }

    protected void applyDiffResult(DiffUtil.DiffResult diffResult) {
        // DiffUtil reports positions relative to items, and the callbacks below add the offset.
        diffResult.dispatchUpdatesTo((ListUpdateCallback) this);
    }

    @Override
    public void onInserted(int position, int count) {
        notifyItemRangeInserted(datainternaloffset + position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        notifyItemRangeRemoved(datainternaloffset + position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        notifyItemMoved(datainternaloffset + fromPosition, datainternaloffset + toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        notifyItemRangeChanged(datainternaloffset + position, count, payload);
    }
}
