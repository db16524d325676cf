/*
 * Binds the albums_empty layout, a ConstraintLayout root with one required body text view; the
 * constraintLayout field and getRoot both return the root.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class AlbumsEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private AlbumsEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView bodyTextView, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.constraintLayout = constraintLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand if requested, so bind gets the inflated root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.albums_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumsEmptyBinding bind(@NonNull View rootView) {
    int id;
    // body_text_view is the only lookup, so it is the only id the exception below can name. It
    // runs before the root cast, so an absent body is reported even for a root of the wrong type.
    missingId: {
      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new AlbumsEmptyBinding((ConstraintLayout) rootView, bodyTextView, constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
