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

/**
 * Binds a loading placeholder card. Its root is a MaterialCardView holding an inner
 * ConstraintLayout. The title and subtitle fields are typed ObtaniaImageView, so the layout must
 * declare those IDs with that view type.
 */
public final class ChannelStatisticsLoadingPlaceholderBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final ObtaniaImageView subtitleTextView;

    @NonNull
    public final ObtaniaImageView titleTextView;

    private ChannelStatisticsLoadingPlaceholderBinding(@NonNull MaterialCardView rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaImageView imageView,
            @NonNull ObtaniaImageView subtitleTextView, @NonNull ObtaniaImageView titleTextView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent. The layout is never attached during
     * inflation, so bind always receives the card root.
     */
    @NonNull
    public static ChannelStatisticsLoadingPlaceholderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_statistics_loading_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelStatisticsLoadingPlaceholderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The views behind title_text_view and subtitle_text_view are bound as ObtaniaImageView.
            // A layout that makes them text views would fail at runtime with a class cast, not
            // with the missing-ID error.
            id = R.id.subtitle_text_view;
            ObtaniaImageView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaImageView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ChannelStatisticsLoadingPlaceholderBinding((MaterialCardView) rootView,
                    constraintLayout, imageView, subtitleTextView, titleTextView);
        }
        // Builds the error message from the resource name of the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
