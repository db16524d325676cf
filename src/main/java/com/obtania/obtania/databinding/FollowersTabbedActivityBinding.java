/*
 * Binds the followers screen layout: a ConstraintLayout root holding a fragment container, a
 * Material toolbar and a RadioGroup of page buttons. inflate creates the layout and passes it to
 * bind. bind resolves the three children by ID in order and throws naming the first that is
 * absent; otherwise it hands all three, plus the root, to the private constructor.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;

public final class FollowersTabbedActivityBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only the container view itself is held; this class does nothing with what is placed inside
     * it.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final MaterialToolbar materialToolbar;

    /**
     * Typed as RadioGroup, so the view found under page_button_container must be that class or a
     * subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final RadioGroup pageButtonContainer;

    private FollowersTabbedActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentContainer, @NonNull MaterialToolbar materialToolbar,
            @NonNull RadioGroup pageButtonContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.materialToolbar = materialToolbar;
        this.pageButtonContainer = pageButtonContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookup order is fragment_container, material_toolbar, page_button_container. For
     * example, with only the toolbar absent, id is left at R.id.material_toolbar and the exception
     * message names that resource.
     */
    @NonNull
    public static FollowersTabbedActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.material_toolbar;
            MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
            if (materialToolbar == null) {
                break missingId;
            }

            id = R.id.page_button_container;
            RadioGroup pageButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageButtonContainer == null) {
                break missingId;
            }

            return new FollowersTabbedActivityBinding((ConstraintLayout) rootView, fragmentContainer, materialToolbar,
                    pageButtonContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With no parent, nothing is attached, and the caller receives the unattached root through
     * getRoot.
     */
    @NonNull
    public static FollowersTabbedActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FollowersTabbedActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.followers_tabbed_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
