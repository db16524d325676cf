/*
 * Holds typed references to the views of the cash-withdraw account-age restriction layout, so
 * callers reach each child without their own findViewById calls. A caller gets an instance from
 * inflate, which builds the layout and hands its root to bind, or calls bind directly on a root
 * that is already inflated. bind looks up all sixteen child IDs and stops at the first one that is
 * absent, reporting that ID by its resource name. Only when every lookup succeeds does it cast the
 * root to NestedScrollView and call the private constructor. The fields are final and set once, so
 * an instance keeps the views found at bind time.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 */
public final class CashWithdrawAccountAgeRestrictionFragmentBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view passed to bind, narrowed to
     * NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ObtaniaTextView accountAgeLabelTextView;

    @NonNull
    public final ObtaniaTextView accountAgeValueTextView;

    /**
     * This is the only text field typed as AppCompatTextView rather than ObtaniaTextView, so the
     * view under this ID in the layout must be assignable to that type.
     */
    @NonNull
    public final AppCompatTextView accountTextView;

    @NonNull
    public final ObtaniaTextView bodyTextView;

    @NonNull
    public final ObtaniaTextView descriptionTextView;

    /**
     * Typed as plain View, so any view class under this ID satisfies bind; only the presence of
     * the ID is checked.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ObtaniaTextView footerTextView;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final ObtaniaTextView joinDateLabelTextView;

    @NonNull
    public final ObtaniaTextView joinDateValueTextView;

    @NonNull
    public final ObtaniaTextView kycStatusTextView;

    /**
     * Guideline is a ConstraintLayout helper with no content of its own, yet bind finds it by the
     * same descendant search as the visible views and requires it like them.
     */
    @NonNull
    public final Guideline leftGuideline;

    @NonNull
    public final MaterialButton materialButton;

    @NonNull
    public final ObtaniaTextView titleTextView;

    @NonNull
    public final ObtaniaTextView todaysDateLabelTextView;

    @NonNull
    public final ObtaniaTextView todaysDateValueTextView;

    private CashWithdrawAccountAgeRestrictionFragmentBinding(@NonNull NestedScrollView rootView,
            @NonNull ObtaniaTextView accountAgeLabelTextView, @NonNull ObtaniaTextView accountAgeValueTextView,
            @NonNull AppCompatTextView accountTextView, @NonNull ObtaniaTextView bodyTextView,
            @NonNull ObtaniaTextView descriptionTextView, @NonNull View divider,
            @NonNull ObtaniaTextView footerTextView, @NonNull ObtaniaImageView imageView,
            @NonNull ObtaniaTextView joinDateLabelTextView, @NonNull ObtaniaTextView joinDateValueTextView,
            @NonNull ObtaniaTextView kycStatusTextView, @NonNull Guideline leftGuideline,
            @NonNull MaterialButton materialButton, @NonNull ObtaniaTextView titleTextView,
            @NonNull ObtaniaTextView todaysDateLabelTextView, @NonNull ObtaniaTextView todaysDateValueTextView) {
        this.rootView = rootView;
        this.accountAgeLabelTextView = accountAgeLabelTextView;
        this.accountAgeValueTextView = accountAgeValueTextView;
        this.accountTextView = accountTextView;
        this.bodyTextView = bodyTextView;
        this.descriptionTextView = descriptionTextView;
        this.divider = divider;
        this.footerTextView = footerTextView;
        this.imageView = imageView;
        this.joinDateLabelTextView = joinDateLabelTextView;
        this.joinDateValueTextView = joinDateValueTextView;
        this.kycStatusTextView = kycStatusTextView;
        this.leftGuideline = leftGuideline;
        this.materialButton = materialButton;
        this.titleTextView = titleTextView;
        this.todaysDateLabelTextView = todaysDateLabelTextView;
        this.todaysDateValueTextView = todaysDateValueTextView;
    }

    /**
     * Returns the same view bind was called with, typed as NestedScrollView.
     */
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot set to false, so LayoutInflater returns the layout's own root
     * rather than the parent, and bind must receive that root. The parent is still passed so the
     * root gets layout params from it. When attachToParent is true, the root is then added by
     * hand, which needs a non-null parent.
     */
    @NonNull
    public static CashWithdrawAccountAgeRestrictionFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cash_withdraw_account_age_restriction_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any root that is already inflated. Because of the final cast, the root must be a
     * NestedScrollView, and a different root type fails with ClassCastException only after all
     * sixteen lookups have passed.
     */
    @NonNull
    public static CashWithdrawAccountAgeRestrictionFragmentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        // The labeled block has two exits: the return at its end, or a break after a failed
        // lookup. Falling out of it therefore always means some ID was not found, and id still
        // holds that ID.
        missingId: {
            id = R.id.account_age_label_text_view;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment. A view of the wrong class under this ID throws ClassCastException here
            // rather than the missing-view error.
            ObtaniaTextView accountAgeLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountAgeLabelTextView == null) {
                break missingId;
            }

            id = R.id.account_age_value_text_view;
            ObtaniaTextView accountAgeValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountAgeValueTextView == null) {
                break missingId;
            }

            id = R.id.account_text_view;
            AppCompatTextView accountTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountTextView == null) {
                break missingId;
            }

            id = R.id.body_text_view;
            ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
            if (bodyTextView == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.footer_text_view;
            ObtaniaTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
            if (footerTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.join_date_label_text_view;
            ObtaniaTextView joinDateLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (joinDateLabelTextView == null) {
                break missingId;
            }

            id = R.id.join_date_value_text_view;
            ObtaniaTextView joinDateValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (joinDateValueTextView == null) {
                break missingId;
            }

            id = R.id.kyc_status_text_view;
            ObtaniaTextView kycStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (kycStatusTextView == null) {
                break missingId;
            }

            id = R.id.left_guideline;
            Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
            if (leftGuideline == null) {
                break missingId;
            }

            id = R.id.material_button;
            MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.todays_date_label_text_view;
            ObtaniaTextView todaysDateLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (todaysDateLabelTextView == null) {
                break missingId;
            }

            id = R.id.todays_date_value_text_view;
            ObtaniaTextView todaysDateValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (todaysDateValueTextView == null) {
                break missingId;
            }

            // Reached only after every lookup returned non-null. Many arguments share the type
            // ObtaniaTextView, so swapping two of them would still compile but wire the wrong view
            // to a field; the order must follow the constructor's parameters.
            return new CashWithdrawAccountAgeRestrictionFragmentBinding((NestedScrollView) rootView,
                    accountAgeLabelTextView, accountAgeValueTextView, accountTextView, bodyTextView,
                    descriptionTextView, divider, footerTextView, imageView, joinDateLabelTextView,
                    joinDateValueTextView, kycStatusTextView, leftGuideline, materialButton, titleTextView,
                    todaysDateLabelTextView, todaysDateValueTextView);
        }
        // getResourceName gives the full package:type/entry form, so a missing divider is reported
        // as "Missing required view with ID: <package>:id/divider".
        String missingId = rootView.getResources().getResourceName(id);
        // The layout mismatch is raised as a NullPointerException, so callers that catch that type
        // also catch this failure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
