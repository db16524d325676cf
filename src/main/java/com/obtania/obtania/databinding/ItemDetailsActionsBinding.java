/*
 * Gives the item-details action panel typed access to its views: the price, sale, ownership and
 * stats text views, the avatar pair on each side, the action buttons, a progress bar, a Flow
 * helper and a nested shimmer-star binding. Only bind is offered, so the panel must already be
 * inflated, whether by a caller or as part of an enclosing layout whose binding passes the panel's
 * root to bind. bind walks the ids in a fixed order and stops at the first one absent. Otherwise
 * it returns a binding whose getRoot is the ConstraintLayout it was given.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBillingDualStateMaterialButton;

public final class ItemDetailsActionsBinding {
    /**
     * Flow is a constraint helper that arranges the views it references. Here it is held like any
     * other child.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final MaterialButton fourthButton;

    @NonNull
    public final ObtaniaImageView leftAvatarImageView;

    @NonNull
    public final AppCompatTextView leftAvatarLabelTextView;

    @NonNull
    public final AppCompatTextView leftAvatarTextView;

    @NonNull
    public final View ownerDividerBottom;

    @NonNull
    public final View ownerDividerTop;

    @NonNull
    public final AppCompatTextView pricePaidDateTextView;

    @NonNull
    public final AppCompatTextView pricePaidTextView;

    @NonNull
    public final AppCompatTextView priceTextView;

    /**
     * Primary and second buttons are ObtaniaBillingDualStateMaterialButton, while third and fourth
     * are plain MaterialButton. Changing either type in the layout must be matched here and in
     * bind, or the assignment in bind fails with ClassCastException at runtime.
     */
    @NonNull
    public final ObtaniaBillingDualStateMaterialButton primaryButton;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ObtaniaImageView rightAvatarImageView;

    @NonNull
    public final AppCompatTextView rightAvatarLabelTextView;

    @NonNull
    public final AppCompatTextView rightAvatarTextView;

    @NonNull
    public final ObtaniaBillingDualStateMaterialButton secondButton;

    /**
     * Stored as a binding, not a View, because shimmer_star is a nested layout whose own children
     * are reached through ShimmerStarBinding.
     */
    @NonNull
    public final ShimmerStarBinding shimmerStar;

    @NonNull
    public final AppCompatTextView soldDateTextView;

    @NonNull
    public final AppCompatTextView soldStatusTextView;

    @NonNull
    public final AppCompatTextView soldStatusTextViewLabel;

    @NonNull
    public final AppCompatTextView statsTextView;

    @NonNull
    public final MaterialButton thirdButton;

    /**
     * The ConstraintLayout passed to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Receives every view already resolved and non-null. bind is its only caller, so the null
     * checks there are what make the NonNull annotations hold.
     */
    private ItemDetailsActionsBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
            @NonNull MaterialButton fourthButton, @NonNull ObtaniaImageView leftAvatarImageView,
            @NonNull AppCompatTextView leftAvatarLabelTextView,
            @NonNull AppCompatTextView leftAvatarTextView, @NonNull View ownerDividerBottom,
            @NonNull View ownerDividerTop, @NonNull AppCompatTextView pricePaidDateTextView,
            @NonNull AppCompatTextView pricePaidTextView, @NonNull AppCompatTextView priceTextView,
            @NonNull ObtaniaBillingDualStateMaterialButton primaryButton,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull ObtaniaImageView rightAvatarImageView,
            @NonNull AppCompatTextView rightAvatarLabelTextView,
            @NonNull AppCompatTextView rightAvatarTextView,
            @NonNull ObtaniaBillingDualStateMaterialButton secondButton,
            @NonNull ShimmerStarBinding shimmerStar, @NonNull AppCompatTextView soldDateTextView,
            @NonNull AppCompatTextView soldStatusTextView,
            @NonNull AppCompatTextView soldStatusTextViewLabel,
            @NonNull AppCompatTextView statsTextView, @NonNull MaterialButton thirdButton) {
        this.rootView = rootView;
        this.flow = flow;
        this.fourthButton = fourthButton;
        this.leftAvatarImageView = leftAvatarImageView;
        this.leftAvatarLabelTextView = leftAvatarLabelTextView;
        this.leftAvatarTextView = leftAvatarTextView;
        this.ownerDividerBottom = ownerDividerBottom;
        this.ownerDividerTop = ownerDividerTop;
        this.pricePaidDateTextView = pricePaidDateTextView;
        this.pricePaidTextView = pricePaidTextView;
        this.priceTextView = priceTextView;
        this.primaryButton = primaryButton;
        this.progressBar = progressBar;
        this.rightAvatarImageView = rightAvatarImageView;
        this.rightAvatarLabelTextView = rightAvatarLabelTextView;
        this.rightAvatarTextView = rightAvatarTextView;
        this.secondButton = secondButton;
        this.shimmerStar = shimmerStar;
        this.soldDateTextView = soldDateTextView;
        this.soldStatusTextView = soldStatusTextView;
        this.soldStatusTextViewLabel = soldStatusTextViewLabel;
        this.statsTextView = statsTextView;
        this.thirdButton = thirdButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailsActionsBinding bind(@NonNull View rootView) {
        // The labelled block is a single exit for all failures. Each break leaves id on the lookup
        // that failed, so the exception after the block reports the first missing view in lookup
        // order. For example, a layout without price_text_view reports that id even if later views
        // are also missing.
        int id;
        missingId: {
            id = R.id.flow;
            // findChildViewById returns null both when the id is absent and when rootView has no
            // children to search, so either case ends in the missing-view exception.
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            // The ids fourth_Button, second_Button and third_Button keep their upper-case B,
            // unlike the rest, and must match the layout exactly.
            id = R.id.fourth_Button;
            MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = R.id.left_avatar_image_view;
            ObtaniaImageView leftAvatarImageView = ViewBindings.findChildViewById(rootView, id);
            if (leftAvatarImageView == null) {
                break missingId;
            }

            id = R.id.left_avatar_label_text_view;
            AppCompatTextView leftAvatarLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (leftAvatarLabelTextView == null) {
                break missingId;
            }

            id = R.id.left_avatar_text_view;
            AppCompatTextView leftAvatarTextView = ViewBindings.findChildViewById(rootView, id);
            if (leftAvatarTextView == null) {
                break missingId;
            }

            id = R.id.owner_divider_bottom;
            View ownerDividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (ownerDividerBottom == null) {
                break missingId;
            }

            id = R.id.owner_divider_top;
            View ownerDividerTop = ViewBindings.findChildViewById(rootView, id);
            if (ownerDividerTop == null) {
                break missingId;
            }

            id = R.id.price_paid_date_text_view;
            AppCompatTextView pricePaidDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (pricePaidDateTextView == null) {
                break missingId;
            }

            id = R.id.price_paid_text_view;
            AppCompatTextView pricePaidTextView = ViewBindings.findChildViewById(rootView, id);
            if (pricePaidTextView == null) {
                break missingId;
            }

            id = R.id.price_text_view;
            AppCompatTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.primary_button;
            ObtaniaBillingDualStateMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // ContentLoadingProgressBar is held as found; showing or hiding it is left to the code
            // using the binding.
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.right_avatar_image_view;
            ObtaniaImageView rightAvatarImageView = ViewBindings.findChildViewById(rootView, id);
            if (rightAvatarImageView == null) {
                break missingId;
            }

            id = R.id.right_avatar_label_text_view;
            AppCompatTextView rightAvatarLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightAvatarLabelTextView == null) {
                break missingId;
            }

            id = R.id.right_avatar_text_view;
            AppCompatTextView rightAvatarTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightAvatarTextView == null) {
                break missingId;
            }

            id = R.id.second_Button;
            ObtaniaBillingDualStateMaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.shimmer_star;
            // Only the nested layout's root is found here. Its children are resolved by
            // ShimmerStarBinding.bind on the next line, before the remaining lookups below run.
            View shimmerStar = ViewBindings.findChildViewById(rootView, id);
            if (shimmerStar == null) {
                break missingId;
            }
            // The nested binding is built before the later lookups, so it is created even if a
            // view further down turns out to be missing and the whole bind then throws.
            ShimmerStarBinding binding_shimmerStar = ShimmerStarBinding.bind(shimmerStar);

            id = R.id.sold_date_text_view;
            AppCompatTextView soldDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (soldDateTextView == null) {
                break missingId;
            }

            id = R.id.sold_status_text_view;
            AppCompatTextView soldStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (soldStatusTextView == null) {
                break missingId;
            }

            id = R.id.sold_status_text_view_label;
            AppCompatTextView soldStatusTextViewLabel = ViewBindings.findChildViewById(rootView, id);
            if (soldStatusTextViewLabel == null) {
                break missingId;
            }

            id = R.id.stats_text_view;
            AppCompatTextView statsTextView = ViewBindings.findChildViewById(rootView, id);
            if (statsTextView == null) {
                break missingId;
            }

            id = R.id.third_Button;
            MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            // Arguments follow the constructor order exactly. Many are AppCompatTextView, so
            // swapping two of them would compile and bind text to the wrong view.
            // binding_shimmerStar is passed here, not the raw shimmerStar view.
            return new ItemDetailsActionsBinding((ConstraintLayout) rootView, flow, fourthButton,
                    leftAvatarImageView, leftAvatarLabelTextView, leftAvatarTextView,
                    ownerDividerBottom, ownerDividerTop, pricePaidDateTextView, pricePaidTextView,
                    priceTextView, primaryButton, progressBar, rightAvatarImageView,
                    rightAvatarLabelTextView, rightAvatarTextView, secondButton,
                    binding_shimmerStar, soldDateTextView, soldStatusTextView,
                    soldStatusTextViewLabel, statsTextView, thirdButton);
        }
        // Reached only through a break. The message carries the resource name of the first absent
        // id, and callers see it as an unchecked NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
