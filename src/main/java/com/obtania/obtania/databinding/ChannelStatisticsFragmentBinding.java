/*
 * Binds the channel statistics fragment layout, a ConstraintLayout root with a toolbar and a
 * RecyclerView. bind checks the toolbar ID and then the list ID, and throws naming the first one
 * that is absent. Only after both are found does it cast the root and build the instance.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;

public final class ChannelStatisticsFragmentBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar materialToolbar;

    @NonNull
    public final RecyclerView recyclerView;

    private ChannelStatisticsFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialToolbar materialToolbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.materialToolbar = materialToolbar;
        this.recyclerView = recyclerView;
    }

    /**
     * Finds the children by searching under rootView. The root must be a ConstraintLayout, which
     * the cast at the end checks only after both IDs are found.
     */
    @NonNull
    public static ChannelStatisticsFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            id = R.id.material_toolbar;
            MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
            if (materialToolbar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ChannelStatisticsFragmentBinding((ConstraintLayout) rootView,
                    materialToolbar, recyclerView);
        }
        // Reached only through a break. If the toolbar is absent, id is R.id.material_toolbar even
        // when the list is absent too, because the list is then never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
