package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.widget.RecyclerView;

/**
 * Observer class for {@link android.support.v7.widget.RecyclerView.Adapter} implements {@link LifecycleObserver}
 * This provides access to whether the context of the view is resume or pause, allowing you to pause background animations.
 * @param <T> the ViewHolder of the recyclerview adapter
 */

public abstract class RecyclerViewObserverAdapter<T extends RecyclerView.ViewHolder> extends ObtaniaBaseAdapter<T> implements LifecycleObserver {


    public RecyclerViewObserverAdapter() {
        super();
    }

	/**
	 * Empty by default; subclasses override to react when the owning lifecycle resumes.
	 */
	@SuppressWarnings("WeakerAccess")
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onContextResume() {

    }

	/**
	 * Empty by default; subclasses override to pause work such as animations when the lifecycle
	 * pauses.
	 */
	@SuppressWarnings("WeakerAccess")
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onContextPause() {

    }
}
