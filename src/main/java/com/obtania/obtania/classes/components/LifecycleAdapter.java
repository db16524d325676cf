package com.obtania.obtania.Classes.Components;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.RecyclerView;

/**
 * An adapter that reports the lifecycle of the owner passed in, so LiveData observed through it
 * follows that owner's lifecycle.
 */
public abstract class LifecycleAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements LifecycleOwner {
    private LifecycleOwner lifecycleOwner;

    public LifecycleAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleOwner.getLifecycle();
    }
}
