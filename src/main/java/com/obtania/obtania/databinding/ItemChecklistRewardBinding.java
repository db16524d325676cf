/*
 * Holds typed references to the views of the checklist reward card: its claim button, two image
 * views, separator, inner layout, and the text views for title, channel, checklist, info, status
 * and unlock time. A caller either inflates the layout through inflate, which then delegates to
 * bind, or hands an existing card to bind directly. bind resolves each child id in turn and
 * returns a binding only when all are present. getRoot then gives back the card so it can be
 * placed in a parent.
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
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemChecklistRewardBinding {
    @NonNull
    public final BaseMaterialButton claimButton;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ObtaniaImageView icon;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final MaterialCardView materialCardView;

    @NonNull
    public final ObtaniaTextView rewardChannelTextView;

    @NonNull
    public final ObtaniaTextView rewardChecklistTextView;

    @NonNull
    public final ObtaniaTextView rewardInfoTextView;

    @NonNull
    public final ObtaniaTextView rewardStatusTextView;

    @NonNull
    public final ObtaniaTextView rewardTitleTextView;

    @NonNull
    public final ObtaniaTextView rewardUnlockTimeTextView;

    @NonNull
    public final View separator;

    /**
     * The card the binding was built from. materialCardView refers to this same object, since bind
     * casts the root rather than searching for a child.
     */
    @NonNull
    private final MaterialCardView rootView;

    private ItemChecklistRewardBinding(@NonNull MaterialCardView rootView,
            @NonNull BaseMaterialButton claimButton, @NonNull ConstraintLayout constraintLayout,
            @NonNull ObtaniaImageView icon, @NonNull ObtaniaImageView imageView,
            @NonNull MaterialCardView materialCardView, @NonNull ObtaniaTextView rewardChannelTextView,
            @NonNull ObtaniaTextView rewardChecklistTextView, @NonNull ObtaniaTextView rewardInfoTextView,
            @NonNull ObtaniaTextView rewardStatusTextView, @NonNull ObtaniaTextView rewardTitleTextView,
            @NonNull ObtaniaTextView rewardUnlockTimeTextView, @NonNull View separator) {
        this.rootView = rootView;
        this.claimButton = claimButton;
        this.constraintLayout = constraintLayout;
        this.icon = icon;
        this.imageView = imageView;
        this.materialCardView = materialCardView;
        this.rewardChannelTextView = rewardChannelTextView;
        this.rewardChecklistTextView = rewardChecklistTextView;
        this.rewardInfoTextView = rewardInfoTextView;
        this.rewardStatusTextView = rewardStatusTextView;
        this.rewardTitleTextView = rewardTitleTextView;
        this.rewardUnlockTimeTextView = rewardUnlockTimeTextView;
        this.separator = separator;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChecklistRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the root from the parent's
        // layout parameters without adding it to the parent.
        View root = inflater.inflate(R.layout.item_checklist_reward, parent, false);
        // The root is added by hand only when asked, so parent must not be null when
        // attachToParent is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChecklistRewardBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress, and a break leaves it on the first missing
        // view. For example, a layout lacking reward_status_text_view passes the first seven
        // lookups and reports that id.
        int id;
        missingId: {
            id = R.id.claim_button;
            // findChildViewById searches only beneath rootView and returns null rather than
            // throwing, which is why every result is checked before use.
            BaseMaterialButton claimButton = ViewBindings.findChildViewById(rootView, id);
            if (claimButton == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.icon;
            ObtaniaImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The root is cast here, after four child lookups. A root of the wrong type therefore
            // fails with ClassCastException rather than the missing-view error, but only once
            // those four children were found.
            MaterialCardView materialCardView = (MaterialCardView) rootView;

            id = R.id.reward_channel_text_view;
            ObtaniaTextView rewardChannelTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardChannelTextView == null) {
                break missingId;
            }

            id = R.id.reward_checklist_text_view;
            ObtaniaTextView rewardChecklistTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardChecklistTextView == null) {
                break missingId;
            }

            id = R.id.reward_info_text_view;
            ObtaniaTextView rewardInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardInfoTextView == null) {
                break missingId;
            }

            id = R.id.reward_status_text_view;
            ObtaniaTextView rewardStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardStatusTextView == null) {
                break missingId;
            }

            id = R.id.reward_title_text_view;
            ObtaniaTextView rewardTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardTitleTextView == null) {
                break missingId;
            }

            id = R.id.reward_unlock_time_text_view;
            ObtaniaTextView rewardUnlockTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (rewardUnlockTimeTextView == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // Arguments must stay in constructor order. Several share the ObtaniaTextView type, so
            // a swap would still compile and silently wire text to the wrong view.
            return new ItemChecklistRewardBinding((MaterialCardView) rootView, claimButton,
                    constraintLayout, icon, imageView, materialCardView, rewardChannelTextView,
                    rewardChecklistTextView, rewardInfoTextView, rewardStatusTextView,
                    rewardTitleTextView, rewardUnlockTimeTextView, separator);
        }
        // getResourceName turns the numeric id into a readable package:type/name string for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
