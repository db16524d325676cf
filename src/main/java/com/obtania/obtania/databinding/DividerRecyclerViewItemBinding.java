/*
 * Holds a typed reference to the single divider view inside a list-row layout whose root is a
 * ConstraintLayout. inflate creates the layout, adds it to a parent if asked, and passes it to
 * bind, which finds the divider by ID or throws an exception naming the missing ID.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class DividerRecyclerViewItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View rankRowFiveDivider;

    private DividerRecyclerViewItemBinding(@NonNull ConstraintLayout rootView, @NonNull View rankRowFiveDivider) {
        this.rootView = rootView;
        this.rankRowFiveDivider = rankRowFiveDivider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerRecyclerViewItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only one child is required, so an absent rank_row_five_divider is the only way this
            // lookup fails.
            id = R.id.rank_row_five_divider;
            View rankRowFiveDivider = ViewBindings.findChildViewById(rootView, id);
            if (rankRowFiveDivider == null) {
                break missingId;
            }

            return new DividerRecyclerViewItemBinding((ConstraintLayout) rootView, rankRowFiveDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DividerRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false means the parent only supplies layout parameters. Attaching happens
        // separately below, which needs a non-null parent, and bind always receives the row's own
        // root.
        View root = inflater.inflate(R.layout.divider_recycler_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
