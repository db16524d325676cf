/*
 * Binds a layout made of a ConstraintLayout root and one body text view. inflate creates it and
 * bind checks the single child, then exposes the root twice: through getRoot and as the public
 * constraintLayout field.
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

public final class TopSoldEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private TopSoldEmptyBinding(@NonNull ConstraintLayout rootView,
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
  public static TopSoldEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_sold_empty, parent, false);
    // When attachToParent is true, parent must be non-null because it is added to directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopSoldEmptyBinding bind(@NonNull View rootView) {
      // With only one required child no labeled block is used; the id is named directly in both
      // the lookup and the error message.
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, R.id.body_text_view);
      if (bodyTextView == null) {
          String missingId = rootView.getResources().getResourceName(R.id.body_text_view);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

    // constraintLayout is the root itself rather than a child, so this field and getRoot return
    // the same object.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    return new TopSoldEmptyBinding((ConstraintLayout) rootView, bodyTextView, constraintLayout);
  }
}
