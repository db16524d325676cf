/*
 * Gives typed access to the five views of the album_also_collecting_channel layout under its
 * ConstraintLayout root. inflate creates the layout and hands it to bind. bind looks up every view
 * by id and throws with the name of the first one it cannot find, so a binding exists only when
 * all five were found.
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
import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class AlbumAlsoCollectingChannelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ObtaniaTextView channelTitleTextView;

    @NonNull
    public final ObtaniaImageView imageView;

    /**
     * A MaterialCardView looked up under its own id, separate from imageView, and required just
     * like it.
     */
    @NonNull
    public final MaterialCardView imageViewShadow;

    @NonNull
    public final ObtaniaTextView itemsTextView;

    @NonNull
    public final Chip notificationChip;

    private AlbumAlsoCollectingChannelBinding(@NonNull ConstraintLayout rootView,
            @NonNull ObtaniaTextView channelTitleTextView, @NonNull ObtaniaImageView imageView,
            @NonNull MaterialCardView imageViewShadow, @NonNull ObtaniaTextView itemsTextView,
            @NonNull Chip notificationChip) {
        this.rootView = rootView;
        this.channelTitleTextView = channelTitleTextView;
        this.imageView = imageView;
        this.imageViewShadow = imageViewShadow;
        this.itemsTextView = itemsTextView;
        this.notificationChip = notificationChip;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlbumAlsoCollectingChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps the inflated layout as the view given to
        // bind. Inflating with attach set to true would return the parent instead, and bind would
        // then search and cast the wrong view.
        View root = inflater.inflate(R.layout.album_also_collecting_channel, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlbumAlsoCollectingChannelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. The first null breaks out with id still set to that view's
        // id.
        missingId: {
            id = R.id.channel_title_text_view;
            ObtaniaTextView channelTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (channelTitleTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.image_view_shadow;
            MaterialCardView imageViewShadow = ViewBindings.findChildViewById(rootView, id);
            if (imageViewShadow == null) {
                break missingId;
            }

            id = R.id.items_text_view;
            ObtaniaTextView itemsTextView = ViewBindings.findChildViewById(rootView, id);
            if (itemsTextView == null) {
                break missingId;
            }

            id = R.id.notification_chip;
            Chip notificationChip = ViewBindings.findChildViewById(rootView, id);
            if (notificationChip == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed, so a missing child is reported
            // before a root of the wrong type could raise ClassCastException.
            return new AlbumAlsoCollectingChannelBinding((ConstraintLayout) rootView, channelTitleTextView,
                    imageView, imageViewShadow, itemsTextView, notificationChip);
        }
        // Example: with no notification chip, the four earlier lookups succeed, id is left as
        // R.id.notification_chip, and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
