/*
 * Wraps one inflated statistics layout whose root is a ConstraintLayout and keeps direct
 * references to its six required child views, so callers never look them up again. A binding is
 * created either through inflate, which builds the view tree, or through bind, which takes an
 * existing tree. Both paths end in bind, the only caller of the private constructor. bind checks
 * every child before constructing, so a binding never holds a null view, and getRoot returns the
 * top view for the caller to place.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ChannelStatisticsSmallViewHolderBinding {
    /**
     * Same object that getRoot returns; it is the top of the tree that bind searched, not one of
     * the children found in it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ObtaniaTextView cashTextView;

    @NonNull
    public final ObtaniaTextView countTextView;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final ObtaniaTextView labelTextView;

    @NonNull
    public final ObtaniaTextView percentChangeTextView;

    @NonNull
    public final ObtaniaTextView titleTextView;

    private ChannelStatisticsSmallViewHolderBinding(@NonNull ConstraintLayout rootView,
                                                    @NonNull ObtaniaTextView cashTextView,
                                                    @NonNull ObtaniaTextView countTextView,
                                                    @NonNull ObtaniaImageView imageView,
                                                    @NonNull ObtaniaTextView labelTextView,
                                                    @NonNull ObtaniaTextView percentChangeTextView,
                                                    @NonNull ObtaniaTextView titleTextView) {
        this.rootView = rootView;
        this.cashTextView = cashTextView;
        this.countTextView = countTextView;
        this.imageView = imageView;
        this.labelTextView = labelTextView;
        this.percentChangeTextView = percentChangeTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelStatisticsSmallViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters from
        // the parent without adding the view; the add, when wanted, happens separately below.
        View root = inflater.inflate(R.layout.channel_statistics_small_view_holder, parent, false);
        // With attachToParent true, parent must be non-null, or the addView call throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelStatisticsSmallViewHolderBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after any break it names the first view that
        // was not found.
        int id;
        missingId: {
            id = R.id.cash_text_view;
            ObtaniaTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
            if (cashTextView == null) {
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

            id = R.id.label_text_view;
            ObtaniaTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
            if (labelTextView == null) {
                break missingId;
            }

            id = R.id.percent_change_text_view;
            ObtaniaTextView percentChangeTextView = ViewBindings.findChildViewById(rootView, id);
            if (percentChangeTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // all six children were found.
            return new ChannelStatisticsSmallViewHolderBinding((ConstraintLayout) rootView, cashTextView,
                    countTextView, imageView, labelTextView, percentChangeTextView, titleTextView);
        }
        // Reached only by a break. For example, a layout without count_text_view passes the
        // cash_text_view lookup and then stops; getResourceName turns the stored ID into a string
        // of the form package:id/count_text_view for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
