/*
 * Wraps an inflated reward-banner card so callers get typed handles to its two separators and its
 * text view instead of looking each one up. The static bind method builds every instance: it casts
 * the root to a card, finds each child by id in a fixed order, and either returns a fully filled
 * binding or throws naming the first id it could not find.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemActiveRewardBannerBinding {
    @NonNull
    public final MaterialCardView activeRewardCardView;

    @NonNull
    public final View separatorBottom;

    @NonNull
    public final View separatorTop;

    @NonNull
    public final ObtaniaTextView textView;

    @NonNull
    private final MaterialCardView rootView;

    private ItemActiveRewardBannerBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView activeRewardCardView, @NonNull View separatorBottom,
            @NonNull View separatorTop, @NonNull ObtaniaTextView textView) {
        this.rootView = rootView;
        this.activeRewardCardView = activeRewardCardView;
        this.separatorBottom = separatorBottom;
        this.separatorTop = separatorTop;
        this.textView = textView;
    }

    @NonNull
    public static ItemActiveRewardBannerBinding bind(@NonNull View rootView) {
        // The root itself is the card exposed as activeRewardCardView, so both fields hold the
        // same object. A root that is not a MaterialCardView fails here with ClassCastException,
        // before any child lookup.
        MaterialCardView activeRewardCardView = (MaterialCardView) rootView;

        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the view it
        // was seeking, so the exception below names exactly that view.
        missingId: {
            id = R.id.separator_bottom;
            View separatorBottom = ViewBindings.findChildViewById(rootView, id);
            if (separatorBottom == null) {
                break missingId;
            }

            id = R.id.separator_top;
            View separatorTop = ViewBindings.findChildViewById(rootView, id);
            if (separatorTop == null) {
                break missingId;
            }

            id = R.id.textView;
            ObtaniaTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new ItemActiveRewardBannerBinding((MaterialCardView) rootView, activeRewardCardView,
                    separatorBottom, separatorTop, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
