/*
 * Abstract RecyclerView view holder whose type parameter T is not used by its own code; it only
 * passes the item view to the base class.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnBindViewHolder<T> extends RecyclerView.ViewHolder {
    public OnBindViewHolder(View itemView) {
        super(itemView);
    }

}
