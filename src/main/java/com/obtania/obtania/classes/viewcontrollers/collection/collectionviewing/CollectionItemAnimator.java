package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the streamed collection grid. Rows that only change their contents (counts,
 * the collection value, a favourite mark) are rebound in place without the default cross-fade, so
 * the collection value animation of CollectionValueAnimationRunnable is not covered by a fade. The
 * sets shown or hidden when a channel is expanded or collapsed still fade in and out, a little
 * faster than the default.
 */
public class CollectionItemAnimator extends DefaultItemAnimator {

    private static final long ADD_REMOVE_DURATION = 100L;
    private static final long MOVE_DURATION = 200L;

    public CollectionItemAnimator() {
        super();
        setSupportsChangeAnimations(false);
        setAddDuration(ADD_REMOVE_DURATION);
        setRemoveDuration(ADD_REMOVE_DURATION);
        setMoveDuration(MOVE_DURATION);
    }
}
