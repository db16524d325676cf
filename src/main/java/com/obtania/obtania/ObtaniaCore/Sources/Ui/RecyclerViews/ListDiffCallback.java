/*
 * DiffUtil callback over two lists of one item type: the position-based callbacks look up both
 * items and pass them to two typed checks a subclass supplies. The lists may be given at
 * construction or set later, so one instance can be reused across diffs.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    private List<T> oldItems;
    private List<T> newItems;

    public ListDiffCallback(){ this(null,null); }

    public ListDiffCallback(List<T> oldItems, List<T> newItems){
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    public List<T> getOldItems() { return oldItems; }
    public void setOldItems(List<T> oldItems) { this.oldItems = oldItems; }
    public List<T> getNewItems() { return this.newItems; }
    public void setNewItems(List<T> newItems) { this.newItems = newItems; }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so a diff against it reports every item of the other list
        // as inserted or removed.
        if(oldItems == null)return 0;
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        if(newItems == null)return 0;
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only passes positions below the reported sizes, so with a null list, whose size
        // is 0, this is not reached.
        T oldItem = oldItems.get(oldItemPosition);
        T newItem = newItems.get(newItemPosition);
        return areItemsTheSame(oldItem,newItem);
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldItems.get(oldItemPosition);
        T newItem = newItems.get(newItemPosition);
        return areContentsTheSame(oldItem,newItem);
    }

    public abstract boolean areContentsTheSame(T oldItem, T newItem);
}
