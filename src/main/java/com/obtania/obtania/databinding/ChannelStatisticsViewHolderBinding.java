/*
 * Gives typed access to the six required children of the channel_statistics_view_holder layout,
 * whose root must be a ConstraintLayout. inflate creates the views from that layout and hands them
 * to bind, and bind can also take a tree created elsewhere. bind looks up each child in turn and
 * fails on the first one that is absent. The private constructor therefore only ever receives
 * non-null views, and the public fields stay fixed for the life of the binding.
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

public final class ChannelStatisticsViewHolderBinding {
    /**
     * Kept private so the root is reached only through getRoot, which returns this same reference.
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

    private ChannelStatisticsViewHolderBinding(@NonNull ConstraintLayout rootView,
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
    public static ChannelStatisticsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // The false flag stops the inflater from adding the view itself; parent is still passed so
        // the root receives layout parameters suited to it.
        View root = inflater.inflate(R.layout.channel_statistics_view_holder, parent, false);
        // When this flag is true, a null parent fails at addView with a NullPointerException, so
        // callers that have no parent must pass false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelStatisticsViewHolderBinding bind(@NonNull View rootView) {
        // Updated before each lookup; the value it has when control leaves the labeled block is
        // the one reported in the exception.
        int id;
        missingId: {
            id = R.id.cash_text_view;
            // Finding this view and then failing on a later one still ends in the exception,
            // because the found views are only locals until every lookup has succeeded.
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

            // The root itself is cast rather than looked up, so a root of another type fails here
            // with ClassCastException instead of the missing-view message.
            return new ChannelStatisticsViewHolderBinding((ConstraintLayout) rootView, cashTextView, countTextView,
                    imageView, labelTextView, percentChangeTextView, titleTextView);
        }
        // The local String shares its name with the block label; Java keeps labels and variables
        // in separate namespaces, so both compile.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
