package com.obtania.obtania.quiddcore.sources.ui.recyclerviews;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A lifecycle-aware extension of {@link ObtaniaBaseAdapter}.
 * {@link #onContextPause()} and {@link #onContextResume()} do nothing by default.
 */
public abstract class RecyclerViewObserverAdapter<T extends RecyclerView.ViewHolder> extends ObtaniaBaseAdapter<T> implements LifecycleObserver {
    /**
     * These run on pause and resume only once this adapter is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onContextPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onContextResume() {
    }

}
