/*
 * Both settings point the same way: with change animations off and every updated holder accepted
 * for reuse, a change notification rebinds the existing holder rather than animating an old one
 * and a new one.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the streamed collection list. Rows that only change content (counts, collection
 * value, expanded state) are rebound in place on the same holder instead of cross-fading two
 * holders, so thumbnails don't flash while the list streams in; inserts, removals and moves keep
 * the default animations.
 */
public class CollectionItemAnimator extends DefaultItemAnimator {

    public CollectionItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Returned for every holder, whatever payloads the change carries.
        return true;
    }
}
