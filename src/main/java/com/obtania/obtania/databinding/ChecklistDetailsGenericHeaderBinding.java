/*
 * Binds the checklist_details_generic_header layout, whose root is a MaterialCardView, and exposes
 * five required descendants plus the card itself. inflate builds the tree and passes it to bind.
 * bind checks each child by ID, stops at the first one that is absent, and calls the private
 * constructor only when all are present. The card appears twice, as the private root behind
 * getRoot and as the public materialCardView field, and both refer to the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistDetailsGenericHeaderBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ObtaniaImageView chevronImageView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ObtaniaTextView countTextView;

    @NonNull
    public final ObtaniaImageView imageView;

    /**
     * Not looked up by ID: bind fills it from the root, so it is identical to what getRoot
     * returns.
     */
    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final ObtaniaTextView titleTextView;

    private ChecklistDetailsGenericHeaderBinding(@NonNull MaterialCardView rootView,
                                                 @NonNull ObtaniaImageView chevronImageView,
                                                 @NonNull ConstraintLayout constraintLayout,
                                                 @NonNull ObtaniaTextView countTextView, @NonNull ObtaniaImageView imageView,
                                                 @NonNull MaterialCardView materialCardView,
                                                 @NonNull ObtaniaTextView titleTextView) {
        this.rootView = rootView;
        this.chevronImageView = chevronImageView;
        this.constraintLayout = constraintLayout;
        this.countTextView = countTextView;
        this.imageView = imageView;
        this.materialCardView = materialCardView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDetailsGenericHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.checklist_details_generic_header, parent, false);
        // A true flag needs a non-null parent, since parent.addView would otherwise throw a
        // NullPointerException; with false the view stays detached and is left for the caller to
        // place.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDetailsGenericHeaderBinding bind(@NonNull View rootView) {
        // After a break this still holds the ID that failed, because each step assigns it before
        // searching.
        int id;
        missingId: {
            id = R.id.chevron_image_view;
            ObtaniaImageView chevronImageView = ViewBindings.findChildViewById(rootView, id);
            if (chevronImageView == null) {
                break missingId;
            }

            // A nested ConstraintLayout found beneath the card, separate from the root.
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.count_text_view;
            ObtaniaTextView countTextView = ViewBindings.findChildViewById(rootView, id);
            if (countTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // No null check is needed here because the root was passed in non-null; the cast
            // throws ClassCastException if the root is not a MaterialCardView, before the title
            // lookup runs.
            MaterialCardView materialCardView = (MaterialCardView) rootView;

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ChecklistDetailsGenericHeaderBinding((MaterialCardView) rootView, chevronImageView,
                    constraintLayout, countTextView, imageView, materialCardView, titleTextView);
        }
        // For example, with chevron_image_view and constraint_layout present but count_text_view
        // absent, id still holds R.id.count_text_view and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
