/*
 * A RecyclerView adapter base that also acts as a LifecycleOwner by returning the lifecycle of the
 * owner passed in, so observers registered against the adapter follow that owner's lifecycle.
 */
package com.obtania.obtania.Classes.Components;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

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
