/*
 * Binds a terms-of-service floating dialog layout with a ConstraintLayout root. It exposes an
 * accept button, four checkboxes (age, email, GDPR and terms), a card, an inner constraint layout
 * and two text views. inflate produces the layout, attaches it if asked, then calls bind, which
 * resolves every child by ID in a fixed order and passes them to the private constructor. The
 * result is all or nothing: any absent child stops binding with an exception naming that child's
 * resource, so callers never get a partly filled instance.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FloatingViewTosDialogBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton acceptMaterialButton;

    @NonNull
    public final MaterialCheckBox ageCheckbox;

    /**
     * Found by the constraint_layout ID, separately from the root that backs rootView and
     * floatingViewRoot.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final MaterialCheckBox emailCheckbox;

    /**
     * Refers to the same object as rootView, because bind casts the root once for each.
     */
    @NonNull
    public final ConstraintLayout floatingViewRoot;

    @NonNull
    public final MaterialCheckBox gdprCheckbox;

    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final ObtaniaTextView titleTextView;

    @NonNull
    public final MaterialCheckBox tosCheckbox;

    @NonNull
    public final ObtaniaTextView tosLinkTextView;

    /**
     * Only bind calls this, after every lookup has succeeded, so all eleven arguments are
     * non-null.
     */
    private FloatingViewTosDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton acceptMaterialButton, @NonNull MaterialCheckBox ageCheckbox,
            @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCheckBox emailCheckbox,
            @NonNull ConstraintLayout floatingViewRoot, @NonNull MaterialCheckBox gdprCheckbox,
            @NonNull MaterialCardView materialCardView, @NonNull ObtaniaTextView titleTextView,
            @NonNull MaterialCheckBox tosCheckbox, @NonNull ObtaniaTextView tosLinkTextView) {
        this.rootView = rootView;
        this.acceptMaterialButton = acceptMaterialButton;
        this.ageCheckbox = ageCheckbox;
        this.constraintLayout = constraintLayout;
        this.emailCheckbox = emailCheckbox;
        this.floatingViewRoot = floatingViewRoot;
        this.gdprCheckbox = gdprCheckbox;
        this.materialCardView = materialCardView;
        this.titleTextView = titleTextView;
        this.tosCheckbox = tosCheckbox;
        this.tosLinkTextView = tosLinkTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each step stores the next ID in id before the lookup and leaves the labelled block on the
     * first null, so the exception names exactly the view that failed. For example, if the age and
     * terms checkboxes are both absent, the break after age_checkbox fires first and the message
     * names age_checkbox; tos_checkbox is never looked up.
     */
    @NonNull
    public static FloatingViewTosDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.accept_material_button;
            MaterialButton acceptMaterialButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptMaterialButton == null) {
                break missingId;
            }

            id = R.id.age_checkbox;
            MaterialCheckBox ageCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (ageCheckbox == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.email_checkbox;
            MaterialCheckBox emailCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (emailCheckbox == null) {
                break missingId;
            }

            // The root is reused as floatingViewRoot with no lookup and without changing id. A
            // root of the wrong type throws ClassCastException here, after the first four children
            // were already found.
            ConstraintLayout floatingViewRoot = (ConstraintLayout) rootView;

            id = R.id.gdpr_checkbox;
            MaterialCheckBox gdprCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (gdprCheckbox == null) {
                break missingId;
            }

            id = R.id.material_card_view;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.tos_checkbox;
            MaterialCheckBox tosCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (tosCheckbox == null) {
                break missingId;
            }

            id = R.id.tos_link_text_view;
            ObtaniaTextView tosLinkTextView = ViewBindings.findChildViewById(rootView, id);
            if (tosLinkTextView == null) {
                break missingId;
            }

            return new FloatingViewTosDialogBinding((ConstraintLayout) rootView, acceptMaterialButton, ageCheckbox,
                    constraintLayout, emailCheckbox, floatingViewRoot, gdprCheckbox, materialCardView, titleTextView,
                    tosCheckbox, tosLinkTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FloatingViewTosDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout parameters. It is added
        // afterwards only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.floating_view_tos_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
