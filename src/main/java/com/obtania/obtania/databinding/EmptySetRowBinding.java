/*
 * Binds a one-line empty-set row layout, a ConstraintLayout root holding a single title text view.
 * inflate creates the row, adds it to a parent if asked, and hands the root to bind, which finds
 * the title by ID or throws naming the missing ID.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class EmptySetRowBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ObtaniaTextView titleTextView;

    private EmptySetRowBinding(@NonNull ConstraintLayout rootView, @NonNull ObtaniaTextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptySetRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If title_text_view is absent, id still holds that ID when the block is left, so the
            // exception message names title_text_view.
            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new EmptySetRowBinding((ConstraintLayout) rootView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EmptySetRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_set_row, parent, false);
        // A null parent works only with attachToParent false, because this branch calls
        // parent.addView directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
