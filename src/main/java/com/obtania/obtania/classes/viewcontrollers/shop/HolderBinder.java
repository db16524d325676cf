/*
 * Defers one row's countdown setup: bindBuyButton receives this binder and calls bind only for
 * unpublished, status-less or Available bundles. bind then runs the holder's updateCountdown
 * through the static runCountdownBind, using whatever group is stored at that moment.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtania.obtania.quiddcore.sources.utils.countdowntimer.CountDownTimerGroup;

public final class HolderBinder implements BundleRowAdapter.CountDownBinder {
    @NonNull
    public final BundleRowAdapter.ObtaniaBundleBaseViewHolder holder;

    @Nullable
    public CountDownTimerGroup group;
    /**
     * The group argument is stored, and group may still be set afterwards.
     */
    public HolderBinder(BundleRowAdapter.ObtaniaBundleBaseViewHolder holder, CountDownTimerGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public final void bind() {
        BundleRowAdapter.ObtaniaBundleBaseViewHolder.runCountdownBind(holder, group);
    }
}
