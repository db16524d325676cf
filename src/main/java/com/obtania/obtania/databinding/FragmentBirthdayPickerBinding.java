/*
 * Binds a birthday-entry layout with a ConstraintLayout root holding a date picker, date,
 * description and error text views, an image, a send button and a title. bind reuses the root as
 * the constraintLayout field, then looks up the seven children by ID in a fixed order. Either
 * every view is found and passed to the private constructor, or an exception names the first
 * missing ID. bind is the only factory offered here, so the caller inflates the layout itself.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentBirthdayPickerBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the root itself, not a child, because bind casts rootView for both this field and
     * the private rootView field.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final ObtaniaTextView dateTextView;

    @NonNull
    public final ObtaniaTextView descriptionTextView;

    @NonNull
    public final ObtaniaTextView errorTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final BaseMaterialButton sendButton;

    @NonNull
    public final ObtaniaTextView titleTextView;

    private FragmentBirthdayPickerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLayout, @NonNull DatePicker datePicker,
            @NonNull ObtaniaTextView dateTextView, @NonNull ObtaniaTextView descriptionTextView,
            @NonNull ObtaniaTextView errorTextView, @NonNull ImageView imageView,
            @NonNull BaseMaterialButton sendButton, @NonNull ObtaniaTextView titleTextView) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.datePicker = datePicker;
        this.dateTextView = dateTextView;
        this.descriptionTextView = descriptionTextView;
        this.errorTextView = errorTextView;
        this.imageView = imageView;
        this.sendButton = sendButton;
        this.titleTextView = titleTextView;
    }

    /**
     * The seven lookups run date_picker, date_text_view, description_text_view, error_text_view,
     * image_view, send_button, then title_text_view. The first absent view ends the block with id
     * still holding its ID. For example, if error_text_view is missing, the message names
     * error_text_view and image_view onward are never looked up.
     */
    @NonNull
    public static FragmentBirthdayPickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup and before id is assigned, so a root of the wrong
            // type fails with ClassCastException rather than the missing-view message.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = R.id.date_picker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.date_text_view;
            ObtaniaTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.error_text_view;
            ObtaniaTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Typed as BaseMaterialButton, so the view found under send_button must be that class
            // or a subclass.
            id = R.id.send_button;
            BaseMaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The root is passed twice, as rootView
            // and as constraintLayout.
            return new FragmentBirthdayPickerBinding((ConstraintLayout) rootView, constraintLayout, datePicker,
                    dateTextView, descriptionTextView, errorTextView, imageView, sendButton, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
