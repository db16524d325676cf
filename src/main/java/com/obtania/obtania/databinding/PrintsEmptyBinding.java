/*
 * Wraps the prints_empty layout: a ConstraintLayout root and one ObtaniaTextView for body text.
 * inflate builds the layout and hands its root to bind. bind requires body_text_view and exposes
 * the root a second time as the constraintLayout field.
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

public final class PrintsEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private PrintsEmptyBinding(@NonNull ConstraintLayout rootView,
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
  public static PrintsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root for bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.prints_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintsEmptyBinding bind(@NonNull View rootView) {
    int id;
    // body_text_view is the only lookup, so reaching the throw always means that view is absent.
    missingId: {
      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = (ObtaniaTextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      // The root is reused here, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new PrintsEmptyBinding((ConstraintLayout) rootView, bodyTextView, constraintLayout);
    }
    // The message always ends in id/body_text_view, since id is assigned only once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
