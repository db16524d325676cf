/*
 * Binds the checklist_direct_purchase_item layout: a MaterialCardView root holding a button, a
 * checkbox, an image, several text views and an inner ConstraintLayout, each of them required.
 * inflate creates the tree from that layout and passes it to bind. bind looks up eight children by
 * ID, takes the card from the root itself, and throws on the first absent child. Only after every
 * check passes does the private constructor store them, so all nine public fields are set and
 * non-null for the binding's lifetime.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChecklistDirectPurchaseItemBinding {
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Bound from R.id.bundle_status and checked first in bind, so it is the view reported when a
     * tree with none of these IDs is passed.
     */
    @NonNull
    public final ObtaniaTextView bundleStatus;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ObtaniaTextView countPurchasedTextView;

    /**
     * MaterialButton and MaterialCheckBox are Material Components widgets; the layout must declare
     * these classes or subclasses, or the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MaterialButton materialButton;

    /**
     * Filled from the root, not searched for, so it always equals getRoot and never causes the
     * missing-view exception.
     */
    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final MaterialCheckBox materialCheckBox;

    @NonNull
    public final ObtaniaImageView obtaniaImageView;

    @NonNull
    public final ObtaniaTextView subtitleTextView;

    @NonNull
    public final ObtaniaTextView titleTextView;

    private ChecklistDirectPurchaseItemBinding(@NonNull MaterialCardView rootView,
                                               @NonNull ObtaniaTextView bundleStatus,
                                               @NonNull ConstraintLayout constraintLayout,
                                               @NonNull ObtaniaTextView countPurchasedTextView,
                                               @NonNull MaterialButton materialButton,
                                               @NonNull MaterialCardView materialCardView,
                                               @NonNull MaterialCheckBox materialCheckBox,
                                               @NonNull ObtaniaImageView obtaniaImageView,
                                               @NonNull ObtaniaTextView subtitleTextView,
                                               @NonNull ObtaniaTextView titleTextView) {
        this.rootView = rootView;
        this.bundleStatus = bundleStatus;
        this.constraintLayout = constraintLayout;
        this.countPurchasedTextView = countPurchasedTextView;
        this.materialButton = materialButton;
        this.materialCardView = materialCardView;
        this.materialCheckBox = materialCheckBox;
        this.obtaniaImageView = obtaniaImageView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDirectPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only for layout parameters; the false argument leaves attaching to the
        // branch below.
        View root = inflater.inflate(R.layout.checklist_direct_purchase_item, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDirectPurchaseItemBinding bind(@NonNull View rootView) {
        // Set before each search so that, after a break, it names the child that was missing.
        int id;
        missingId: {
            id = R.id.bundle_status;
            ObtaniaTextView bundleStatus = ViewBindings.findChildViewById(rootView, id);
            if (bundleStatus == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.count_purchased_text_view;
            ObtaniaTextView countPurchasedTextView = ViewBindings.findChildViewById(rootView, id);
            if (countPurchasedTextView == null) {
                break missingId;
            }

            id = R.id.material_button;
            MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            // The cast sits between the button and checkbox lookups; a non-card root throws
            // ClassCastException here, after four lookups have already passed.
            MaterialCardView materialCardView = (MaterialCardView) rootView;

            id = R.id.material_check_box;
            MaterialCheckBox materialCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (materialCheckBox == null) {
                break missingId;
            }

            id = R.id.obtania_image_view;
            ObtaniaImageView obtaniaImageView = ViewBindings.findChildViewById(rootView, id);
            if (obtaniaImageView == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            ObtaniaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root is cast again for the constructor and also passed as materialCardView, so
            // both arguments hold one object.
            return new ChecklistDirectPurchaseItemBinding((MaterialCardView) rootView, bundleStatus, constraintLayout,
                    countPurchasedTextView, materialButton, materialCardView, materialCheckBox, obtaniaImageView,
                    subtitleTextView, titleTextView);
        }
        // For example, a layout lacking material_check_box passes the first four lookups and the
        // cast, then breaks with id equal to R.id.material_check_box, so the message ends in a
        // name of the form package:id/material_check_box.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
