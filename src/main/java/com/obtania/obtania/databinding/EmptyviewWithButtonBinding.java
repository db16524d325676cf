/*
 * Binds an empty-state layout with a RelativeLayout root holding a button-styled text view, a
 * description, an icon and a title. inflate creates the layout, either with no parent or with one
 * it may attach to, then hands the root to bind. bind resolves the four children by ID in a fixed
 * order and passes them with the root to the private constructor, or throws naming the first ID it
 * cannot find.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton;

public final class EmptyviewWithButtonBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ObtaniaTextViewButton buttonTextview;

    @NonNull
    public final ObtaniaTextView descriptionTextview;

    @NonNull
    public final ObtaniaImageView iconImageview;

    @NonNull
    public final ObtaniaTextView titleTextview;

    private EmptyviewWithButtonBinding(@NonNull RelativeLayout rootView,
            @NonNull ObtaniaTextViewButton buttonTextview, @NonNull ObtaniaTextView descriptionTextview,
            @NonNull ObtaniaImageView iconImageview, @NonNull ObtaniaTextView titleTextview) {
        this.rootView = rootView;
        this.buttonTextview = buttonTextview;
        this.descriptionTextview = descriptionTextview;
        this.iconImageview = iconImageview;
        this.titleTextview = titleTextview;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run button, description, icon, then title, and the first absent one ends the search.
     * When several are missing, only the first in this order is reported: with both icon_imageview
     * and title_textview absent, the message names icon_imageview.
     */
    @NonNull
    public static EmptyviewWithButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button_textview;
            ObtaniaTextViewButton buttonTextview = ViewBindings.findChildViewById(rootView, id);
            if (buttonTextview == null) {
                break missingId;
            }

            id = R.id.description_textview;
            ObtaniaTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextview == null) {
                break missingId;
            }

            id = R.id.icon_imageview;
            ObtaniaImageView iconImageview = ViewBindings.findChildViewById(rootView, id);
            if (iconImageview == null) {
                break missingId;
            }

            id = R.id.title_textview;
            ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
            if (titleTextview == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. Otherwise this cast throws ClassCastException,
            // and only after all four children were found.
            return new EmptyviewWithButtonBinding((RelativeLayout) rootView, buttonTextview, descriptionTextview,
                    iconImageview, titleTextview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience overload that passes no parent and no attach, so the caller must add the
     * returned root to a container itself.
     */
    @NonNull
    public static EmptyviewWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyviewWithButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root. It is attached afterwards only when
        // asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.emptyview_with_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
