/*
 * Pairs a RecyclerView view type code with the item shown for it; the item must implement
 * DiffUtilComparable, and both fields are package-visible and mutable.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import com.obtania.obtania.interfaces.DiffUtilComparable;

class ViewTypeAndData<T extends DiffUtilComparable> {
    int viewType;
    T data;

    ViewTypeAndData(int viewType, T data) {
        this.viewType = viewType;
        this.data = data;
    }
}
