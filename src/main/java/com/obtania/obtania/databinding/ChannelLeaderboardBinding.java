/*
 * Binds the channel leaderboard layout, whose root is a CoordinatorLayout, to typed fields for its
 * app bar, toolbar, loading progress bar and list. bind casts the root first and then looks up the
 * four children, failing on the first ID that is absent. The root appears twice, as the private
 * rootView and as the public activityRoot, and both refer to the same object.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;

public final class ChannelLeaderboardBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Same object as rootView. It is taken from the root by a cast, not by an ID lookup, so no
     * missing-ID error can come from it.
     */
    @NonNull
    public final CoordinatorLayout activityRoot;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final MaterialToolbar materialToolbar;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    private ChannelLeaderboardBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout activityRoot, @NonNull AppBarLayout appBarLayout,
            @NonNull MaterialToolbar materialToolbar, @NonNull ContentLoadingProgressBar progressBar,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.activityRoot = activityRoot;
        this.appBarLayout = appBarLayout;
        this.materialToolbar = materialToolbar;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ChannelLeaderboardBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException at once rather than after the child checks.
            CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.material_toolbar;
            MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
            if (materialToolbar == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root is cast a second time here, and both casts give the one root object passed
            // in, so rootView and activityRoot are identical.
            return new ChannelLeaderboardBinding((CoordinatorLayout) rootView, activityRoot,
                    appBarLayout, materialToolbar, progressBar, recyclerView);
        }
        // id holds the last ID assigned before the break. For example, if the progress bar is the
        // first absent child, id is R.id.progress_bar, and its full resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
