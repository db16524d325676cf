/*
 * Wraps an already-inflated review-trade dialog layout whose root is a NestedScrollView, holding
 * typed references to its cancel and confirm buttons, a Flow helper, an image and four text views.
 * The static bind method looks up each child by resource ID in a fixed order and passes every
 * found view to the private constructor, so a caller gets either a fully populated object or an
 * exception. bind is the only factory offered, so the caller supplies a root view it inflated
 * itself.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogReviewTradeBinding {
    /**
     * Holds the same object as nestedScrollView, because bind passes the root cast to
     * NestedScrollView for both.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final Flow flow;

    @NonNull
    public final ObtaniaImageView imageView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final ObtaniaTextView obtaniaChannelTextView;

    @NonNull
    public final ObtaniaTextView obtaniaStatisticsTextView;

    @NonNull
    public final ObtaniaTextView obtaniaTitleTextView;

    @NonNull
    public final ObtaniaTextView transferToTextView;

    /**
     * Private, so instances come only from bind, which calls it after every lookup has returned a
     * non-null view.
     */
    private DialogReviewTradeBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton, @NonNull Flow flow, @NonNull ObtaniaImageView imageView,
            @NonNull NestedScrollView nestedScrollView, @NonNull ObtaniaTextView obtaniaChannelTextView,
            @NonNull ObtaniaTextView obtaniaStatisticsTextView, @NonNull ObtaniaTextView obtaniaTitleTextView,
            @NonNull ObtaniaTextView transferToTextView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.flow = flow;
        this.imageView = imageView;
        this.nestedScrollView = nestedScrollView;
        this.obtaniaChannelTextView = obtaniaChannelTextView;
        this.obtaniaStatisticsTextView = obtaniaStatisticsTextView;
        this.obtaniaTitleTextView = obtaniaTitleTextView;
        this.transferToTextView = transferToTextView;
    }

    /**
     * Each lookup first stores its ID in id, then leaves the labelled block on a null result, so
     * id still holds the ID that failed. For example, if the layout has cancel_button but no
     * confirm_button, the break at the second check leaves id equal to R.id.confirm_button, and
     * the thrown message names that resource.
     */
    @NonNull
    public static DialogReviewTradeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.image_view;
            ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The root itself serves as nestedScrollView, with no lookup. If the root is some
            // other view type, this cast throws ClassCastException before the remaining four text
            // views are checked.
            NestedScrollView nestedScrollView = (NestedScrollView) rootView;

            id = R.id.obtania_channel_text_view;
            ObtaniaTextView obtaniaChannelTextView = ViewBindings.findChildViewById(rootView, id);
            if (obtaniaChannelTextView == null) {
                break missingId;
            }

            id = R.id.obtania_statistics_text_view;
            ObtaniaTextView obtaniaStatisticsTextView = ViewBindings.findChildViewById(rootView, id);
            if (obtaniaStatisticsTextView == null) {
                break missingId;
            }

            id = R.id.obtania_title_text_view;
            ObtaniaTextView obtaniaTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (obtaniaTitleTextView == null) {
                break missingId;
            }

            id = R.id.transfer_to_text_view;
            ObtaniaTextView transferToTextView = ViewBindings.findChildViewById(rootView, id);
            if (transferToTextView == null) {
                break missingId;
            }

            return new DialogReviewTradeBinding((NestedScrollView) rootView, cancelButton, confirmButton, flow,
                    imageView, nestedScrollView, obtaniaChannelTextView, obtaniaStatisticsTextView, obtaniaTitleTextView,
                    transferToTextView);
        }
        // Reached only through a break. getResourceName turns the failed numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
