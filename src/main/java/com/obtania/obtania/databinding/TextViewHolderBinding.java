/*
 * Binds the text_view_holder layout, which holds one body text view inside a ConstraintLayout
 * root. inflate inflates the layout, attaches it when asked, and then defers to bind. bind
 * requires the body view and throws a NullPointerException naming its id if the view is absent.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class TextViewHolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  /**
   * This is the root layout itself, exposed publicly under this name, while getRoot returns the
   * same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private TextViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static TextViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      // Taken from the root rather than from a child lookup, so no id check applies here. The cast
      // throws ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new TextViewHolderBinding((ConstraintLayout) rootView, bodyTextView, constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
