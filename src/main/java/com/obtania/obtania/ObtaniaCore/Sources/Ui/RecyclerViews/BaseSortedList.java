package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import androidx.recyclerview.widget.SortedList;

import java.util.Collection;

public class BaseSortedList<T> extends SortedList<T> {
    private SortedList.Callback<T> callback;

    public BaseSortedList( Class<T> clazz, Callback<T> callback ) {
        super( clazz, callback );
        this.callback = callback;
    }

    /**
     * replaces all the contents in the recycle view
     * @param collection tge colton of object to replace with
     */
    @Override
    public void replaceAll( Collection<T> collection ) {
        beginBatchedUpdates();

        // A null or empty collection clears the list instead of being merged.
        if(collection != null && collection.size() != 0) {
            //we must first remove all the elements that should be replaced, so check everything in the array
            for (int i = (size() - 1); i >= 0; --i) {
                T t = get(i);
                // Uses Collection.contains, which relies on equals, while the update below matches
                // with areItemsTheSame; the two tests can disagree.
                if (!collection.contains(t)) {
                    remove(t);
                }
            }

            //once that is donnen, we update the items that already exist and add the new ones
            for (Object t : collection.toArray()) {
                // A linear scan with areItemsTheSame, so items are matched by identity, not by
                // sort position.
                int existingIndex = linearIndexOf((T) t);
                if (existingIndex != SortedList.INVALID_POSITION) {
                    updateItemAt(existingIndex, (T) t);
                }else{
                    add((T) t);
                }
            }
        }else{
            //we were passed in null or something empty, so clear the list
            clear();
        }

        endBatchedUpdates();
    }

    /**
     * a standin or the linear indexOf function
     * @param item that we get the index for
     * @return the index of the item
     */
    private int linearIndexOf(T item){
        for (int i = 0; i < size(); i++){
            T ourItem = get(i);
            if (callback.areItemsTheSame(ourItem, item)){
                return i;
            }
        }

        return SortedList.INVALID_POSITION;
    }

    /**
     * Check to see if this array contain the item
     * @param item
     * @return true if an equal item is in the list
     */
    public boolean contains(T item){

        for(int i = 0; i < size();i++){
            if(get(i).equals(item)){
                return true;
            }
        }
        return false;
    }
}
