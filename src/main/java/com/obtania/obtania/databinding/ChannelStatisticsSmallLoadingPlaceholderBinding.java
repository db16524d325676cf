/*
 * Binds a small loading placeholder whose root is a LinearLayout containing four ObtaniaImageView
 * children: image, status, subtitle and title. bind takes the root itself as the constraintLayout
 * field by a cast, then looks up the other four IDs in turn and throws naming the first one that
 * is absent. inflate builds the layout and hands its root to bind.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class ChannelStatisticsSmallLoadingPlaceholderBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same LinearLayout object as rootView, taken by casting the root rather than by an
     * ID lookup.
     */
    @NonNull
    public final LinearLayout constraintLayout;

    @NonNull
    public final ObtaniaImageView imageView;

    /**
     * The status, subtitle and title fields are ObtaniaImageView, so the views at those IDs must
     * be of that type. A text view at one of them fails with ClassCastException rather than the
     * missing-ID error.
     */
    @NonNull
    public final ObtaniaImageView statusTextView;

    @NonNull
    public final ObtaniaImageView subtitleTextView;

    @NonNull
    public final ObtaniaImageView titleTextView;

    /**
     * constraintLayout and rootView are passed the same object, so the two fields always agree.
     */
    private ChannelStatisticsSmallLoadingPlaceholderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout constraintLayout, @NonNull ObtaniaImageView imageView,
            @NonNull ObtaniaImageView statusTextView, @NonNull ObtaniaImageView subtitleTextView,
            @NonNull ObtaniaImageView titleTextView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.statusTextView = statusTextView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelStatisticsSmallLoadingPlaceholderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the result is the LinearLayout root itself; that is the
        // object bind casts to fill both rootView and constraintLayout.
        View root = inflater.inflate(R.layout.channel_statistics_small_loading_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelStatisticsSmallLoadingPlaceholderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        missingId: {
            // The cast comes before the lookups, so a root that is not a LinearLayout fails with
            // ClassCastException before any ID is checked.
            LinearLayout constraintLayout = (LinearLayout) rootView;

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.status_text_view;
            ObtaniaImageView statusTextView = ViewBindings.findChildViewById(rootView, id);
            if (statusTextView == null) {
                break missingId;
            }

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

            // Reached only when all four lookups returned non-null; the root is cast again and
            // passed as both rootView and constraintLayout.
            return new ChannelStatisticsSmallLoadingPlaceholderBinding((LinearLayout) rootView,
                    constraintLayout, imageView, statusTextView, subtitleTextView, titleTextView);
        }
        // id names the first absent child. For example, if status_text_view is missing, the
        // message ends with "<package>:id/status_text_view", and the subtitle and title are never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
